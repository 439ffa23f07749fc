/*
 * Draws a flat list that mixes date headings and recharge entries in one ListView. It declares two
 * view types so ListView only recycles a row into a layout of its own kind. Each item's
 * isSection() decides its type, its layout, and whether it can be clicked.
 */
package in.brabeno.yooapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.brabeno.yooapp.R;
import in.brabeno.yooapp.pojo.RechargeHistory;
import in.brabeno.yooapp.pojo.RechargeHistoryEntryPojo;
import in.brabeno.yooapp.pojo.RechargeHistorySectionPojo;

import java.util.List;

/**
 * Recharge history rows: a date heading for each section, then one row for each recharge.
 */
public class RechargeHistoryAdapter extends BaseAdapter {

    private static final int TYPE_SECTION = 0;
    private static final int TYPE_ENTRY = 1;
    private final LayoutInflater inflater;
    private final Context context;
    private final List<RechargeHistory> list;

    public RechargeHistoryAdapter(Context context, List<RechargeHistory> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // This must equal the number of distinct values getItemViewType returns, which are 0 and
        // 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // ListView only passes back a convertView of the same type, so a recycled view in getView
        // always has the ids that branch looks up.
        return list.get(position).isSection() ? TYPE_SECTION : TYPE_ENTRY;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headings cannot be clicked or selected; only entries respond.
        return !list.get(position).isSection();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RechargeHistory current = list.get(position);
        if (current.isSection()) {
            // A recycled view is reused as it is, and every text is set again below, so no text
            // from the previous item stays.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.recharge_history_section_row, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.rechargeHistoryDate))
                    .setText(((RechargeHistorySectionPojo) current).getDate());
        } else {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.recharge_history_entry_row, parent, false);
            }
            // The cast assumes every non-section item is a RechargeHistoryEntryPojo. Any other
            // RechargeHistory whose isSection() is false would throw ClassCastException here.
            RechargeHistoryEntryPojo entry = (RechargeHistoryEntryPojo) current;
            ((TextView) convertView.findViewById(R.id.rechargeHistoryMobile)).setText(entry.getMobile());
            ((TextView) convertView.findViewById(R.id.rechargeHistoryOperator))
                    .setText(entry.getOperatorCode() + " " + entry.getRechargeType());
            ((TextView) convertView.findViewById(R.id.rechargeHistoryAmount))
                    .setText(entry.getAmount() + context.getString(R.string.rupee_sign));
        }
        return convertView;
    }
}
