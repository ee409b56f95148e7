/*
 * Adapter over profiles that hands all row building to MemberViewInflater.
 */
package jp.co.solnevan.mtl.happyballoon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import jp.co.solnevan.mtl.happyballoon.dto.response.ProfileDto;
import jp.co.solnevan.mtl.happyballoon.widget.MemberViewInflater;

public class MemberListAdapter extends ArrayAdapter<ProfileDto> {

    public MemberListAdapter(Context context, int textViewResourceId, List<ProfileDto> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled view is passed on together with the profile, so any reuse is decided inside
        // MemberViewInflater.
        return MemberViewInflater.getView(getContext(), convertView, getItem(position));
    }
}
