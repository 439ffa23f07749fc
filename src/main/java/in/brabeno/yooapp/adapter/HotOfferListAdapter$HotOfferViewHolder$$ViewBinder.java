/*
 * Looks up the hot-offer row's image and title views in the source, casts them into the view
 * holder's fields, and sets both back to null on unbind.
 */
package in.brabeno.yooapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import in.brabeno.yooapp.R;

public class HotOfferListAdapter$HotOfferViewHolder$$ViewBinder<T extends HotOfferListAdapter.HotOfferViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A row layout without this id stops binding with an error naming field 'image'.
    view = finder.findRequiredView(source, R.id.hotOfferListImage, "field 'image'");
    target.image = finder.castView(view, R.id.hotOfferListImage, "field 'image'");
    view = finder.findRequiredView(source, R.id.hotOfferListTextview, "field 'title'");
    target.title = finder.castView(view, R.id.hotOfferListTextview, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.image = null;
    target.title = null;
  }
}
