/*
 * Binds the five views ReferActivity marks with @Bind, a toolbar and four text views, by finding
 * each required id in the source, casting it and storing it on the target; unbind sets the same
 * five fields back to null.
 */
package in.brabeno.yooapp.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import in.brabeno.yooapp.R;

// Generated code from Butter Knife. Do not modify!
public class ReferActivity$$ViewBinder<T extends in.brabeno.yooapp.activity.ReferActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with an error naming the quoted field if the id is absent or the view has
    // the wrong type, so binding never leaves one of these fields null.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.referSubHeading, "field 'mSubHeading'");
    target.mSubHeading = (TextView) finder.castView(view, R.id.referSubHeading, "field 'mSubHeading'");
    view = finder.findRequiredView(source, R.id.referInviteMainDesc, "field 'mMainDesc'");
    target.mMainDesc = (TextView) finder.castView(view, R.id.referInviteMainDesc, "field 'mMainDesc'");
    view = finder.findRequiredView(source, R.id.referInviteLink, "field 'mInviteLink'");
    target.mInviteLink = (TextView) finder.castView(view, R.id.referInviteLink, "field 'mInviteLink'");
    view = finder.findRequiredView(source, R.id.referInviteCode, "field 'mReferCode'");
    target.mReferCode = (TextView) finder.castView(view, R.id.referInviteCode, "field 'mReferCode'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mSubHeading = null;
    target.mMainDesc = null;
    target.mInviteLink = null;
    target.mReferCode = null;
  }
}
