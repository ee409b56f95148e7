/*
 * Shows a bit as a horizontal row of symbol images, holding at most KEY_LIMIT symbols when they
 * are added one at a time. A bit string is converted to a symbol list and back through the
 * SymbolClient obtained in initialize, and every change rebuilds the child views through render.
 * addSymbol and the two remove methods notify the OnSymbolChangeListener with the new count, while
 * setBitStr and setBitDto replace the list without notifying it.
 */
package jp.co.solnevan.mtl.happyballoon.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import jp.co.solnevan.mtl.happyballoon.dto.SymbolDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.BitDto;
import jp.co.solnevan.mtl.happyballoon.manager.SymbolManager;

public class BitView extends LinearLayout {

    /**
     * Only addSymbol checks this limit; a list loaded through setBitStr is used as the client
     * returns it.
     */
    public final static int KEY_LIMIT = 3;

    private ArrayList<SymbolDto> symbolList;

    private SymbolClient symbolClient;

    private Context context;

    private OnSymbolChangeListener listener;

    public BitView(Context context) {
        super(context);
        symbolList = new ArrayList<SymbolDto>(KEY_LIMIT);
        this.context = context;
        initialize();
    }

    public BitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        symbolList = new ArrayList<SymbolDto>(KEY_LIMIT);
        this.context = context;
        initialize();
    }

    public BitView(Context context, String bitStr) {
        super(context);
        symbolList = new ArrayList<SymbolDto>(KEY_LIMIT);
        this.context = context;
        // initialize must run first because the next line needs symbolClient.
        initialize();
        symbolList = symbolClient.getSymbolListFromBitStr(bitStr);
        render();
    }

    public void setOnSymbolChangeListener(OnSymbolChangeListener listener) {
        this.listener = listener;
    }
    
    /**
     * BitDtoをセットします。
     * 
     * @param bitDto
     */
    public void setBitDto(BitDto bitDto) {
        setBitStr(bitDto.text);
    }

    /**
     * ビット文字列をセットします。
     * 
     * @param bitStr
     */
    public void setBitStr(String bitStr) {
        // The returned list replaces the current one, so later add and remove calls change that
        // list.
        symbolList = symbolClient.getSymbolListFromBitStr(bitStr);
        render();
    }

    /**
     * ビット文字列を取得します。
     * 
     * @return
     */
    public String getBitStr() {
        return symbolClient.getBitStrFromSymbolList(symbolList);
    }

    /**
     * SymbolをBitViewに追加します。
     * キーは３つまでです。
     * 
     * @param symbol
     */
    public void addSymbol(SymbolDto symbol) {
        // When three symbols are already held, the call does nothing and the listener is not told.
        if (symbolList.size() < KEY_LIMIT) {
            symbolList.add(symbol);
            render();
            if (listener != null) {
                listener.onAddSymbol(this, symbolList.size());
            }
        }
    }

    /**
     * 末尾のキーを削除
     */
    public void removeSymbol() {
        // Removing from an empty view is ignored, and the listener is not notified.
        if (symbolList.size() != 0) {
            symbolList.remove(symbolList.size() - 1);
            render();
            if (listener != null) {
                listener.onRemoveSymbol(this, symbolList.size());
            }
        }
    }

    /**
     * すべてのキーを削除
     */
    public void removeAllSymbol() {
        // Unlike removeSymbol, this notifies with count 0 even when the view was already empty.
        symbolList.clear();
        render();
        if (listener != null) {
            listener.onRemoveSymbol(this, symbolList.size());
        }
    }

    /**
     * ＵＩのレンダリング
     */
    public void render() {
        // Every child is discarded and recreated, so each change decodes the symbol images again.
        removeAllViews();
        for (SymbolDto symbol : symbolList) {
            addView(getSymbolView(symbol));
        }
    }

    private void initialize() {
        symbolClient = SymbolClient.getInstance(context);
    }

    private ImageView getSymbolView(SymbolDto symbol) {
        ImageView iv = new ImageView(context);
        // The 70 by 70 size is in pixels, not density-independent units.
        iv.setLayoutParams(new LayoutParams(70, 70));
        // A symbol without a URL is a bundled drawable. Otherwise its image is read from the file
        // named by SymbolManager.toFileName in the app's files directory. A missing file leaves
        // the image empty because decodeFile returns null.
        if (symbol.url == null) {
            iv.setImageResource(symbol.resource);
        } else {
            String path = context.getFilesDir() + "/" + SymbolManager.toFileName(symbol.url);
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            iv.setImageBitmap(bitmap);
        }
        return iv;
    }

    public interface OnSymbolChangeListener {
        public void onAddSymbol(View v, int count);

        public void onRemoveSymbol(View v, int count);
    }

}
