/*
 * A LinearLayout that reports every size change, with the new and old width and height, to one
 * optional listener after the normal LinearLayout handling.
 */
package com.melmemex.sdk_oversea.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ResizeLayout extends LinearLayout
{
    private OnResizeListener mOnResizeListener;

    public ResizeLayout(Context context)
    {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ResizeLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // The superclass runs first so its own state is updated before the listener sees the new
        // size.
        super.onSizeChanged(w, h, oldw, oldh);
        if (mOnResizeListener != null)
        {
            mOnResizeListener.onResize(w, h, oldw, oldh);
        }
    }

    public interface OnResizeListener
    {
        void onResize(int w, int h, int oldw, int oldh);
    }

    public void setOnResizeListener(OnResizeListener mOnResizeListener)
    {
        this.mOnResizeListener = mOnResizeListener;
    }
}
