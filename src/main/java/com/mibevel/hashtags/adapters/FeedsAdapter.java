/*
 * Fills a list of feed rows with each item's image and like count, and plays a blinking animation
 * on the heart icon of each row as it is bound. Rows are inflated once and their views cached in a
 * ViewHolder tag for reuse.
 */
package com.mibevel.hashtags.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibevel.hashtags.R;
import com.mibevel.hashtags.models.UserFeedsModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FeedsAdapter extends BaseAdapter {

    private ArrayList<UserFeedsModel> adapterList;
    private Context context;
    private Animation animBlink;

    public FeedsAdapter(ArrayList<UserFeedsModel> list, Context context) {
        this.adapterList = list;
        this.context = context;
        // Loaded once and shared, so every bound heart restarts the same Animation instance.
        animBlink=AnimationUtils.loadAnimation(context,R.anim.blink);
    }

    @Override
    public int getCount() {
        return adapterList.size();
    }

    @Override
    public Object getItem(int position) {
        return adapterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;


        // Inflation and view lookups happen only for a new row; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.single_feeds_row, parent, false);
            holder = new ViewHolder();

            holder.feedsImage = convertView.findViewById(R.id.imageView);
            holder.heart=convertView.findViewById(R.id.heart);
            holder.likeCount=convertView.findViewById(R.id.likeCount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each view is null-checked, so a layout lacking one of these ids skips that step instead
        // of crashing.
        if(null != holder && null != animBlink && null != holder.heart ){
            holder.heart.startAnimation(animBlink);
        }
        // With a null URL no load is made, and a recycled row keeps whatever image it showed
        // before.
        if (null != holder && null != holder.feedsImage)
            if (null != adapterList.get(position).getImageUrl()) {
                Picasso.with(context).load(adapterList.get(position).getImageUrl()).placeholder(R.drawable.loading).into(holder.feedsImage);
            }
        if(null!=holder && null!=holder.likeCount){
            // Appending an empty string turns the count into text for setText.
            holder.likeCount.setText(adapterList.get(position).getLike_count()+"");
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView feedsImage,heart;
        TextView likeCount;
    }
}
