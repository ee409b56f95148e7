/*
 * A Gallery that reports each scroll gesture to one optional listener before letting Gallery do
 * its usual scrolling. setOnScrollListener replaces the listener, and passing null stops the
 * reports.
 */
package jp.co.solnevan.mtl.happyballoon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

public class BitGallery extends Gallery {

    private OnScrollListener listener;
    
    public BitGallery(Context context) {
        super(context);
    }

    public BitGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BitGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (listener != null) {
            listener.onScroll(this, e1, e2, distanceX, distanceY);
        }
        // The listener sees the event first; the return value always comes from Gallery's own
        // handling.
        return super.onScroll(e1, e2, distanceX, distanceY);
    }
    
    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }
    
    public interface OnScrollListener {
        public void onScroll(View v, MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
    }
}
