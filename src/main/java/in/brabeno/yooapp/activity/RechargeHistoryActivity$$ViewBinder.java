/*
 * Binds the three views that RechargeHistoryActivity marks with @Bind by finding each id in the
 * source, casting it to the field's type and storing it on the target; unbind clears the same
 * fields.
 */
package in.brabeno.yooapp.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import in.brabeno.yooapp.R;

// Generated code from Butter Knife. Do not modify!
public class RechargeHistoryActivity$$ViewBinder<T extends in.brabeno.yooapp.activity.RechargeHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field if the id is absent, so binding
    // never leaves these fields null.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.recharge_history_listview, "field 'mListView'");
    target.mListView = (ListView) finder.castView(view, R.id.recharge_history_listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.recharge_history_placeholder, "field 'mPlaceholder'");
    target.mPlaceholder = (TextView) finder.castView(view, R.id.recharge_history_placeholder, "field 'mPlaceholder'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mListView = null;
    target.mPlaceholder = null;
  }
}
