/*
 * Fills leaderboard rows in an ArrayAdapter. Each row shows its rank with a masked mobile number,
 * the referral count, a fixed prize line for the top three ranks, and a randomly chosen face icon.
 * The adapter reuses convertView when one is passed and inflates a new row only when it is null.
 */
package in.brabeno.yooapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.brabeno.yooapp.R;
import in.brabeno.yooapp.pojo.LeaderboardPojo;

import java.util.List;
import java.util.Random;

public class LeaderboardAdapter extends ArrayAdapter {

    private LayoutInflater inflater;
    private List<LeaderboardPojo> list;
    /**
     * These view fields are reassigned on every getView call, so they only ever hold the views of
     * the row bound last.
     */
    private TextView mobile;
    private TextView count;
    private TextView price;
    private ImageView icon;

    /**
     * Seven face drawables, picked by index 0 to 6 from Random.nextInt(7).
     */
    int[] faceArray = new int[]{
            R.drawable.face1,
            R.drawable.face2,
            R.drawable.face3,
            R.drawable.face4,
            R.drawable.face5,
            R.drawable.face6,
            R.drawable.face7
    };

    public LeaderboardAdapter(Context context, List<LeaderboardPojo> objects) {
        super(context, 0, objects);
        list = objects;
        inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.leaderboard_list_row, parent, false);
        }

        mobile = (TextView) convertView.findViewById(R.id.lbListNumber);
        count = (TextView) convertView.findViewById(R.id.lbListReferCount);
        price = (TextView) convertView.findViewById(R.id.lbListPrize);
        icon = (ImageView) convertView.findViewById(R.id.lbListIcon);

        LeaderboardPojo current = list.get(position);
        String mobileNumber = current.getMobile();
        // Keeps the first four characters, puts four X in place of characters 4 to 7, and keeps
        // the rest; for example, position 0 with "0123456789" gives "1. 0123XXXX89". A number
        // shorter than 8 characters makes substring throw.
        String encodeMobileNumber = (position + 1) + ". " + mobileNumber.substring(0, 4) + "XXXX" + mobileNumber.substring(8);
        mobile.setText(encodeMobileNumber);
        count.setText(current.getCount());

        // Only positions 0, 1 and 2 get prize text; every later row gets a single space, which
        // also clears text left over in a reused row.
        if (position == 0) {
            price.setText("Winner of Samsung Galaxy J3");
        } else if (position == 1) {
            price.setText("Winner of Sony Headphones");
        } else if (position == 2) {
            price.setText("Winner of SanDisk SDCard");
        } else {
            price.setText(" ");
        }

        // A new Random on each call picks a face, so a row's icon can change whenever it is
        // redrawn.
        Random rand = new Random();
        int faceId = rand.nextInt(7);
        icon.setImageResource(faceArray[faceId]);

        return convertView;
    }
}
