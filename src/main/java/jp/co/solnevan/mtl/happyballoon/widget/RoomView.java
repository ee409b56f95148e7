/*
 * A FrameLayout that fills itself with one plain Gallery as soon as it is constructed, whichever
 * constructor is used.
 */
package jp.co.solnevan.mtl.happyballoon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Gallery;

public class RoomView extends FrameLayout {

    private Gallery gallery;
    
    private Context context;

    public RoomView(Context context) {
        super(context);
        this.context = context;
        initialize();
    }

    public RoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initialize();
    }

    public RoomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initialize();
    }

    /**
     * This method is public, so each extra call adds another full-size Gallery and points the
     * field at the new one.
     */
    public void initialize() {
        gallery = new Gallery(context);
        gallery.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(gallery);
    }
}
