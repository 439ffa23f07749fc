/*
 * Feeds a RecyclerView with hot offers, where each row shows the offer's title and its image
 * loaded through the shared Volley ImageLoader. Tapping a row opens the offer's link with an
 * ACTION_VIEW intent. setList replaces the backing list and redraws every row.
 */
package in.brabeno.yooapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import in.brabeno.yooapp.R;
import in.brabeno.yooapp.network.MyVolley;
import in.brabeno.yooapp.pojo.HotOfferPojo;

import java.util.List;

public class HotOfferListAdapter extends RecyclerView.Adapter<HotOfferListAdapter.HotOfferViewHolder> {

    private LayoutInflater inflater;
    /**
     * Null until setList is called, so setList has to come before the RecyclerView asks for items.
     */
    private List<HotOfferPojo> list;
    private Context context;
    private ImageLoader mImageLoader;

    public HotOfferListAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // A single loader shared through MyVolley, so images cached for other screens are reused
        // here.
        mImageLoader = MyVolley.getInstance().getImageLoader();
    }

    public void setList(List<HotOfferPojo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public HotOfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.hot_offer_list_row, parent, false);
        return new HotOfferViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HotOfferViewHolder holder, int position) {
        HotOfferPojo current = list.get(position);

        // Volley's ImageLoader may call onResponse first with a null bitmap and again once the
        // image arrives, so the image view is cleared until then. A request still pending from the
        // holder's last offer is cancelled, so its image never lands on this row.
        if (holder.imageRequest != null) {
            holder.imageRequest.cancelRequest();
        }
        // The returned container is kept on the holder so the next bind of this holder can cancel
        // it.
        holder.imageRequest = mImageLoader.get(current.getImage(), new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                holder.image.setImageBitmap(response.getBitmap());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed load shows the fixed placeholder instead of leaving a blank or stale
                // image.
                holder.image.setImageResource(R.drawable.placeholder_60x60);
            }
        });
        holder.title.setText(current.getTitle());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class HotOfferViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.hotOfferListImage)
        ImageView image;
        @Bind(R.id.hotOfferListTextview)
        TextView title;
        /**
         * The image request started by this holder's most recent bind, or null before its first
         * bind.
         */
        ImageLoader.ImageContainer imageRequest;

        public HotOfferViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read when the click happens, so the offer shown in the row at that
            // moment is the one opened.
            int post = getAdapterPosition();
            HotOfferPojo c = list.get(post);
            Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(c.getLink()));
            // The context may not be an Activity, and starting an activity from a non-Activity
            // context requires FLAG_ACTIVITY_NEW_TASK.
            linkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(linkIntent);
        }
    }

}
