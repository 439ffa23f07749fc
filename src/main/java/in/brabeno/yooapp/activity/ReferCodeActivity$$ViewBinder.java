/*
 * Looks up the five views the refer-code screen uses in the given source, casts each to its
 * field's type and stores it in the activity. The activity relies on bind having run before it
 * reads these fields, and unbind sets every one of them back to null so the activity stops holding
 * the views.
 */
package in.brabeno.yooapp.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import in.brabeno.yooapp.R;

public class ReferCodeActivity$$ViewBinder<T extends ReferCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when the id is not in the source, so a
    // layout without one of these views stops binding at that point.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    // castView converts the found view to the field's declared type and uses the same field
    // description if the cast does not fit.
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.enterReferCodeLayout, "field 'mReferCodeLayout'");
    target.mReferCodeLayout = finder.castView(view, R.id.enterReferCodeLayout, "field 'mReferCodeLayout'");
    view = finder.findRequiredView(source, R.id.referPlaceholder, "field 'mReferPlaceholder'");
    target.mReferPlaceholder = finder.castView(view, R.id.referPlaceholder, "field 'mReferPlaceholder'");
    view = finder.findRequiredView(source, R.id.referCode, "field 'mReferEditText'");
    target.mReferEditText = finder.castView(view, R.id.referCode, "field 'mReferEditText'");
    view = finder.findRequiredView(source, R.id.verifyRefer, "field 'mReferButton'");
    target.mReferButton = finder.castView(view, R.id.verifyRefer, "field 'mReferButton'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mReferCodeLayout = null;
    target.mReferPlaceholder = null;
    target.mReferEditText = null;
    target.mReferButton = null;
  }
}
