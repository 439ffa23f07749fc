/*
 * Looks up a referral row's mobile, date and status text views by id, casts them into the holder's
 * fields, and sets all three back to null on unbind.
 */
package in.brabeno.yooapp.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import in.brabeno.yooapp.R;

public class MyReferralAdapter$MyReferralViewHolder$$ViewBinder<T extends MyReferralAdapter.MyReferralViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: if the layout lacks the id, binding fails with the quoted field
    // name.
    view = finder.findRequiredView(source, R.id.referralMobile, "field 'mobile'");
    target.mobile = finder.castView(view, R.id.referralMobile, "field 'mobile'");
    view = finder.findRequiredView(source, R.id.referralDate, "field 'date'");
    target.date = finder.castView(view, R.id.referralDate, "field 'date'");
    view = finder.findRequiredView(source, R.id.referralStatus, "field 'status'");
    target.status = finder.castView(view, R.id.referralStatus, "field 'status'");
  }

  @Override public void unbind(T target) {
    target.mobile = null;
    target.date = null;
    target.status = null;
  }
}
