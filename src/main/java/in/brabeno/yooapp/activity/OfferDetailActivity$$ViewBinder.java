/*
 * Connects the activity's view fields to the views in its layout and later releases them. bind
 * looks up each view by id in the source, casts it to the field's widget type and stores it on the
 * target, while unbind sets the same ten fields back to null. The quoted field name passed with
 * every lookup is the text the finder puts in its error when a view is missing or has the wrong
 * type, so each string must match the field it fills.
 */
package in.brabeno.yooapp.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import in.brabeno.yooapp.R;

public class OfferDetailActivity$$ViewBinder<T extends in.brabeno.yooapp.activity.OfferDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // One scratch variable is reused for every lookup, holding the found view only until it is
    // cast and stored in its field.
    View view;
    // findRequiredView raises an error instead of returning null when the id is absent, so a
    // layout lacking any of these ids stops binding at that field.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.detail_progressbar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) finder.castView(view, R.id.detail_progressbar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.detail_scrollview, "field 'mScrollView'");
    target.mScrollView = (ScrollView) finder.castView(view, R.id.detail_scrollview, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.layoutForSnackbar, "field 'mLayoutForSnackbar'");
    target.mLayoutForSnackbar = (RelativeLayout) finder.castView(view, R.id.layoutForSnackbar, "field 'mLayoutForSnackbar'");
    view = finder.findRequiredView(source, R.id.detail_app_heading, "field 'mAppNameHeading'");
    target.mAppNameHeading = (TextView) finder.castView(view, R.id.detail_app_heading, "field 'mAppNameHeading'");
    view = finder.findRequiredView(source, R.id.detail_app_amount, "field 'mAppTotalAmount'");
    target.mAppTotalAmount = (TextView) finder.castView(view, R.id.detail_app_amount, "field 'mAppTotalAmount'");
    view = finder.findRequiredView(source, R.id.detail_instructions, "field 'mDetailInstruction'");
    target.mDetailInstruction = (TextView) finder.castView(view, R.id.detail_instructions, "field 'mDetailInstruction'");
    view = finder.findRequiredView(source, R.id.note, "field 'mNote'");
    target.mNote = (TextView) finder.castView(view, R.id.note, "field 'mNote'");
    view = finder.findRequiredView(source, R.id.installmentContainer, "field 'mInstallmentContainer'");
    target.mInstallmentContainer = (TableLayout) finder.castView(view, R.id.installmentContainer, "field 'mInstallmentContainer'");
    view = finder.findRequiredView(source, R.id.detail_install_app, "field 'mAppInstallButton'");
    target.mAppInstallButton = (Button) finder.castView(view, R.id.detail_install_app, "field 'mAppInstallButton'");
  }

  /**
   * Nulling every bound field drops the target's references to its views, so any code that runs
   * after unbind must expect these fields to be null.
   */
  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.mProgressBar = null;
    target.mScrollView = null;
    target.mLayoutForSnackbar = null;
    target.mAppNameHeading = null;
    target.mAppTotalAmount = null;
    target.mDetailInstruction = null;
    target.mNote = null;
    target.mInstallmentContainer = null;
    target.mAppInstallButton = null;
  }
}
