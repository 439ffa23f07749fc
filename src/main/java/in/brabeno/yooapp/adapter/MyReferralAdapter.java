/*
 * Lists the user's referrals in a RecyclerView. Each row shows the mobile number, a date made from
 * its timestamp by Util.getDateFromTimestamp, and a status that reads Active or Inactive, coloured
 * with HTML font tags. setList replaces the backing list and redraws every row.
 */
package in.brabeno.yooapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import in.brabeno.yooapp.R;
import in.brabeno.yooapp.pojo.MyReferralPojo;
import in.brabeno.yooapp.util.Util;

import java.util.ArrayList;
import java.util.List;

public class MyReferralAdapter extends RecyclerView.Adapter<MyReferralAdapter.MyReferralViewHolder> {

    private LayoutInflater inflater;
    /**
     * Starts empty so the adapter reports 0 items and can be attached before setList supplies
     * data.
     */
    private List<MyReferralPojo> list = new ArrayList<>();

    public MyReferralAdapter(Context context) {
        inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    public void setList(List<MyReferralPojo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public MyReferralViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.my_referral_list_row, parent, false);
        return new MyReferralViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyReferralViewHolder holder, int position) {
        MyReferralPojo current = list.get(position);
        holder.mobile.setText(current.getMobile());
        String date = Util.getDateFromTimestamp(current.getDate());
        holder.date.setText(date);
        String status;
        // Only the exact string "y" counts as Active; any other value, "Y" included, is shown as
        // Inactive, and a null status throws.
        if (current.getStatus().equals("y")) {
            status = "<font color='#6bc377'>Active</font>";
        } else {
            status = "<font color='#FA7470'>Inactive</font>";
        }
        // Html.fromHtml turns the font tag into a coloured span, green for Active and red for
        // Inactive.
        holder.status.setText(Html.fromHtml(status));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyReferralViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.referralMobile)
        TextView mobile;
        @Bind(R.id.referralDate)
        TextView date;
        @Bind(R.id.referralStatus)
        TextView status;

        public MyReferralViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
