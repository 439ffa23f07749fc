/*
 * Lets one recharge-history list hold both date headers and recharge rows.
 */
package in.brabeno.yooapp.pojo;

public interface RechargeHistory {
    boolean isSection();
}
