/*
 * Immutable entry whose four values are fixed at construction. isSection() always returns false,
 * which RechargeHistoryAdapter uses to choose the entry layout and to cast items to this class.
 */
package in.brabeno.yooapp.pojo;

/**
 * One recharge paid from the wallet.
 */
public class RechargeHistoryEntryPojo implements RechargeHistory {

    private final String mobile;
    private final String amount;
    private final String operatorCode;
    private final String rechargeType;

    public RechargeHistoryEntryPojo(String mobile, String amount, String operatorCode, String rechargeType) {
        this.mobile = mobile;
        this.amount = amount;
        this.operatorCode = operatorCode;
        this.rechargeType = rechargeType;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAmount() {
        return amount;
    }

    public String getOperatorCode() {
        return operatorCode;
    }

    public String getRechargeType() {
        return rechargeType;
    }

    @Override
    public boolean isSection() {
        return false;
    }
}
