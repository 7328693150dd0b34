/*
 * A GridView that measures its full content height instead of a scrolling window, so all rows show
 * when it sits inside another scrolling container.
 */
package com.melmemex.sdk_oversea.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 使没有滚动条的GridView内容显示完整
 *
 */
public class GridViewWithoutScrollBar extends GridView {


	public GridViewWithoutScrollBar(Context context) { 
		super(context); 
	} 

	public GridViewWithoutScrollBar(Context context, AttributeSet attrs) { 
		super(context, attrs); 
	} 

	public GridViewWithoutScrollBar(Context context, AttributeSet attrs, int defStyle) { 
		super(context, attrs, defStyle); 
	} 

	@Override 
	/** 
	 * 设置不滚动 
	 */ 
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
		// A MeasureSpec keeps its mode in the top two bits, so MAX_VALUE shifted right by 2 is the
		// largest size that fits; AT_MOST with it lets the grid grow to all rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(   
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);   
		super.onMeasure(widthMeasureSpec, expandSpec); 
	} 
}
