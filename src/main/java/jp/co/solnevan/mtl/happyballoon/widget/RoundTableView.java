/*
 * Stacks the given row views vertically and gives them rounded-table backgrounds. A single row
 * gets the single-row drawable; otherwise the first row gets the top drawable, the last gets the
 * bottom drawable and the rows between get the center drawable. Rows after the first overlap the
 * previous row through a negative top margin, so adjacent borders merge. Backgrounds, margins and
 * click handlers are applied only once, in the constructor, so calling the setters afterwards does
 * not restyle rows already added.
 */
package jp.co.solnevan.mtl.happyballoon.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import jp.co.solnevan.mtl.happyballoon.R;

/***
 * 角を丸く囲ったテーブルを表示します。
 * 
 */
public class RoundTableView extends LinearLayout {

    /**
     * The list constructor keeps the list as passed in, so the caller's list and getViewList share
     * it.
     */
    private ArrayList<View> viewList;
    
    /**
     * When this is null, the rows get no click handler.
     */
    private OnItemClickListener listener;
    
    // ================= DEFAULT RESOURCE =================
    
    private int strokeWidth = 1; 
    
    private int backgroundResourceTop = R.drawable.round_table_view_row_top_selector;
    
    private int backgroundResourceCenter = R.drawable.round_table_view_row_center_selector;
    
    private int backgroundResourceBottom = R.drawable.round_table_view_row_bottom_selector;
    
    private int backgroundResourceSingle = R.drawable.round_table_view_row_single_selector;
    
    /**
     * ListViewのクリック通知と同じ使い方をすればよい。でも特にListViewである必要なし。
     */
    public interface OnItemClickListener {
        /**
         * position is the row index, and id is the clicked view's id.
         */
        void onItemClick(ViewGroup parent, View view, int position, long id);
    }

    public RoundTableView(Context context, View view, OnItemClickListener listener) {
        super(context);
        // Wraps the single row in a list so that inflateViews handles both constructors the same
        // way; that row gets the single-row background.
        viewList = new ArrayList<View>(1);
        viewList.add(view);
        this.listener = listener;
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflateViews();
    }
    
    public RoundTableView(Context context, ArrayList<View> viewList, OnItemClickListener listener) {
        super(context);
        this.viewList = viewList;
        this.listener = listener;
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflateViews();
    }
    
    private void inflateViews() {
        if (viewList != null) {
            // One LayoutParams object is shared by every row after the first. With strokeWidth 1
            // the top margin is -2 pixels, which pulls each row up over the previous row's border.
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, -(strokeWidth*2), 0, 0);
            for (int i = 0; i < viewList.size(); i++) {
                View v = viewList.get(i);
                Drawable d;
                // For three rows, index 0 gets top, index 1 center and index 2 bottom. The first
                // row keeps its own layout parameters and has no negative margin.
                if (viewList.size() == 1) {
                    d = getResources().getDrawable(backgroundResourceSingle);
                } else if (i == 0) {
                    d = getResources().getDrawable(backgroundResourceTop);
                } else if ( i == viewList.size()-1) {
                    d =  getResources().getDrawable(backgroundResourceBottom);
                    v.setLayoutParams(lp);
                } else {
                    d =  getResources().getDrawable(backgroundResourceCenter);
                    v.setLayoutParams(lp);
                }
                v.setBackgroundDrawable(d);
                if (listener != null) {
                    // The loop index is copied into a final local so that each handler reports its
                    // own row.
                    final int index = i;
                    v.setOnClickListener(new OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            listener.onItemClick(RoundTableView.this, v, index, v.getId());
                        }
                    });
                }
                // A row that already has a parent makes addView throw IllegalStateException.
                addView(v);
            }
        }
    }

    public ArrayList<View> getViewList() {
        return viewList;
    }

    /**
     * Replacing the list neither removes nor adds any child views.
     */
    public void setViewList(ArrayList<View> viewList) {
        this.viewList = viewList;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * The width is read only during construction, so a new value affects no existing rows.
     */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public int getBackgroundResourceTop() {
        return backgroundResourceTop;
    }

    public void setBackgroundResourceTop(int backgroundResourceTop) {
        this.backgroundResourceTop = backgroundResourceTop;
    }
    
    public int getBackgroundResourceCenter() {
        return backgroundResourceCenter;
    }

    public void setBackgroundResourceCenter(int backgroundResourceCenter) {
        this.backgroundResourceCenter = backgroundResourceCenter;
    }

    public int getBackgroundResourceBottom() {
        return backgroundResourceBottom;
    }

    public void setBackgroundResourceBottom(int backgroundResourceBottom) {
        this.backgroundResourceBottom = backgroundResourceBottom;
    }

    public int getBackgroundResourceSingle() {
        return backgroundResourceSingle;
    }

    public void setBackgroundResourceSingle(int backgroundResourceSingle) {
        this.backgroundResourceSingle = backgroundResourceSingle;
    }

}
