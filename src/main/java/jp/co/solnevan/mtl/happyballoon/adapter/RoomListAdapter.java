/*
 * Builds each room row: thumbnails holding the owner and then the members, a gallery of the room's
 * bits that opens on the newest one, and badges for new rooms and rooms without bits. The same
 * owner-first member list feeds both the thumbnails and BitAdapter, so a sender's index picks its
 * thumbnail and feeds its background choice. Clicks and scrolls go to the adapter's context, which
 * must implement View.OnClickListener, AdapterView.OnItemClickListener and
 * BitGallery.OnScrollListener, or the casts fail.
 */
package jp.co.solnevan.mtl.happyballoon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.solnevan.mtl.happyballoon.R;
import jp.co.solnevan.mtl.happyballoon.dto.response.BitDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.MemberDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.RoomDto;
import jp.co.solnevan.mtl.happyballoon.util.UiUtil;
import jp.co.solnevan.mtl.happyballoon.widget.BitGallery;
import jp.co.solnevan.mtl.happyballoon.widget.BitView;
import jp.co.solnevan.mtl.happyballoon.widget.MemberThumbnailView;

/**
 * ルーム一覧の行。コンテキストのアクティビティがサムネイルとビットのクリック、スクロールを受け取る。
 */
public class RoomListAdapter extends ArrayAdapter<RoomDto> {

    public RoomListAdapter(Context context, int textViewResourceId, List<RoomDto> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RoomDto room = getItem(position);
        // A new row is inflated on every call, ignoring convertView, so each row carries its own
        // gallery and listeners.
        View row = LayoutInflater.from(getContext()).inflate(R.layout.room_list_item, parent, false);
        row.setBackgroundResource(UiUtil.getRoomBackground(position));

        // オーナー、メンバーの順
        final ArrayList<MemberDto> members = new ArrayList<MemberDto>();
        // The owner sits at index 0 and members follow from 1; these are the positions
        // BitAdapter.indexOf reports.
        members.add(room.owner);
        members.addAll(room.members);
        final MemberThumbnailView thumbnails = (MemberThumbnailView) row
                .findViewById(R.id.member_list_item_thumbnailview);
        for (MemberDto member : members) {
            thumbnails.addMember(member);
        }
        thumbnails.setOnclickListener((View.OnClickListener) getContext());

        BitGallery gallery = (BitGallery) row.findViewById(R.id.room_list_item_bit_gallery);
        gallery.setAdapter(new BitAdapter(getContext(), room.bit, members));
        // The row position is stored on the gallery as a tag, so a listener given only the gallery
        // can tell which room it belongs to.
        gallery.setTag(R.string.tag_id_bitgallery_room_position, position);
        gallery.setOnItemClickListener((AdapterView.OnItemClickListener) getContext());
        gallery.setOnScrollListener((BitGallery.OnScrollListener) getContext());
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // 表示中のビットの送信者を選択状態にする
                MemberDto owner = room.bit.get(position).owner;
                // A bit with no owner clears the highlight instead of selecting an id.
                if (owner != null) {
                    thumbnails.setSelected(owner.id);
                } else {
                    thumbnails.removeSeelcted();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                thumbnails.removeSeelcted();
            }
        });
        // 最新のビット（反転後の末尾）を表示する
        gallery.setSelection(room.bit.size() - 1);

        row.findViewById(R.id.room_list_item_new_imageview).setVisibility(
                room.isNew ? View.VISIBLE : View.GONE);
        // ビットのないルームにはIDのないダミーだけが入っている
        boolean noBit = room.bit.size() == 1 && room.bit.get(0).id == null;
        row.findViewById(R.id.room_list_item_start_imageview).setVisibility(
                noBit ? View.VISIBLE : View.GONE);
        return row;
    }

    /**
     * ギャラリーのビット
     */
    private static class BitAdapter extends ArrayAdapter<BitDto> {

        /**
         * The owner-first list shared with the row's thumbnails; indexOf searches it.
         */
        private final List<MemberDto> members;

        public BitAdapter(Context context, List<BitDto> bits, List<MemberDto> members) {
            super(context, 0, bits);
            this.members = members;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BitDto bit = getItem(position);
            View v = LayoutInflater.from(getContext()).inflate(R.layout.bit_gallery_item, parent, false);
            ((BitView) v.findViewById(R.id.bit_gallery_item_bitview)).setBitDto(bit);
            // The background depends on the sender's position and the bit id; an unmatched or
            // missing sender gives position -1.
            v.findViewById(R.id.bit_gallery_item_bitview_layout).setBackgroundResource(
                    UiUtil.getBitBackground(indexOf(bit.owner), bit.id));
            ((TextView) v.findViewById(R.id.bit_gallery_item_update_date_textview)).setText(bit.timePast);
            return v;
        }

        /**
         * 送信者がオーナーとメンバーの中で何番目か。見つからない場合は-1。
         */
        private int indexOf(MemberDto owner) {
            // A null owner fails the loop condition at once and gives -1; ids are compared with
            // equals, so owner.id must not be null.
            for (int i = 0; owner != null && i < members.size(); i++) {
                if (owner.id.equals(members.get(i).id)) {
                    return i;
                }
            }
            return -1;
        }
    }
}
