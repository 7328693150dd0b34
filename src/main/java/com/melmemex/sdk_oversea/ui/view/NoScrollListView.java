/*
 * A ListView that sizes itself to show every row, so it can sit inside a scrolling parent without
 * scrolling on its own.
 */
package com.melmemex.sdk_oversea.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 使没有滚动条的ListView内容显示完整
 *
 */
public class NoScrollListView extends ListView { 
	public NoScrollListView(Context context, AttributeSet attrs) { 
		super(context, attrs); 
	} 

	@Override 
	/** 
	 * 设置不滚动 
	 */ 
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
		// The largest size a MeasureSpec can hold, with mode AT_MOST, lets the list measure its
		// full content height.
		int expandSpec = MeasureSpec.makeMeasureSpec(   
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);   
		super.onMeasure(widthMeasureSpec, expandSpec); 
	} 

}
