/*
 * Grid view with no behavior of its own; its three constructors forward to GridView so it can be
 * built in code or inflated from layout XML.
 */
package jp.co.solnevan.mtl.happyballoon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class SymbolKeypad extends GridView {

    public SymbolKeypad( Context context, AttributeSet attrs, int defStyleAttr ) {
        super( context, attrs, defStyleAttr );
    }

    public SymbolKeypad( Context context, AttributeSet attrs ) {
        super( context, attrs );
    }

    public SymbolKeypad( Context context ) {
        super( context );
    }
}
