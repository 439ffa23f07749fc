/*
 * Unit tests for JsonParser on plain JUnit, with replies written in single quotes and turned into
 * double quotes before parsing.
 */
package in.brabeno.yooapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import in.brabeno.yooapp.parser.JsonParser;
import in.brabeno.yooapp.pojo.OfferDetailPojo;
import in.brabeno.yooapp.pojo.OfferListPojo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

public class JsonParserTest {

    private static JSONObject json(String text) throws JSONException {
        return new JSONObject(text.replace('\'', '"'));
    }

    /**
     * Passes only if parsing throws JSONException; a parse without error fails the test with the
     * reply as its message.
     */
    private static void assertRejected(String reply) {
        try {
            JsonParser.SimpleParser(reply.replace('\'', '"'));
            fail(reply);
        } catch (JSONException expected) {
            // a required key is missing
        }
    }

    @Test
    public void simpleReplyNeedsBothMessageAndReturn() throws JSONException {
        assertRejected("{'return':true}");
        assertRejected("{'message':'ok'}");
        // A false return flag still parses when a message is present.
        assertFalse(JsonParser.SimpleParser("{\"return\":false,\"message\":\"x\"}").getReturned());
    }

    @Test
    public void completedOffersTakeTheirDateFromTimeAndOthersNeedDescriptionAndIds() throws JSONException {
        JSONObject completed = json("{'data':[{'id':'4','name':'Cab Go','image_thumb':'o.png','amount':'30','time':'1699963200'}]}");
        // As "completed", a row takes its short description from its time stamp formatted as a
        // date, so no short_description key is needed.
        List<Object> list = JsonParser.OfferListParser(completed, "completed");
        assertEquals("14 Nov 2023", ((OfferListPojo) list.get(0)).getShortDescription());
        try {
            // Read as "pending", the same row lacks keys that kind needs, and one bad row makes
            // the whole call throw.
            JsonParser.OfferListParser(completed, "pending");
            fail("a pending offer needs short_description, aff_offer_id and network_id");
        } catch (JSONException expected) {
            // the whole list is refused
        }
    }

    @Test
    public void offerDetailReadsNoDataWhenRefusedAndLeavesEmptyInstallmentsUnset() throws JSONException {
        // With return false and no data array, the fields stay null and the parse does not throw.
        OfferDetailPojo refused = JsonParser.OfferDetailParser("{\"return\":false,\"message\":\"Offer not found\"}");
        assertNull(refused.getName());
        assertNull(refused.getOfferType());
        // toString writes the object out again, giving the parser double-quoted text.
        OfferDetailPojo direct = JsonParser.OfferDetailParser(json("{'return':true,'message':'','data':[{'id':'5','name':'F',"
                + "'amount':'50','detail_description':'d','note':'','link':'','aff_offer_id':'a','aff_id':'b',"
                + "'direct_offer_link':'l','offer_type':'1','installment':[]}]}").toString());
        assertEquals("1", direct.getOfferType());
        // An empty installment array leaves the list null, not empty.
        assertNull(direct.getInstallmentList());
    }
}
