package com.dorratra.smart.cleaner.pro.top2020.virus.widgets.actionview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The back and close control of a screen: a plain button whose word (Back, Close) the layout
 * gives.
 */
public class ActionView extends Button {

    public ActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
