/*
 * Mutable holder of three strings. The date is kept as text in whatever form it is given, and
 * status is not checked against any set of values here.
 */
package in.brabeno.yooapp.pojo;

/**
 * One friend who used the user's refer code; status "y" is active.
 */
public class MyReferralPojo {

    private String date;
    private String mobile;
    private String status;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
