/*
 * Fills a keypad row with one symbol's image, inflating keypad_item only when no recycled view is
 * passed in.
 */
package jp.co.solnevan.mtl.happyballoon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

import jp.co.solnevan.mtl.happyballoon.R;
import jp.co.solnevan.mtl.happyballoon.dto.SymbolDto;
import jp.co.solnevan.mtl.happyballoon.manager.SymbolManager;
import jp.co.solnevan.mtl.happyballoon.util.ImageUtil;

public class KeypadAdapter extends ArrayAdapter<SymbolDto> {

    public KeypadAdapter(Context context, int textViewResourceId, List<SymbolDto> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(getContext()).inflate(R.layout.keypad_item, parent, false);
        }
        ImageView key = (ImageView) v.findViewById(R.id.keypad_key_imageview);
        SymbolDto symbol = getItem(position);
        // BitViewと同じく、URLがなければ同梱のリソース、あればfilesに保存した画像
        if (symbol.url == null) {
            key.setImageResource(symbol.resource);
        } else {
            // The file name comes from SymbolManager.toFileName, the same mapping SplashActivity's
            // save task uses when it writes the downloaded images, so both sides name the same
            // file.
            key.setImageBitmap(ImageUtil.readImage(getContext(), SymbolManager.toFileName(symbol.url)));
        }
        return v;
    }
}
