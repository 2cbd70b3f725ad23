/*
 * Binds each finished order in a list to a history row showing its image, liked and requested
 * counts, their gap, and its creation and completion times, with a re-order button. The
 * constructor stores the list and puts the adapter in a static weak slot. A screen then calls
 * getCompletedOrderAdapterInstance with its ReOrderInterface, which returns that adapter and also
 * records the listener. Button clicks look the listener up at click time and pass it the row
 * position, so clicks reach no one until a listener has been registered.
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
import com.mibevel.hashtags.interfaces.ReOrderInterface;
import com.mibevel.hashtags.models.PendingOrderModel;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CompletedOrderAdapter extends BaseAdapter {


    private Context context;
    private ArrayList<PendingOrderModel> historyModels;
    /**
     * Static, so the most recently constructed adapter can be fetched through
     * getCompletedOrderAdapterInstance. Each new adapter replaces the previous one here. Both are
     * weak references, so a destroyed screen can still be freed.
     */
    private static WeakReference<CompletedOrderAdapter> completedOrderAdapterInstance = new WeakReference<>(null);
    /**
     * Listener for re-order clicks, replaced on every getCompletedOrderAdapterInstance call and
     * held weakly so it does not keep its screen alive.
     */
    private static WeakReference<ReOrderInterface> UIListener = new WeakReference<>(null);

    public CompletedOrderAdapter(Context context, ArrayList<PendingOrderModel> list) {
        this.context = context;
        this.historyModels = list;
        completedOrderAdapterInstance = new WeakReference<>(this);
    }

    /**
     * Synchronized so the listener swap and the read happen as one step; returns null if no
     * adapter was built yet or the last one was already collected.
     */
    public static synchronized CompletedOrderAdapter getCompletedOrderAdapterInstance(ReOrderInterface reOrderInterface){
        UIListener = new WeakReference<>(reOrderInterface);
        return completedOrderAdapterInstance.get();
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
        // The id is just the position, so it changes whenever the list order changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        PendingOrderModel singleOrderModel = historyModels.get(position);

        // A null convertView means there is no row to recycle: inflate one and cache its child
        // views in a ViewHolder tag so later binds skip findViewById.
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
            viewHolder.reOrder = convertView.findViewById(R.id.reOrder);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        // When the media URL is null, no load is started: a load still pending for a recycled row is
        // cancelled and the placeholder shown.
        if (null != singleOrderModel.getMediaUrl()) {
            Picasso.with(context).load(singleOrderModel.getMediaUrl()).placeholder(R.drawable.loading).into(viewHolder.orderImage);
        } else {
            Picasso.with(context).cancelRequest(viewHolder.orderImage);
            viewHolder.orderImage.setImageResource(R.drawable.loading);
        }

        viewHolder.presentLike.setText(context.getString(R.string.presentLike) + " " + singleOrderModel.getLikedCount());
        viewHolder.requestedLike.setText(context.getString(R.string.requestedLike) + " " + singleOrderModel.getLikeRequested());
        // This line shows the absolute gap, so it is never negative: 100 requested and 80 liked
        // shows 20, and 100 requested with 120 liked also shows 20.
        viewHolder.pendingLikes.setText(context.getString(R.string.bonus) + " " + Math.abs(singleOrderModel.getLikeRequested() - singleOrderModel.getLikedCount()));

        // Missing dates show N/A; setting text in both branches also replaces a date left over
        // from a recycled row.
        if(null != singleOrderModel.getCreatedAt()){
            viewHolder.createdAt.setText(context.getString(R.string.createdat)+ " "+singleOrderModel.getCreatedAt());
        }else {
            viewHolder.createdAt.setText(context.getString(R.string.createdat)+ " "+"N/A");
        }
        if(null != singleOrderModel.getCompletedAt()){
            viewHolder.completedAt.setText(context.getString(R.string.completed_at)+ " "+singleOrderModel.getCompletedAt());
        }else {
            viewHolder.completedAt.setText(context.getString(R.string.completed_at)+ " "+"N/A");
        }

        // A new listener is attached on each bind so the captured position matches the row now
        // shown, not the one the view was first built for.
        viewHolder.reOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReOrderInterface listener = UIListener.get();
                if(null != listener){
                    listener.reOrderClicked(position);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private ImageView orderImage;
        private TextView presentLike, requestedLike, pendingLikes,createdAt,completedAt;
        Button reOrder;
    }
}
