/*
 * Shows the user's pending offers in a pull-to-refresh list and schedules a background service
 * that rechecks them. Fetching, filling the list, and the placeholder, progress and snackbar
 * handling are all handed to one FetchOfferList, built once the views are bound. The first load
 * and every swipe-refresh call the same method on it. The user's mobile number is read from shared
 * preferences in onCreate and passed both to the fetcher and, as an intent extra, to the scheduled
 * service.
 */
package in.brabeno.yooapp.fragment;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import in.brabeno.yooapp.R;
import in.brabeno.yooapp.extra.Keys;
import in.brabeno.yooapp.network.FetchOfferList;
import in.brabeno.yooapp.service.PendingOffersVerificationService;
import in.brabeno.yooapp.storage.MySharedPreferences;

public class PendingFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private String mMobile;
    @Bind(R.id.pending_placeholder)TextView mPendingPlaceholder;
    @Bind(R.id.pending_progressbar)ProgressBar mPendingProgressBar;
    @Bind(R.id.pending_recyclerview)RecyclerView mPendingRecyclerview;
    @Bind(R.id.layoutForSnackbar)LinearLayout mLayoutForSnackbar;
    @Bind(R.id.swipeToRefreshLayout)SwipeRefreshLayout mSwipeToRefreshLayout;
    private FetchOfferList mFetchOfferList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMobile = MySharedPreferences.getInstance(getActivity()).getUserMobile();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pending, container, false);
        ButterKnife.bind(this, view);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mPendingRecyclerview.setLayoutManager(manager);
        mSwipeToRefreshLayout.setOnRefreshListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here rather than in onCreate because it needs the bound views, which exist only
        // after onCreateView; onRefresh relies on this field being set.
        mFetchOfferList = new FetchOfferList(getActivity(), mLayoutForSnackbar, mMobile, mPendingRecyclerview, mPendingPlaceholder, mPendingProgressBar, mSwipeToRefreshLayout);
        mFetchOfferList.checkInternetAndFetchPendingOfferList();
        startPendingOfferVerificationService();
    }

    public void startPendingOfferVerificationService() {
        // schedule background service to check pending offer statuses
        AlarmManager am = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(getActivity(), PendingOffersVerificationService.class);
        intent.putExtra(Keys.KEY_COM_MOBILE, mMobile);
        // The same request code, target and FLAG_UPDATE_CURRENT mean each call reuses one
        // PendingIntent with refreshed extras. Setting the alarm again therefore replaces the
        // earlier schedule instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getService(getActivity(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // ELAPSED_REALTIME counts from boot and does not wake the device. The first trigger is
        // 300000 ms, five minutes after boot, and the alarm then repeats about every hour with
        // inexact timing.
        am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, 300000L, AlarmManager.INTERVAL_HOUR, pendingIntent);
    }

    @Override
    public void onRefresh() {
        mFetchOfferList.checkInternetAndFetchPendingOfferList();
    }
}
