/*
 * Reuses the pending tab's layout and ids and builds one FetchOfferList from the stored mobile
 * number and those views. It asks FetchOfferList for completed offers once the host activity
 * exists, and again on every swipe-to-refresh. mFetchOfferList is only assigned in onCreateView,
 * so both callers depend on that having run first.
 */
package in.brabeno.yooapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import in.brabeno.yooapp.R;
import in.brabeno.yooapp.network.FetchOfferList;
import in.brabeno.yooapp.storage.MySharedPreferences;

/**
 * Shows completed offers in the pending tab's layout; FetchOfferList does the loading.
 */
public class CompletedFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private FetchOfferList mFetchOfferList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pending, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.pending_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The mobile number is read once, when the view is built. Inside MainActivity it is not
        // null, because BaseAuthActivity finishes the host before the pager exists when no number
        // is stored.
        mFetchOfferList = new FetchOfferList(getActivity(), view.findViewById(R.id.layoutForSnackbar),
                MySharedPreferences.getInstance(getActivity()).getUserMobile(), recyclerView,
                (TextView) view.findViewById(R.id.pending_placeholder),
                (ProgressBar) view.findViewById(R.id.pending_progressbar), swipeRefreshLayout);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after each onCreateView, so the list is loaded again whenever the view is
        // rebuilt, for example after rotation.
        mFetchOfferList.checkInternetAndFetchCompletedOfferList();
    }

    @Override
    public void onRefresh() {
        // This class never stops the refresh spinner itself. The SwipeRefreshLayout was handed to
        // FetchOfferList, so that is the only place here that can stop it.
        mFetchOfferList.checkInternetAndFetchCompletedOfferList();
    }
}
