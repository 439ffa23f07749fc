/*
 * Plain holder for a server reply's message and return flag, with no checks of its own; until set,
 * message is null and returned is false.
 */
package in.brabeno.yooapp.pojo;

/**
 * Reply that carries only a message and a return flag.
 */
public class SimplePojo {

    private String message;
    private boolean returned;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean getReturned() {
        return returned;
    }

    public void setReturned(boolean returned) {
        this.returned = returned;
    }
}
