/*
 * Mutable holder. count is a string, so sorting by it here would be textual, with "10" before "9";
 * the class does no sorting itself.
 */
package in.brabeno.yooapp.pojo;

/**
 * One leaderboard row: a mobile number and its referral count.
 */
public class LeaderboardPojo {

    private String mobile;
    private String count;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
