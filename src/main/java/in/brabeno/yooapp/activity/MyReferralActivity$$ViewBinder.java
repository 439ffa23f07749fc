/*
 * Connects the placeholder, list and toolbar fields of MyReferralActivity to views in its inflated
 * layout. bind looks up each id, stops with the quoted field description when a view is absent,
 * and casts the view to the field type; unbind sets all three fields back to null. Fields are
 * assigned directly, so they cannot be private.
 */
package in.brabeno.yooapp.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import in.brabeno.yooapp.R;

public class MyReferralActivity$$ViewBinder<T extends MyReferralActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.myReferralPlaceholder, "field 'mPlaceholder'");
    target.mPlaceholder = finder.castView(view, R.id.myReferralPlaceholder, "field 'mPlaceholder'");
    view = finder.findRequiredView(source, R.id.myReferralRecyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.myReferralRecyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  @Override public void unbind(T target) {
    target.mPlaceholder = null;
    target.mRecyclerView = null;
    target.mToolbar = null;
  }
}
