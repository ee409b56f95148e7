/*
 * Lays out member thumbnails in a row, each inflated from member_thumbnail_view_item with an image
 * loaded from the member's URL and a status icon. addMember grows memberList and viewList
 * together, so the same index refers to the same member in both; setSelected relies on this. Each
 * thumbnail layout carries its MemberDto as a tag so a click handler can tell which member was
 * tapped. The public id constants let callers find those inner views.
 */
package jp.co.solnevan.mtl.happyballoon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import jp.co.solnevan.mtl.happyballoon.R;
import jp.co.solnevan.mtl.happyballoon.dto.response.MemberDto;

public class MemberThumbnailView extends LinearLayout {

    private Context context;

    private LayoutInflater inflater;

    private ArrayList<View> viewList;

    private ArrayList<MemberDto> memberList;

    public final static int THUMBNAIL_LAYOUT_ID = R.id.member_thumbnail_view_item_thumbnail_layout;

    public final static int THUMBNAIL_WEBIMAGEVIEW_ID = R.id.member_thumbnail_view_item_thumbnail_webimageview;
    
    public final static int STAUTUS_ICON_ID = R.id.member_thumbnail_view_item_status_imageview;

    public MemberThumbnailView(Context context) {
        super(context);
        viewList = new ArrayList<View>();
        memberList = new ArrayList<MemberDto>();
        this.context = context;
        initialize();
    }

    public MemberThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewList = new ArrayList<View>();
        memberList = new ArrayList<MemberDto>();
        this.context = context;
        initialize();
    }

    /**
     * メンバーを追加します
     * 
     * @param member
     */
    public void addMember(MemberDto member) {
        memberList.add(member);
        // Inflating with no parent drops the layout parameters of the item's root element, so the
        // item gets LinearLayout defaults when it is added.
        View root = inflater.inflate(R.layout.member_thumbnail_view_item, null);
        WebImageView thumbnail = (WebImageView) root.findViewById(R.id.member_thumbnail_view_item_thumbnail_webimageview);
        ImageView statusIcon = (ImageView) root.findViewById(R.id.member_thumbnail_view_item_status_imageview);
        thumbnail.setImageUrl(member.image);
        thumbnail.loadImage();
        // Status 0 and status 1 get their own icons; any other value hides the icon and frees its
        // space.
        if (member.status == 0) {
            statusIcon.setImageResource(R.drawable.img_member_status_0);
                
        } else if (member.status == 1) {
            statusIcon.setImageResource(R.drawable.img_member_status_1);
        } else {
            statusIcon.setVisibility(View.GONE);
        }
        viewList.add(root);
        View v = root.findViewById(R.id.member_thumbnail_view_item_thumbnail_layout);
        // A click listener reads this tag to find the member.
        v.setTag(member);
        addView(root);
    }

    /**
     * 指定したメンバーを選択状態にします
     * 
     * @param userId
     */
    public void setSelected(String userId) {
        // userId must not be null, since equals is called on it. Every member whose id matches is
        // highlighted, and the backgrounds of all the others are cleared.
        int i = 0;
        for (MemberDto member : memberList) {
            View v = viewList.get(i).findViewById(R.id.member_thumbnail_view_item_thumbnail_layout);
            if (userId.equals(member.id)) {
                v.setBackgroundResource(R.drawable.shape_bg_member_thumnail);
            } else {
                v.setBackgroundResource(0);
            }
            i++;
        }
    }

    /**
     * 選択状態をすべて解除
     */
    public void removeSeelcted() {
        for (int i = 0; i < viewList.size(); i++) {
            // A background color of 0 is transparent, which clears the selection highlight.
            viewList.get(i).findViewById(R.id.member_thumbnail_view_item_thumbnail_layout).setBackgroundColor(0);
        }
    }

    /**
     * クリック設定
     */
    public void setOnclickListener(OnClickListener listener) {
        // Only views already added get the listener; members added afterwards have none until this
        // method is called again.
        for (View view : viewList) {
            View v = view.findViewById(R.id.member_thumbnail_view_item_thumbnail_layout);
            v.setOnClickListener(listener);
        }
    }

    private void initialize() {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}
