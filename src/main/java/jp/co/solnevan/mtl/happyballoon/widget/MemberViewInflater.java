/*
 * Builds or recycles a member_list_item row for a profile, in the style of an adapter's getView. A
 * new row stores a MemberViewHolder as its tag, so reusing the row later skips the findViewById
 * calls. The optional listener switches the row between a delete mode and a status mode.
 */
package jp.co.solnevan.mtl.happyballoon.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.solnevan.mtl.happyballoon.R;
import jp.co.solnevan.mtl.happyballoon.dto.response.ProfileDto;

public class MemberViewInflater {

    public final static int VIEW_RESOURCE = R.layout.member_list_item;

    /**
     * Created from the first context passed in and reused for all later calls.
     */
    private static LayoutInflater inflater;
    
    public static View getView(Context context, View v, ProfileDto profile) {
        return getView(context, v, profile, null);
    }
    
    public static View getView(Context context, View v, ProfileDto profile, View.OnClickListener delBtnListener) {
       
        if (inflater == null) {
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        MemberViewHolder holder;
        // A non-null v must be a row made here, because its tag is cast to MemberViewHolder.
        if (v == null) {
            v = inflater.inflate(R.layout.member_list_item, null);
            holder = new MemberViewHolder();
            holder.wvThumbnail = (WebImageView) v.findViewById(R.id.member_list_item_thumbnail_webimageview);
            holder.tvScreenName = (TextView) v.findViewById(R.id.member_list_item_screen_name_textview);
            holder.tvName = (TextView) v.findViewById(R.id.member_list_item_name_textview);
            holder.btnDelete = (Button) v.findViewById(R.id.member_list_item_delete_button);
            holder.ivStatus = (ImageView) v.findViewById(R.id.member_list_item_status);
            v.setTag(holder);
        } else {
            holder = (MemberViewHolder) v.getTag();
        }
        holder.wvThumbnail.setImageUrl(profile.image);
        holder.wvThumbnail.loadImage();
        holder.tvScreenName.setText(profile.screen_name);
        holder.tvName.setText(profile.name);
        // Both branches set the visibility of the button and of the status icon, because a
        // recycled row keeps whatever state its previous profile left.
        if (delBtnListener != null) {
            // The profile tag lets the listener tell which member's delete button was pressed.
            holder.btnDelete.setTag(profile);
            holder.btnDelete.setOnClickListener(delBtnListener);
            holder.btnDelete.setVisibility(View.VISIBLE);
            holder.ivStatus.setVisibility(View.GONE);
        } else {
            holder.btnDelete.setVisibility(View.GONE);
            // Only status 1 shows the icon.
            if (profile.status == 1) {
                holder.ivStatus.setVisibility(View.VISIBLE);
            }
            else {
                holder.ivStatus.setVisibility(View.GONE);
            }
        }
        return v;
    }
    
    public static final class MemberViewHolder {
        WebImageView wvThumbnail;
        TextView tvScreenName;
        TextView tvName;
        Button btnDelete;
        ImageView ivStatus;
    }
}
