/*
 * Binds each pending order to the same history row layout used for completed orders, showing its
 * image and its liked, requested and remaining like counts. The creation date, completion date and
 * re-order button are hidden once when a row is inflated, so no listener or date is bound here.
 */
package com.mibevel.hashtags.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibevel.hashtags.R;
import com.mibevel.hashtags.models.PendingOrderModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PendingOrderAdapter extends BaseAdapter {


    private Context context;
    /**
     * The caller's list is kept by reference, so changes to it appear after notifyDataSetChanged.
     */
    private ArrayList<PendingOrderModel> historyModels;

    public PendingOrderAdapter(Context context, ArrayList<PendingOrderModel> list) {
        this.context = context;
        this.historyModels = list;
    }

    @Override
    public int getCount() {
        return historyModels.size();
    }

    @Override
    public Object getItem(int position) {
        return historyModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The model is read before the view is chosen, so a position outside the list throws
        // before any inflation.
        PendingOrderModel singleOrderModel = historyModels.get(position);

        // Visibility is set only at inflation; recycled rows came through this path, so they stay
        // hidden without being reset on each bind.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.single_history_row, parent, false);
            viewHolder.orderImage = convertView.findViewById(R.id.orderPic);
            viewHolder.presentLike = convertView.findViewById(R.id.presentLike);
            viewHolder.requestedLike = convertView.findViewById(R.id.requestedLike);
            viewHolder.pendingLikes = convertView.findViewById(R.id.pendingLikes);
            viewHolder.createdAt = convertView.findViewById(R.id.createdAt);
            viewHolder.completedAt = convertView.findViewById(R.id.completedAt);
            viewHolder.completedAt.setVisibility(View.GONE);
            viewHolder.createdAt.setVisibility(View.GONE);
            viewHolder.reOrder = convertView.findViewById(R.id.reOrder);
            viewHolder.reOrder.setVisibility(View.GONE);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        // With a null URL no load is started and the image view keeps what it last held.
        if (null != singleOrderModel.getMediaUrl()) {
            Picasso.with(context).load(singleOrderModel.getMediaUrl()).placeholder(R.drawable.loading).into(viewHolder.orderImage);
        }

        viewHolder.presentLike.setText(context.getString(R.string.presentLike) + " " + singleOrderModel.getLikedCount());
        viewHolder.requestedLike.setText(context.getString(R.string.requestedLike) + " " + singleOrderModel.getLikeRequested());
        // Remaining likes is requested minus liked with no absolute value, so 100 requested and 80
        // liked shows 20, while 120 liked shows -20.
        viewHolder.pendingLikes.setText(context.getString(R.string.pendingLike) + " " + (singleOrderModel.getLikeRequested() - singleOrderModel.getLikedCount()));

        return convertView;
    }

    private class ViewHolder {
        private ImageView orderImage;
        private TextView presentLike, requestedLike, pendingLikes,createdAt,completedAt;
        Button reOrder;
    }
}
