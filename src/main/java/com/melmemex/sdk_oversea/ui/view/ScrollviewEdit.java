/*
 * A ScrollView that never intercepts touches, so each gesture goes to its children first.
 */
package com.melmemex.sdk_oversea.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollviewEdit extends ScrollView
{

    public ScrollviewEdit(Context context)
    {
        this(context, null);
    }

    public ScrollviewEdit(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }


    /**
     * Returning false means the ScrollView never takes over a drag from a child.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        return false;
    }

}
