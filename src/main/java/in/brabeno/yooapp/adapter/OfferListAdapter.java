/*
 * Shows offers in a RecyclerView. Items are held as Object and cast to OfferListPojo on bind and
 * on click, so any other type in the list throws ClassCastException. Each row loads its icon from
 * IMAGE_BASE_URL plus the thumbnail path through the shared ImageLoader, and shows the name, the
 * short description and the amount followed by the rupee sign. Click handling depends on the
 * offerType given at construction: "pending" or "latest" opens OfferDetailActivity with the offer
 * id, "completed" shows a toast, and any other value does nothing.
 */
package in.brabeno.yooapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import in.brabeno.yooapp.R;
import in.brabeno.yooapp.activity.OfferDetailActivity;
import in.brabeno.yooapp.extra.ApiUrl;
import in.brabeno.yooapp.extra.Keys;
import in.brabeno.yooapp.network.MyVolley;
import in.brabeno.yooapp.pojo.OfferListPojo;

import java.util.ArrayList;
import java.util.List;

public class OfferListAdapter extends RecyclerView.Adapter<OfferListAdapter.OfferListViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Starts empty so getItemCount returns 0 before setList is called.
     */
    private List<Object> mList = new ArrayList<>();
    /**
     * Fixed for the adapter's lifetime and compared with equals on click, so a null type would
     * throw there.
     */
    private String offerType;
    private ImageLoader imageLoader;

    public OfferListAdapter(Context context, String offerType) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.offerType = offerType;
        imageLoader = MyVolley.getInstance().getImageLoader();
    }

    public void setList(List<Object> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public OfferListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.offers_list_row, parent, false);
        return new OfferListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final OfferListViewHolder holder, int position) {

        OfferListPojo current = (OfferListPojo) mList.get(position);

        // Plain concatenation with no separator added: a thumbnail "a.png" becomes IMAGE_BASE_URL
        // immediately followed by "a.png".
        String imageUrl = ApiUrl.IMAGE_BASE_URL + current.getImageThumb();

        // A request still pending from the holder's last offer is cancelled, so its icon never
        // lands on this row.
        if (holder.iconRequest != null) {
            holder.iconRequest.cancelRequest();
        }
        // The container is kept on the holder so the next bind can cancel this request.
        holder.iconRequest = imageLoader.get(imageUrl, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // The bitmap can be null on the immediate callback, which clears the icon until
                // the real image arrives.
                holder.icon.setImageBitmap(response.getBitmap());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                holder.icon.setImageResource(R.drawable.placeholder_60x60);
            }
        });

        holder.name.setText(current.getName());
        holder.shortDescription.setText(current.getShortDescription());
        // setText resets the text first, so the rupee sign appended after it does not pile up when
        // a holder is rebound.
        holder.getButton.setText(current.getAmount());
        holder.getButton.append(context.getString(R.string.rupee_sign));

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class OfferListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.offer_icon)
        ImageView icon;
        @Bind(R.id.offer_name)
        TextView name;
        @Bind(R.id.offer_short_description)
        TextView shortDescription;
        @Bind(R.id.offer_get_button)
        TextView getButton;
        /**
         * The icon request from this holder's latest bind, or null before its first bind.
         */
        ImageLoader.ImageContainer iconRequest;

        public OfferListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            String offerId;
            // The position is read at click time so the offer now shown in the row is the one
            // used.
            int position = getAdapterPosition();
            OfferListPojo current = (OfferListPojo) mList.get(position);
            if (offerType.equals("pending") || offerType.equals("latest")) {

                offerId = current.getId();
                Intent intent = new Intent(context, OfferDetailActivity.class);
                intent.putExtra(Keys.INTENT_OFFER_ID, offerId);
                context.startActivity(intent);

            } else if (offerType.equals("completed")) {
                // The toast builds its text from the amount, e.g. "50₹ credited at " followed by
                // the short description.
                Toast.makeText(context, current.getAmount() + "₹ credited at " + current.getShortDescription(), Toast.LENGTH_LONG).show();
            }


        }
    }
}
