/*
 * Shows the user's referral offer and code, built from values held in MySharedPreferences, and
 * lets the user share or copy the invite link. onCreate fills the four text views once;
 * shareReferCode and copyToClipboard take a View so they can serve as click handlers, and the
 * options menu opens MyReferralActivity.
 */
package in.brabeno.yooapp.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import in.brabeno.yooapp.R;
import in.brabeno.yooapp.infrastructure.BaseAuthActivity;
import in.brabeno.yooapp.network.FetchWalletAmount;
import in.brabeno.yooapp.storage.MySharedPreferences;

public class ReferActivity extends BaseAuthActivity {

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.referSubHeading)
    TextView mSubHeading;

    @Bind(R.id.referInviteMainDesc)
    TextView mMainDesc;

    @Bind(R.id.referInviteLink)
    TextView mInviteLink;

    @Bind(R.id.referInviteCode)
    TextView mReferCode;

    /**
     * Kept so shareReferCode can read the refer code again when sharing.
     */
    private MySharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setTitle("Refer Friend");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FetchWalletAmount fetchWalletAmount = new FetchWalletAmount(this);
        fetchWalletAmount.checkInternetAndGetWalletAmount();

        sp = MySharedPreferences.getInstance(this);
        // The amount gets a rupee sign appended, so a stored amount of 50 gives "Get 50 ₹ + 10%
        // Per Friend" in the subheading.
        String referAmount = sp.getReferAmount() + " ₹";
        String referCode = sp.getReferCode();
        mSubHeading.setText("Get " + referAmount + " + 10% Per Friend");
        mMainDesc.setText("Invite your friends to YOO & for every friend that installs at least 1 app via YOO, you get " + referAmount + " + Get 10% of what they earn");
        // The invite link is the fixed base plus the refer code; copyToClipboard later copies this
        // exact text.
        mInviteLink.setText("http://referral.example/ref/" + referCode);
        mReferCode.setText(referCode);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refer_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Opening the referral list does not consume the event: every item, this one included,
            // still goes on to the superclass handler.
            case R.id.menu_my_referral:
                startActivity(new Intent(getApplicationContext(), MyReferralActivity.class));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void shareReferCode(View view) {
        Intent i = new Intent(android.content.Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, "Share YOO app");
        // The message repeats the code and ends with the same link shown on screen, both read
        // fresh from preferences rather than from the views.
        String sAux = "Hey! Check out Yoo, an awesome app that lets you earn unlimited cash for free! It worked great for me!\nTry it now by my REFERRAL CODE: " + sp.getReferCode() + "\n";
        sAux = sAux + "http://referral.example/ref/"+ sp.getReferCode();
        i.putExtra(Intent.EXTRA_TEXT, sAux);
        startActivity(Intent.createChooser(i, "Share Yoo App"));
    }

    public void copyToClipboard(View view) {
        android.content.ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Copies whatever the link view holds, which is the text set in onCreate.
        ClipData clipData = ClipData.newPlainText("label", mInviteLink.getText());
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(getApplicationContext(), "Link copied to clipboard", Toast.LENGTH_LONG).show();
    }

}
