/*
 * Connects the four view fields of HotOfferActivity to views in its inflated layout, and clears
 * them again. ButterKnife.bind calls bind, which finds each view by id, fails with the quoted
 * field description if the view is absent, and casts it to the field's type; unbind sets the same
 * fields back to null. The fields are written directly, so they must stay visible to this class in
 * the same package.
 */
package in.brabeno.yooapp.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import in.brabeno.yooapp.R;

public class HotOfferActivity$$ViewBinder<T extends HotOfferActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.hotOffersRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.hotOffersRecyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.hotOffersPlaceholder, "field 'mPlaceholder'");
    target.mPlaceholder = finder.castView(view, R.id.hotOffersPlaceholder, "field 'mPlaceholder'");
    view = finder.findRequiredView(source, R.id.swipeReferesh, "field 'mSwipeReferesh'");
    target.mSwipeReferesh = finder.castView(view, R.id.swipeReferesh, "field 'mSwipeReferesh'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mPlaceholder = null;
    target.mSwipeReferesh = null;
  }
}
