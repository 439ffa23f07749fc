/*
 * Looks up a row's icon, name, short description and get-button views, casts them into the offer
 * view holder's fields, and sets all four back to null on unbind.
 */
package in.brabeno.yooapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import in.brabeno.yooapp.R;

public class OfferListAdapter$OfferListViewHolder$$ViewBinder<T extends OfferListAdapter.OfferListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.offer_icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.offer_icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.offer_name, "field 'name'");
    target.name = finder.castView(view, R.id.offer_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.offer_short_description, "field 'shortDescription'");
    target.shortDescription = finder.castView(view, R.id.offer_short_description, "field 'shortDescription'");
    // The get button is found by id and cast to the holder field's type, which is a TextView, so
    // the layout view must be compatible with that type.
    view = finder.findRequiredView(source, R.id.offer_get_button, "field 'getButton'");
    target.getButton = finder.castView(view, R.id.offer_get_button, "field 'getButton'");
  }

  @Override public void unbind(T target) {
    target.icon = null;
    target.name = null;
    target.shortDescription = null;
    target.getButton = null;
  }
}
