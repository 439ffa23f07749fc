/*
 * Turns the server's JSON responses into the app's POJO objects, one static method per response
 * type. Most methods take an already-parsed JSONObject, walk its array under the common data key
 * and build one POJO per element, keeping server order. SimpleParser and OfferDetailParser instead
 * parse a raw string and also read the common return flag and message. All keys come from the
 * statically imported Keys constants. Nothing is caught here, so any missing key or wrong type
 * raises JSONException to the caller and no partial list is returned.
 */
package in.brabeno.yooapp.parser;

import static in.brabeno.yooapp.extra.Keys.*;
import in.brabeno.yooapp.pojo.HotOfferPojo;
import in.brabeno.yooapp.pojo.InstallmentPojo;
import in.brabeno.yooapp.pojo.LeaderboardPojo;
import in.brabeno.yooapp.pojo.MyReferralPojo;
import in.brabeno.yooapp.pojo.OfferDetailPojo;
import in.brabeno.yooapp.pojo.OfferListPojo;
import in.brabeno.yooapp.pojo.RechargeHistory;
import in.brabeno.yooapp.pojo.RechargeHistoryEntryPojo;
import in.brabeno.yooapp.pojo.RechargeHistorySectionPojo;
import in.brabeno.yooapp.pojo.SimplePojo;
import in.brabeno.yooapp.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
    private static final String TAG = JsonParser.class.getSimpleName();

    /**
     * Both the message and the return flag must be present; if either is missing, JSONException is
     * thrown before the object is returned.
     */
    public static SimplePojo SimpleParser(String jsonString) throws JSONException {
        JSONObject jo = new JSONObject(jsonString);
        SimplePojo currentSimple = new SimplePojo();
        currentSimple.setMessage(jo.getString(KEY_COM_MESSAGE));
        currentSimple.setReturned(jo.getBoolean(KEY_COM_RETURN));

        return currentSimple;
    }

    /**
     * The result is a List of Object, but every element is an OfferListPojo. offerType must be
     * non-null whenever the data array has elements, because equals is called on it for each one.
     */
    public static List<Object> OfferListParser(JSONObject jsonObject, String offerType) throws JSONException {
        JSONArray ja = jsonObject.getJSONArray(KEY_COM_DATA);
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < ja.length(); i++) {
            JSONObject jo = ja.getJSONObject(i);
            OfferListPojo currentOfferList = new OfferListPojo();
            currentOfferList.setId(jo.getString(KEY_COM_ID));
            currentOfferList.setName(jo.getString(KEY_OFFERLIST_NAME));
            currentOfferList.setImageThumb(jo.getString(KEY_OFFERLIST_IMAGE_THUMB));
            currentOfferList.setAmount(jo.getString(KEY_OFFERLIST_AMOUNT));
            // The match is exact and case-sensitive: "completed" reads only the time key, while
            // any other value, such as "Completed" or "pending", reads the description, affiliate
            // offer id and network id instead.
            if (offerType.equals("completed")) {
                String timestamp = jo.getString(KEY_OFFERLIST_TIME);
                // For completed offers the formatted date takes the short description slot, so
                // callers show the date where other lists show a description.
                String date = Util.getDateFromTimestamp(timestamp);
                currentOfferList.setShortDescription(date);
            } else {
                currentOfferList.setShortDescription(jo.getString(KEY_OFFERLIST_SHORT_DESCRIPTION));
                currentOfferList.setAffOfferId(jo.getString(KEY_OFFERLIST_AFF_OFFER_ID));
                currentOfferList.setNetworkId(jo.getString(KEY_OFFERLIST_NETWORK_ID));
            }
            list.add(currentOfferList);
        }
        return list;
    }

    /**
     * If the return flag is false, only the flag and message are set and the data array is never
     * read, so a failed response does not need a data key.
     */
    public static OfferDetailPojo OfferDetailParser(String jsonResponse) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonResponse);
        boolean returned = jsonObject.getBoolean(KEY_COM_RETURN);
        String message = jsonObject.getString(KEY_COM_MESSAGE);
        OfferDetailPojo currentOfferDetailPojo = new OfferDetailPojo();
        if (returned) {
            currentOfferDetailPojo.setReturned(returned);
            currentOfferDetailPojo.setMessage(message);
            // All elements write into the same single pojo, so with several entries each one
            // overwrites the last. For example, two entries leave the second one's name, link and
            // installments.
            JSONArray jsonArray = jsonObject.getJSONArray(KEY_COM_DATA);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                currentOfferDetailPojo.setId(jo.getString(KEY_COM_ID));
                currentOfferDetailPojo.setName(jo.getString(KEY_OFFER_DETAIL_NAME));
                currentOfferDetailPojo.setAmount(jo.getString(KEY_OFFER_DETAIL_AMOUNT));
                currentOfferDetailPojo.setDetailDescription(jo.getString(KEY_OFFER_DETAIL_DESC_DETAIL));
                currentOfferDetailPojo.setNote(jo.getString(KEY_OFFER_DETAIL_NOTE));
                currentOfferDetailPojo.setLink(jo.getString(KEY_COM_LINK));
                currentOfferDetailPojo.setOfferId(jo.getString(KEY_OFFER_DETAIL_OFFER_ID));
                currentOfferDetailPojo.setAffId(jo.getString(KEY_OFFER_DETAIL_AFF_ID));
                currentOfferDetailPojo.setDirectOfferLink(jo.getString(KEY_OFFER_DETAIL_DIRECT_OFFER_LINK));
                currentOfferDetailPojo.setOfferType(jo.getString(KEY_OFFER_DETAIL_TYPE));
                JSONArray installmentArray = jo.getJSONArray(KEY_OFFER_DETAIL_INSTALLMENT);
                // When the installment array is empty, setInstallmentList is not called at all.
                // The key itself must still exist, or getJSONArray throws.
                if (installmentArray.length() > 0) {
                    List<InstallmentPojo> installmentList = new ArrayList<>();
                    for (int j = 0; j < installmentArray.length(); j++) {
                        JSONObject installmentObj = installmentArray.getJSONObject(j);
                        InstallmentPojo installmentPojo = new InstallmentPojo();
                        installmentPojo.setDescription(installmentObj.getString(KEY_OFFER_DETAIL_DESC));
                        installmentPojo.setAmount(installmentObj.getString(KEY_OFFER_DETAIL_AMOUNT));
                        installmentPojo.setType(installmentObj.getString(KEY_COM_TYPE));
                        installmentList.add(installmentPojo);
                    }
                    currentOfferDetailPojo.setInstallmentList(installmentList);
                }
            }
        } else {
            currentOfferDetailPojo.setReturned(returned);
            currentOfferDetailPojo.setMessage(message);

        }
        return currentOfferDetailPojo;
    }

    /**
     * Flattens date-grouped history into one list of headers and rows, told apart through
     * isSection. For example, two dates with 2 and 1 recharges give [section, entry, entry,
     * section, entry], five items.
     */
    public static List<RechargeHistory> RechargeHistoryParser(JSONObject jo) throws JSONException {
        JSONArray jaMain = jo.getJSONArray(KEY_COM_DATA);
        List<RechargeHistory> list = new ArrayList<>();
        for (int i = 0; i < jaMain.length(); i++) {
            JSONObject jsonObject = jaMain.getJSONObject(i);
            String date = jsonObject.getString(KEY_RECHARGE_HISTORY_DATE_STRING);

            // The header goes in before the inner loop, so a date whose inner array is empty still
            // yields a lone section item.
            list.add(new RechargeHistorySectionPojo(date));

            // The nested array uses the same data key as the outer envelope.
            JSONArray ja = jsonObject.getJSONArray(KEY_COM_DATA);

            for (int j = 0; j < ja.length(); j++) {
                JSONObject jsonObject1 = ja.getJSONObject(j);

                String mobile = jsonObject1.getString(KEY_COM_MOBILE);
                // The amount is read with the offer-list amount key, so that constant must match
                // the field name in both responses.
                String amount = jsonObject1.getString(KEY_OFFERLIST_AMOUNT);
                String operatorCode = jsonObject1.getString(KEY_DO_RECHARGE_OPERATOR_CODE);
                String rechargeType = jsonObject1.getString(KEY_DO_RECHARGE_TYPE);

                list.add(new RechargeHistoryEntryPojo(mobile, amount, operatorCode, rechargeType));
            }
        }

        return list;
    }

    public static List<LeaderboardPojo> LeaderBoardParser(JSONObject jo) throws JSONException {
        JSONArray jsonArray = jo.getJSONArray(KEY_COM_DATA);
        List<LeaderboardPojo> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            LeaderboardPojo pojo = new LeaderboardPojo();
            pojo.setMobile(jsonObject.getString(KEY_COM_MOBILE));
            // The count stays a string exactly as sent, and rows keep server order with no sorting
            // here.
            pojo.setCount(jsonObject.getString(KEY_COM_COUNT));
            list.add(pojo);
        }
        return list;
    }

    public static List<HotOfferPojo> HotOfferParser(JSONObject jsonObject) throws JSONException {
        JSONArray jsonArray = jsonObject.getJSONArray(KEY_COM_DATA);
        List<HotOfferPojo> list = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jo = jsonArray.getJSONObject(i);
            HotOfferPojo currentHotOffer = new HotOfferPojo();
            currentHotOffer.setId(jo.getString(KEY_COM_ID));
            currentHotOffer.setTitle(jo.getString(KEY_COM_TITLE));
            currentHotOffer.setImage(jo.getString(KEY_COM_IMAGE));
            currentHotOffer.setLink(jo.getString(KEY_COM_LINK));
            list.add(currentHotOffer);
        }
        return list;
    }

    public static List<MyReferralPojo> MyReferralParser(JSONObject jsonObject) throws JSONException {
        JSONArray ja = jsonObject.getJSONArray(KEY_COM_DATA);
        List<MyReferralPojo> list = new ArrayList<>();

        for (int i = 0; i < ja.length(); i++) {
            JSONObject jo = ja.getJSONObject(i);
            MyReferralPojo myReferralPojo = new MyReferralPojo();
            myReferralPojo.setDate(jo.getString(KEY_REFERRAL_DATE));
            myReferralPojo.setMobile(jo.getString(KEY_COM_MOBILE));
            // The value under the referral active key is stored as the status string without any
            // conversion.
            myReferralPojo.setStatus(jo.getString(KEY_REFERRAL_ACTIVE));
            list.add(myReferralPojo);
        }
        return list;
    }
}
