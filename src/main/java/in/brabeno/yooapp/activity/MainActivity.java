/*
 * Sets up the three-tab offer pager and starts background fetches for the wallet amount, the user
 * detail and the refer amount. onResume shows a one-time dialog when a stored flag is set, and the
 * options menu maps each item to another screen. onCreate relies on BaseAuthActivity having
 * already called finish() when no mobile number is stored.
 */
package in.brabeno.yooapp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import in.brabeno.yooapp.R;
import in.brabeno.yooapp.fragment.CompletedFragment;
import in.brabeno.yooapp.fragment.OffersFragment;
import in.brabeno.yooapp.fragment.PendingFragment;
import in.brabeno.yooapp.infrastructure.BaseAuthActivity;
import in.brabeno.yooapp.network.FetchReferAmount;
import in.brabeno.yooapp.network.FetchUserDetail;
import in.brabeno.yooapp.network.FetchWalletAmount;
import in.brabeno.yooapp.storage.MySharedPreferences;

/**
 * The launcher: latest, pending and completed offers in three tabs, and a menu to the other
 * screens.
 */
public class MainActivity extends BaseAuthActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this return, the layout and the three fetches would run for a screen that is
        // already closing.
        if (isFinishing()) {
            // not signed in: BaseAuthActivity has opened sign-in
            return;
        }
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        new FetchWalletAmount(this).checkInternetAndGetWalletAmount();
        new FetchUserDetail(getApplicationContext()).checkInternetAndFetchUserDetail();

        TextView referAndEarn = (TextView) findViewById(R.id.mainReferAndEarn);
        referAndEarn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ReferActivity.class));
            }
        });
        // The view that opens ReferActivity is also handed to FetchReferAmount.
        new FetchReferAmount(this, referAndEarn).checkInternetAndFetchReferAmount();

        // The length of the titles array sets the tab count. Positions 0 and 1 are fixed, and
        // every later position gets a CompletedFragment, so a fourth title would add a second
        // completed tab.
        final String[] titles = getResources().getStringArray(R.array.main_tabs);
        ViewPager pager = (ViewPager) findViewById(R.id.mainViewPager);
        // A limit of 2 keeps pages up to two away from the current one, so with three tabs all
        // three fragments stay alive and none are rebuilt by swiping.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new OffersFragment();
                    case 1:
                        return new PendingFragment();
                    default:
                        return new CompletedFragment();
                }
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.mainTabs)).setupWithViewPager(pager);
    }

    /**
     * Shows the refer dialog once after a refer code was verified.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MySharedPreferences sp = MySharedPreferences.getInstance(this);
        // The flag is removed before the dialog is built. A later onResume, for example after
        // rotation or returning from another screen, therefore finds it gone even if the dialog
        // was dismissed without a tap.
        if (sp.getBooleanKey(MySharedPreferences.KEY_SHOW_REFER_DIALOG)) {
            sp.removeKey(MySharedPreferences.KEY_SHOW_REFER_DIALOG);
            new AlertDialog.Builder(this).setMessage(R.string.refer_dialog_message)
                    .setPositiveButton(R.string.refer_friend, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(getApplicationContext(), ReferActivity.class));
                        }
                    }).setNegativeButton(R.string.cancel, null).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // An item id not listed below leaves screen null, so nothing is started and only the
        // superclass handles the item.
        Class<?> screen = null;
        switch (item.getItemId()) {
            case R.id.menu_hot_offers:
                screen = HotOfferActivity.class;
                break;
            case R.id.menu_leaderboard:
                screen = LeaderboardActivity.class;
                break;
            case R.id.menu_refer:
                screen = ReferActivity.class;
                break;
            case R.id.menu_refer_code:
                screen = ReferCodeActivity.class;
                break;
            case R.id.menu_profile:
                screen = MyProfile.class;
                break;
            case R.id.menu_recharge_history:
                screen = RechargeHistoryActivity.class;
                break;
        }
        if (screen != null) {
            startActivity(new Intent(getApplicationContext(), screen));
        }
        // The superclass is called even after a screen was started, and its result is what gets
        // returned.
        return super.onOptionsItemSelected(item);
    }
}
