/*
 * Shows stored accounts as rows with profile picture, full name, user name and a remove button.
 * The constructor opens the local account database through AddAccountHandler. Pressing remove
 * deletes that account from the database first, then from the in-memory list, and refreshes the
 * list so rows and their positions are rebuilt.
 */
package com.mibevel.hashtags.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibevel.hashtags.R;
import com.mibevel.hashtags.localdatabase.AddAccountDatabase;
import com.mibevel.hashtags.localdatabase.AddAccountHandler;
import com.mibevel.hashtags.models.AccountModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ManageAccountAdapter extends BaseAdapter {

    private ArrayList<AccountModel> userDataList;
    private Context context;
    private AddAccountHandler tableHandler;

    public ManageAccountAdapter(Context context, ArrayList<AccountModel> list) {
        this.context = context;
        this.userDataList = list;
        AddAccountDatabase database = new AddAccountDatabase(context);
        // One handler per adapter, used only by the remove buttons.
        tableHandler = new AddAccountHandler(database);

    }

    @Override
    public int getCount() {
        return userDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return userDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        AccountModel singleModel = userDataList.get(position);
        // Only new rows are inflated; recycled ones bring their holder in the view tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.single_user_row, parent, false);
            viewHolder.userProfilePic=convertView.findViewById(R.id.userProfile);
            viewHolder.fullName = convertView.findViewById(R.id.userFullName);
            viewHolder.userName = convertView.findViewById(R.id.userName);
            viewHolder.remove = convertView.findViewById(R.id.remove);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //Click listener for every item

        viewHolder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.click_anim));
                // The database row is removed using the list entry before that entry is dropped;
                // swapping these two steps would delete the account that moved into this position.
                // Example: removing position 1 of [A, B, C] deletes B's key, then leaves [A, C].
                tableHandler.removeUser(userDataList.get(position).getUserPkId());
                userDataList.remove(position);
                // Redraws the list; each row rebinds its listener with its new position, so C's
                // button now removes position 1.
                notifyDataSetChanged();
            }
        });


        viewHolder.fullName.setText(singleModel.getFullName());
        viewHolder.userName.setText(singleModel.getUsername());
        // The default picture is both the placeholder and the error image, so a failed load still
        // shows an avatar.
        Picasso.with(context).load(singleModel.getProfilePicUrl()).placeholder(R.drawable.user_dp).error(R.drawable.user_dp).into(viewHolder.userProfilePic);
        return convertView;
    }

    private class ViewHolder {
        ImageView userProfilePic;
        TextView fullName, userName;
        Button remove;
    }
}
