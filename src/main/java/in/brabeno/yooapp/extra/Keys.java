/*
 * Holds string constants only, with no logic. They are grouped by prefix: common reply keys, offer
 * list, offer detail, profile, referral and recharge keys, then the PRAM_ values. Several groups
 * share one literal, such as "name", "amount", "date" and "offer_id", so each constant only means
 * something within its own reply or request. The profile name is "name" in the KEY_PROFILE_ group
 * but "fullname" in the PRAM_ group, so constants from the two groups cannot be swapped.
 */
package in.brabeno.yooapp.extra;

/**
 * JSON keys of the server's replies, POST parameter names and intent extras, in one place so the
 * app and the server agree on them.
 */
public class Keys {

    public static final String APIKEY = "yoo-android";
    /**
     * This has the same value as KEY_COM_OFFER_ID below, but it names an intent extra rather than
     * a JSON key.
     */
    public static final String INTENT_OFFER_ID = "offer_id";

    public static final String KEY_COM_APIKEY = "apikey";
    public static final String KEY_COM_COUNT = "count";
    public static final String KEY_COM_DATA = "data";
    public static final String KEY_COM_ID = "id";
    public static final String KEY_COM_IMAGE = "image";
    public static final String KEY_COM_KEY = "key";
    public static final String KEY_COM_LINK = "link";
    public static final String KEY_COM_MESSAGE = "message";
    public static final String KEY_COM_MOBILE = "mobile";
    public static final String KEY_COM_OFFER_ID = "offer_id";
    // The extra the Play Store's INSTALL_REFERRER broadcast carries.
    public static final String KEY_COM_REFERRER = "referrer";
    public static final String KEY_COM_REFER_CODE = "refer_code";
    public static final String KEY_COM_RETURN = "return";
    public static final String KEY_COM_TITLE = "title";
    public static final String KEY_COM_TYPE = "type";

    public static final String KEY_OFFERLIST_NAME = "name";
    public static final String KEY_OFFERLIST_IMAGE_THUMB = "image_thumb";
    public static final String KEY_OFFERLIST_AMOUNT = "amount";
    public static final String KEY_OFFERLIST_TIME = "time";
    public static final String KEY_OFFERLIST_SHORT_DESCRIPTION = "short_description";
    /**
     * This shares "aff_offer_id" with KEY_OFFER_DETAIL_OFFER_ID. That detail key is therefore not
     * "offer_id", even though its name suggests it.
     */
    public static final String KEY_OFFERLIST_AFF_OFFER_ID = "aff_offer_id";
    public static final String KEY_OFFERLIST_NETWORK_ID = "network_id";

    public static final String KEY_OFFER_DETAIL_NAME = "name";
    public static final String KEY_OFFER_DETAIL_AMOUNT = "amount";
    public static final String KEY_OFFER_DETAIL_DESC = "description";
    public static final String KEY_OFFER_DETAIL_DESC_DETAIL = "detail_description";
    public static final String KEY_OFFER_DETAIL_NOTE = "note";
    public static final String KEY_OFFER_DETAIL_OFFER_ID = "aff_offer_id";
    public static final String KEY_OFFER_DETAIL_AFF_ID = "aff_id";
    public static final String KEY_OFFER_DETAIL_DIRECT_OFFER_LINK = "direct_offer_link";
    public static final String KEY_OFFER_DETAIL_TYPE = "offer_type";
    public static final String KEY_OFFER_DETAIL_INSTALLMENT = "installment";

    public static final String KEY_PROFILE_NAME = "name";
    public static final String KEY_PROFILE_AGE = "age";
    public static final String KEY_PROFILE_GENDER = "gender";
    public static final String KEY_PROFILE_STATE = "state";
    public static final String KEY_PROFILE_CITY = "city";
    public static final String KEY_PROFILE_CREATED_AT = "created_at";

    public static final String KEY_REFERRAL_DATE = "date";
    public static final String KEY_REFERRAL_ACTIVE = "active";

    /**
     * This has the same value as KEY_REFERRAL_DATE, "date", but it is read from recharge history
     * replies.
     */
    public static final String KEY_RECHARGE_HISTORY_DATE_STRING = "date";
    public static final String KEY_DO_RECHARGE_OPERATOR_CODE = "operator_code";
    public static final String KEY_DO_RECHARGE_TYPE = "recharge_type";

    /**
     * These two are values, not keys: the words "pending" and "completed" themselves.
     */
    public static final String PRAM_OFFERLIST_FETCH_PENDING = "pending";
    public static final String PRAM_OFFERLIST_FETCH_COMPLETED = "completed";

    public static final String PRAM_PROFILE_FULLNAME = "fullname";
    public static final String PRAM_PROFILE_AGE = "age";
    public static final String PRAM_PROFILE_GENDER = "gender";
    public static final String PRAM_PROFILE_STATE = "state";
    public static final String PRAM_PROFILE_CITY = "city";
}
