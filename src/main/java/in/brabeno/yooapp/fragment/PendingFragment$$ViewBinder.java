/*
 * Binds the five views PendingFragment needs from its layout into the fragment's fields:
 * placeholder text, progress bar, recycler view, snackbar host and swipe-refresh container. unbind
 * nulls them all again. Each lookup goes through findRequiredView, so a layout missing any of
 * these ids fails at bind time with the field name in the message rather than leaving a null
 * field.
 */
package in.brabeno.yooapp.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import in.brabeno.yooapp.R;

public class PendingFragment$$ViewBinder<T extends PendingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pending_placeholder, "field 'mPendingPlaceholder'");
    target.mPendingPlaceholder = (TextView) finder.castView(view, R.id.pending_placeholder, "field 'mPendingPlaceholder'");
    view = finder.findRequiredView(source, R.id.pending_progressbar, "field 'mPendingProgressBar'");
    target.mPendingProgressBar = (ProgressBar) finder.castView(view, R.id.pending_progressbar, "field 'mPendingProgressBar'");
    view = finder.findRequiredView(source, R.id.pending_recyclerview, "field 'mPendingRecyclerview'");
    target.mPendingRecyclerview = (RecyclerView) finder.castView(view, R.id.pending_recyclerview, "field 'mPendingRecyclerview'");
    view = finder.findRequiredView(source, R.id.layoutForSnackbar, "field 'mLayoutForSnackbar'");
    // The snackbar host is cast to LinearLayout here, so the layout's layoutForSnackbar element
    // must be a LinearLayout or a subclass of it; the offers screen's binder accepts any View.
    target.mLayoutForSnackbar = (LinearLayout) finder.castView(view, R.id.layoutForSnackbar, "field 'mLayoutForSnackbar'");
    view = finder.findRequiredView(source, R.id.swipeToRefreshLayout, "field 'mSwipeToRefreshLayout'");
    target.mSwipeToRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipeToRefreshLayout, "field 'mSwipeToRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.mPendingPlaceholder = null;
    target.mPendingProgressBar = null;
    target.mPendingRecyclerview = null;
    target.mLayoutForSnackbar = null;
    target.mSwipeToRefreshLayout = null;
  }
}
