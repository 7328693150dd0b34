/*
 * An EditText that shows a delete icon as its right compound drawable while it has focus and holds
 * text, and clears the field when that icon is tapped. Text-change and focus-change listeners
 * re-run manageClearButton, which adds or removes the icon; a touch listener checks whether a
 * finger lifted inside the icon's strip at the right edge.
 */
package com.melmemex.sdk_oversea.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 自定义EditText，内部有清除按钮
 *
 */
public class EditTextWithClearButton extends EditText { 

	/**
	 * The clear icon, loaded once in init with its bounds set, and reused on every add.
	 */
	private Drawable mDrawable; 
	/**
	 * Kept to supply the package name for resource lookups in getResId.
	 */
	private Context mContext;

	public EditTextWithClearButton(Context context, AttributeSet attrs, int defStyle) {    
		super(context, attrs, defStyle); 
		this.mContext = context;
		init(); 
	} 

	public EditTextWithClearButton(Context context, AttributeSet attrs) {    
		super(context, attrs); 
		this.mContext = context;
		init(); 
	} 

	public EditTextWithClearButton(Context context) { 
		super(context); 
		this.mContext = context;
		init(); 
	} 

	private void init() { 
		// If no drawable has this name, getIdentifier yields 0 and getDrawable throws, so
		// construction fails.
		this.mDrawable = this.getResources().getDrawable(getResId("lib_select_account_delete", "drawable"));
		// setCompoundDrawables draws using the drawable's existing bounds, so without these the
		// icon would have zero size.
		mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight()); 
		manageClearButton(); 
		this.setOnTouchListener(new OnTouchListener() { 
			public boolean onTouch(View v, MotionEvent event) { 
				EditTextWithClearButton editText = EditTextWithClearButton.this;     
				Drawable rightDrawable = editText.getCompoundDrawables()[2]; 

				// Index 2 is the right drawable, which is non-null only while the button is shown.
				if (rightDrawable != null && event.getAction() == MotionEvent.ACTION_UP) 
				{ 
					// Hit test on the icon strip: with width 400, right padding 10 and an icon 40
					// wide, only x greater than 350 clears the text.
					if (event.getX() > editText.getWidth() - editText.getPaddingRight() - mDrawable.getIntrinsicWidth()) { 
						// Clearing the text fires onTextChanged, which already hides the icon; the
						// next call hides it even if that path did not.
						editText.setText(""); 
						removeClearButton(); 
					} 
				} 
				// Returning false lets the EditText still handle the touch, so cursor placement
				// and focus work as usual.
				return false; 
			} 
		}); 
		this.addTextChangedListener(new TextWatcher() { 

			public void onTextChanged(CharSequence s, int start, int before, int count) { 
				manageClearButton(); 
			} 

			public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
			} 

			public void afterTextChanged(Editable s) { 
			} 
		}); 
		setOnFocusChangeListener( 
				new OnFocusChangeListener() { 

					public void onFocusChange(View v, boolean hasFocus) { 
						manageClearButton(); 
					} 
				} 
				); 
	} 

	/** 
	 * <pre> 
	 * 管理清除按钮的显示和消失 
	 * 
	 * <pre> 
	 * 
	 */ 
	private void manageClearButton() { 

		// The icon is hidden when the text is empty or the field lost focus, and shown only when
		// both hold.
		if (this.getText().toString().equals("") || !isFocused()) { 
			removeClearButton();   
		} else { 
			addClearButton();   
		} 
	} 

	/** 
	 * <pre> 
	 * 添加清除按钮 
	 * 
	 * <pre> 
	 * 
	 */ 
	protected void addClearButton() { 

		// Positions 0, 1 and 3 are left, top and bottom; they are passed back unchanged so only
		// the right slot changes.
		setCompoundDrawables(this.getCompoundDrawables()[0], this.getCompoundDrawables()[1], this.mDrawable, this.getCompoundDrawables()[3]); 
	} 


	protected int getResId(String str,String type){
		// Returns 0 when no resource of that name and type exists in the app's package.
		return getResources().getIdentifier(str, type, mContext.getPackageName());
	}

	/** 
	 * <pre> 
	 * 消除清除按钮 
	 * 
	 * <pre> 
	 * 
	 */ 
	protected void removeClearButton() {  
		setCompoundDrawables(this.getCompoundDrawables()[0], this.getCompoundDrawables()[1], null, this.getCompoundDrawables()[3]); 
	}  
}
