/*
 * Builds every endpoint string once, when the class is first initialized, by appending a path to
 * BASE_URL. The property is read only at that moment, so setting yoo.api after any of these fields
 * has been read has no effect.
 */
package in.brabeno.yooapp.extra;

/**
 * Server addresses. All of them hang off one base address, which the Java system property
 * yoo.api can change; by default it is this machine's loopback.
 */
public class ApiUrl {

    /**
     * Paths are appended with no separator, so a value given through yoo.api must end with "/".
     * Without it, each path would be glued onto the last segment of the base address.
     */
    public static final String BASE_URL = System.getProperty("yoo.api", "http://127.0.0.1:8085/");

    public static final String OFFER_LIST = BASE_URL + "offer_list";
    public static final String OFFER_DETAIL = BASE_URL + "offer_detail";
    // Click tracker: records the click, then redirects to the offer's link.
    public static final String R = BASE_URL + "r";
    public static final String UPLOAD_DIRECT_OFFER_SCREENSHOT = BASE_URL + "upload_screenshot";
    public static final String VERIFY_PENDING_OFFERS = BASE_URL + "verify_pending_offers";
    public static final String GET_HOT_OFFERS = BASE_URL + "hot_offers";
    public static final String GET_USER_ID = BASE_URL + "user_detail";
    public static final String SAVE_USER_PROFILE = BASE_URL + "save_profile";
    public static final String EDIT_PROFILE = BASE_URL + "edit_profile";
    public static final String FETCH_WALLET_AMOUNT = BASE_URL + "wallet_amount";
    public static final String FETCH_REFER_AMOUNT = BASE_URL + "refer_amount";
    public static final String VERIFY_REFER = BASE_URL + "verify_refer";
    public static final String GET_REFER_STATUS = BASE_URL + "refer_status";
    public static final String GET_MY_REFERRALS = BASE_URL + "my_referrals";
    public static final String GET_LEADERBOARD = BASE_URL + "leaderboard";
    public static final String FETCH_RECHARGE_HISTORY = BASE_URL + "recharge_history";
    /**
     * Unlike the endpoints above, this one ends in a slash.
     */
    public static final String IMAGE_BASE_URL = BASE_URL + "images/";
}
