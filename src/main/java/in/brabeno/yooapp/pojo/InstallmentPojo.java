/*
 * Three strings, each set separately and null until set. amount is kept as text, and this class
 * does not check that type is "n" or "r".
 */
package in.brabeno.yooapp.pojo;

/**
 * One installment of an offer: type "n" is a table row, "r" a reward row.
 */
public class InstallmentPojo {

    private String description;
    private String amount;
    private String type;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
