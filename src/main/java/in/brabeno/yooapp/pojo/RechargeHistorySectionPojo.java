/*
 * Immutable date heading. isSection() always returns true, so the adapter draws it with the
 * section layout and does not let it be clicked.
 */
package in.brabeno.yooapp.pojo;

/**
 * The date heading above that date's recharges.
 */
public class RechargeHistorySectionPojo implements RechargeHistory {

    private final String date;

    public RechargeHistorySectionPojo(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    @Override
    public boolean isSection() {
        return true;
    }
}
