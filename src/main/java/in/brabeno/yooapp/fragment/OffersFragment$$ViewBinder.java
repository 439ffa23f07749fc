/*
 * Looks up each of the four views OffersFragment binds in the inflated layout and assigns it to
 * the matching field, then clears those fields on unbind. findRequiredView fails with the quoted
 * field description when an id is absent, and castView checks the view's type before it is
 * assigned.
 */
package in.brabeno.yooapp.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import in.brabeno.yooapp.R;

public class OffersFragment$$ViewBinder<T extends OffersFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.offer_listview, "field 'mOfferListView'");
    target.mOfferListView = (ListView) finder.castView(view, R.id.offer_listview, "field 'mOfferListView'");
    view = finder.findRequiredView(source, R.id.offer_placeholder, "field 'mOfferPlaceHolder'");
    target.mOfferPlaceHolder = (TextView) finder.castView(view, R.id.offer_placeholder, "field 'mOfferPlaceHolder'");
    view = finder.findRequiredView(source, R.id.layoutForSnackbar, "field 'mLayoutForSnackbar'");
    // No cast is needed here because mLayoutForSnackbar is declared as a plain View.
    target.mLayoutForSnackbar = view;
    view = finder.findRequiredView(source, R.id.offer_progressbar, "field 'mProgressbar'");
    target.mProgressbar = (ProgressBar) finder.castView(view, R.id.offer_progressbar, "field 'mProgressbar'");
  }

  @Override public void unbind(T target) {
    target.mOfferListView = null;
    target.mOfferPlaceHolder = null;
    target.mLayoutForSnackbar = null;
    target.mProgressbar = null;
  }
}
