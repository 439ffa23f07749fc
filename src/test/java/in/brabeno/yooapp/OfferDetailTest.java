/*
 * Opens OfferDetailActivity under Robolectric against an offer_detail reply built from the DETAIL
 * template, then checks what the screen shows and which links it opens. A normal offer lists its
 * installments and installs through the click tracker with the user id, offer id and mobile. A
 * direct offer installs on its own link and offers a screenshot upload. That test runs the image
 * pick and the upload request, shows the server's answer in a dialog, and shows the failure
 * message once the path has no handler.
 */
package in.brabeno.yooapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import in.brabeno.yooapp.activity.OfferDetailActivity;
import in.brabeno.yooapp.extra.ApiUrl;
import in.brabeno.yooapp.extra.Keys;
import in.brabeno.yooapp.storage.MySharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OfferDetailTest {

    /**
     * Placeholders in order are id, name, note, offer type and the installment objects. The four
     * backslashes become an escaped backslash in JSON, so the parsed text holds a literal
     * backslash and n, which the screen must show as a line break.
     */
    private static final String DETAIL = "{'return':true,'message':'','data':[{'id':'%s','name':'%s','amount':'25',"
            + "'detail_description':'Install it.\\\\nOpen it.','note':'%s','link':'https://apps.example.com/x',"
            + "'aff_offer_id':'a','aff_id':'b','direct_offer_link':'https://shop.example.com/buy?sub=__ID__',"
            + "'offer_type':'%s','installment':[%s]}]}";

    @Before
    public void setUp() {
        FakeApi.reset();
        FakeApi.signIn("9876543210");
        // The signed-in mobile and user id 7 feed the tracker link checked below.
        MySharedPreferences.getInstance(RuntimeEnvironment.getApplication()).setUserId("7");
    }

    private OfferDetailActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfferDetailActivity.class)
                .putExtra(Keys.INTENT_OFFER_ID, id);
        // setup creates, starts and resumes the activity, which sends the detail request.
        return Robolectric.buildActivity(OfferDetailActivity.class, intent).setup().get();
    }

    @Test
    public void normalOfferShowsInstallmentRowsAndInstallsThroughTheClickTracker() {
        FakeApi.reply("offer_detail", String.format(DETAIL, "1", "Quick Shop", "New users only", "0",
                "{'description':'Sign up','amount':'15','type':'n'},{'description':'Day 3-Open again-twice','amount':'10','type':'r'},"
                        + "{'description':'Other','amount':'1','type':'x'},{'description':'Bonus','amount':'5','type':'r'}"));
        OfferDetailActivity detail = open("1");
        TextView heading = detail.findViewById(R.id.detail_app_heading);
        // The reply arrives on another thread, so the test waits until the heading is filled.
        FakeApi.await(() -> heading.getText().length() > 0);
        assertEquals("1", FakeApi.last("offer_detail").get(Keys.KEY_COM_OFFER_ID));
        // The offer amount has no space before the rupee sign, while installment amounts have one.
        assertEquals("25₹", ((TextView) detail.findViewById(R.id.detail_app_amount)).getText().toString());
        assertEquals("Install it.\nOpen it.", ((TextView) detail.findViewById(R.id.detail_instructions)).getText().toString());
        assertEquals("Note: New users only", ((TextView) detail.findViewById(R.id.note)).getText().toString());
        TableLayout rows = detail.findViewById(R.id.installmentContainer);
        // the "n" row, a line, the "r" row, a line, the hyphenless "r" row, a line; the "x" row shows nothing
        assertEquals(6, rows.getChildCount());
        assertTrue(rows.getChildAt(0) instanceof TableRow);
        assertEquals("15 ₹", ((TextView) rows.getChildAt(0).findViewById(R.id.amount)).getText().toString());
        // The text splits at hyphens into heading and description, and the third part is not
        // shown.
        assertEquals("Day 3", ((TextView) rows.getChildAt(2).findViewById(R.id.heading)).getText().toString());
        assertEquals("Open again", ((TextView) rows.getChildAt(2).findViewById(R.id.description)).getText().toString());
        assertEquals("Bonus", ((TextView) rows.getChildAt(4).findViewById(R.id.heading)).getText().toString());
        // Text with no hyphen becomes the heading and leaves the description empty.
        assertEquals("", ((TextView) rows.getChildAt(4).findViewById(R.id.description)).getText().toString());

        detail.findViewById(R.id.detail_install_app).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The tracker link carries the user id, offer id and mobile as u, o and m.
        assertEquals(ApiUrl.R + "?u=7&o=1&m=9876543210", open.getDataString());
    }

    @Test
    public void directOfferInstallsOnItsOwnLinkAndUploadsAScreenshot() throws IOException {
        // A note of one space shows as empty text, an empty installment list gives no rows, and
        // offer type 1 makes the offer direct.
        FakeApi.reply("offer_detail", String.format(DETAIL, "5", "Fashion Mart", " ", "1", ""));
        FakeApi.reply("upload_screenshot", "{'return':true,'message':'Screenshot uploaded'}");
        OfferDetailActivity detail = open("5");
        Button install = detail.findViewById(R.id.detail_install_app);
        FakeApi.await(() -> install.getText().toString().startsWith("install Fashion"));
        assertEquals("install Fashion Mart & make a purchase", install.getText().toString());
        assertEquals("", ((TextView) detail.findViewById(R.id.note)).getText().toString());
        install.performClick();
        // "__ID__" in the direct link is replaced with the signed-in mobile.
        assertEquals("https://shop.example.com/buy?sub=9876543210", shadowOf(detail).getNextStartedActivity().getDataString());

        TableLayout container = detail.findViewById(R.id.installmentContainer);
        // A direct offer's container holds only the upload button.
        assertEquals(1, container.getChildCount());
        Button upload = (Button) container.getChildAt(0);
        assertEquals("Upload Screenshot", upload.getText().toString());
        upload.performClick();
        Intent pick = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File screenshot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        // Writes a real 300×200 PNG to disk, so the upload has an actual image to read.
        try (FileOutputStream out = new FileOutputStream(screenshot)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Hands the pick result back as a file uri pointing at that PNG.
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(screenshot)));
        FakeApi.await(() -> {
            Dialog answer = ShadowDialog.getLatestDialog();
            TextView message = answer == null ? null : answer.findViewById(android.R.id.message);
            return message != null && "Screenshot uploaded".equals(message.getText().toString());
        });
        // The upload names the offer and carries the image as Base64 text that must decode to some
        // bytes.
        assertEquals("5", FakeApi.last("upload_screenshot").get(Keys.KEY_COM_OFFER_ID));
        byte[] image = Base64.decode(FakeApi.last("upload_screenshot").get(Keys.KEY_COM_IMAGE), Base64.DEFAULT);
        assertTrue(image.length > 0);

        // a failed upload says so
        FakeApi.handlers.remove("upload_screenshot");
        upload.performClick();
        // The second pick intent is the next started activity, so this result answers it.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(screenshot)));
        FakeApi.await(() -> {
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            return message != null && "Unable to upload screenshot. Try again later".equals(message.getText().toString());
        });
    }
}
