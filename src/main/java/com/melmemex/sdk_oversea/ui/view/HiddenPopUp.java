/*
 * Shows a popup menu list under an anchor view and toggles it open or closed. Fields hold the
 * configuration set through the setters, and every show runs popupWindowSetting, which builds the
 * ListView, adapter and PopupWindow on first use and reapplies background, width, height and
 * dismiss listener on each call, so setter changes take effect at the next show. By default the
 * list has one row, and tapping it dismisses the popup and finishes the host Activity with
 * RESULT_OK. showInMiddle centres the popup horizontally under the anchor.
 */
package com.melmemex.sdk_oversea.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melmemex.sdk_oversea.res.ResourceStringResolver;
import com.melmemex.sdk_oversea.util.Logger;

import java.lang.reflect.Field;

/**
 * 隐藏菜单弹出窗口
 * 
 * 
 */
public class HiddenPopUp {
	/**
	 * 弹出菜单显示界面的LIST
	 */
	private ListView mListView;
	/**
	 * 弹出菜单显示界面Adapter
	 */
	private BaseAdapter mAdapter;
	/**
	 * 弹出菜单显示界面的item点击事件
	 */
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The position is the row index; with the default items the only row is 0, which
			// equals RETURNGAME_ID.
			switch (position) {
			case RETURNGAME_ID:// 返回游戏
				// This branch casts mContext to Activity, so the default listener needs the
				// constructor to receive an Activity.
				mUserPopWindow.dismiss();
				((Activity) mContext).setResult(Activity.RESULT_OK);
				((Activity) mContext).finish();
				break;
			default:
				mUserPopWindow.dismiss();
				break;
			}
		}
	};

	/**
	 * 弹出菜单显示界面Context
	 */
	private Context mContext;
	/**
	 * 弹出菜单显示界面背景图资源id
	 */
	private int mBackgroundDrawableId;
	/**
	 * 弹出菜单界面宽度
	 */
	private int mPopupWindowWidth;
	/**
	 * 弹出菜单界面高度
	 */
	private int mPopupWindowHeight;

	private DisplayMetrics mDisplayMetrics;

	/**
	 * <pre>
	 * 
	 *
	 * 构造方法
	 * @param context
	 * </pre>
	 */
	public HiddenPopUp(Context context) {
		mContext = context;
		// Portrait uses the width and landscape uses the height, so both pick the shorter side: a
		// 1080 by 1920 screen gives 360 in either orientation. Any other orientation value leaves
		// the width at 0.
		mDisplayMetrics = mContext.getResources().getDisplayMetrics();
		int orientation = mContext.getResources().getConfiguration().orientation;
		switch (orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			mPopupWindowWidth = mDisplayMetrics.widthPixels / 3;
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			mPopupWindowWidth = mDisplayMetrics.heightPixels / 3;
			break;
		}
	}

	/**
	 * api级别小于14时，替换popupWindow的滚动监听，
	 * 仅在anchor不为空时调用原监听
	 * 
	 * @param popupWindow
	 */
	private void fixPopupWindowSystemBug(final PopupWindow popupWindow) {
		// Only below API 14: swaps PopupWindow's private scroll listener, reached by reflection,
		// for one that calls the original only while the private anchor field is non-null.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			try {
				final Field fAnchor = PopupWindow.class
						.getDeclaredField("mAnchor");
				fAnchor.setAccessible(true);
				Field fListener = PopupWindow.class
						.getDeclaredField("mOnScrollChangedListener");
				fListener.setAccessible(true);
				final ViewTreeObserver.OnScrollChangedListener originalListener = (ViewTreeObserver.OnScrollChangedListener) fListener
						.get(popupWindow);
				ViewTreeObserver.OnScrollChangedListener listener = new ViewTreeObserver.OnScrollChangedListener() {
					public void onScrollChanged() {
						try {
							View anchor = (View) fAnchor.get(popupWindow);
							if (anchor != null) {
								originalListener.onScrollChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				fListener.set(popupWindow, listener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取popupwindow宽度
	 * 
	 * @return
	 */
	private int getPopWindowWidth() {

		// Returns the width from the constructor or from setPopupWindowWidth, whichever was set
		// last.
		return mPopupWindowWidth;
	}

	private int getResId(String str, String type) {
		return mContext.getResources().getIdentifier(str, type,
				mContext.getPackageName());
	}

	/**
	 * 判断popupwindow是否正在显示  
	 * 
	 * @return
	 */
	public boolean isShowing() {
		return this.mUserPopWindow != null && this.mUserPopWindow.isShowing();
	}

	/**
	 * 强制隐藏弹出菜单
	 */
	public void hidePopupWindow() {
		if (this.mUserPopWindow != null && this.mUserPopWindow.isShowing()) {
			this.mUserPopWindow.dismiss();
		}
	}

	/**
	 * 下拉弹出窗口
	 */
	private PopupWindow mUserPopWindow;

	private PopupWindow.OnDismissListener mOnDismissListener;

	/**
	 * 隐藏弹出菜单
	 */
	private void hide() {
		// Callers only reach this after checking that mUserPopWindow is non-null.
		mUserPopWindow.dismiss();
	}

	/**
	 * 设置popupwindow的内容、宽度，高度，点击事件，显示隐藏dismisslistener事件，显示效果
	 */
	private void popupWindowSetting() {

		// 设置listview
		if (mListView == null) {
			// The default list is inflated only when setListView was never called; later shows
			// reuse it.
			Logger.log("HiddenPopUp popupWindowSetting mListView == null");
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mListView = (ListView) inflater.inflate(getResId(
					"lib_menu_hiddenpop_list", "layout"), null);
			// The popup is created focusable, so key events go to this list; BACK or MENU on
			// key-down closes the popup and consumes the event.
			mListView.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
					if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
						switch (keyCode) {
						case KeyEvent.KEYCODE_MENU:
						case KeyEvent.KEYCODE_BACK:
							mUserPopWindow.dismiss();
							return true;
						}
					}
					return false;
				}
			});
		}
		// 设置背景样式
		if (mBackgroundDrawableId == 0) {
			// A background id of 0 means none was set, so the default drawable is used.
			mListView.setBackgroundResource(ResourceStringResolver
					.getResId(mContext, "lib_menu_hiddenpop_bg",
							"drawable"));
		} else {
			mListView.setBackgroundResource(mBackgroundDrawableId);
		}
		// 设置ListView item点击事件
		mListView.setOnItemClickListener(mItemClickListener);
		// listview添加适配器
		if (mAdapter == null) {
			mAdapter = new PopUpItemAdapter();
		}
		// Setting the adapter and notifying on each show makes a new item array from setItems
		// appear in the default adapter.
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		// 开启弹出功能
		if (mUserPopWindow == null) {
			// Built once with the current list and width; later shows only update the width below.
			mUserPopWindow = new PopupWindow(mListView, mPopupWindowWidth,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			fixPopupWindowSystemBug(mUserPopWindow);
			mUserPopWindow.setBackgroundDrawable(new BitmapDrawable());
			mUserPopWindow.setOutsideTouchable(false);
			mUserPopWindow.setAnimationStyle(getResId(
					"lib_pop_to_left_top", "anim"));
		} else {
			mUserPopWindow.setWidth(mPopupWindowWidth);
		}

		// A height of 0 means unset and falls back to wrapping the list's content.
		if (this.mPopupWindowHeight != 0) {
			mUserPopWindow.setHeight(mPopupWindowHeight);
		} else {
			mUserPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// Only a non-null listener is applied, so a listener set earlier stays attached after a
		// later null.
		if (this.mOnDismissListener != null) {
			mUserPopWindow.setOnDismissListener(this.mOnDismissListener);
		}
	}

	/**
	 * 设置并显示popupwindow
	 * 
	 * @param anchor
	 *            popupwindow自动寻找view 位置的坐标
	 */
	private void show(View anchor) {
		popupWindowSetting();
		mUserPopWindow.showAsDropDown(anchor);
	}

	private void showInMiddle(View anchor){
		popupWindowSetting();

		int popupWindowWidth = getPopWindowWidth();
		int anchorWidth = anchor.getWidth();

		// Offset that centres the popup under the anchor: a 360 wide popup under a 120 wide anchor
		// gives delta 120, so the popup starts 120 pixels left of the anchor. A wider anchor makes
		// delta negative and shifts the popup right.
		int delta = (popupWindowWidth - anchorWidth)/2;

		mUserPopWindow.showAsDropDown(anchor, -delta, 0);
	}

	public void showAndHide(View anchor) {
		// Toggles: before the first show there is no window, so it shows; afterwards it closes an
		// open popup or reopens a closed one.
		if (this.mUserPopWindow == null) {
			this.show(anchor);
		} else {
			if (this.mUserPopWindow.isShowing()) {
				this.hide();
			} else {
				this.show(anchor);
			}
		}
	}

	public void showAndHideInMiddle(View anchor) {
		if (this.mUserPopWindow == null) {
			this.showInMiddle(anchor);
		} else {
			if (this.mUserPopWindow.isShowing()) {
				this.hide();
			} else {
				this.showInMiddle(anchor);
			}
		}
	}

	/**
	 * <pre>
	 * 设置显示界面
	 * 
	 * @param layoutResID
	 * </pre>
	 */
	public void setListView(int layoutResID) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout's root must be a ListView, as the result is cast to one.
		mListView = (ListView) inflater.inflate(layoutResID, null);

	}

	/**
	 * <pre>
	 * 设置数据适配器
	 * 
	 * @param adapter
	 * </pre>
	 */
	public void setAdapter(BaseAdapter adapter) {
		// A custom adapter replaces PopUpItemAdapter, so setItems no longer affects what is shown.
		mAdapter = adapter;
	}

	public void setItems(String[] items) {
		// Read by the default adapter for row count and text, and row positions reach the click
		// listener in this order.
		mItemTexts = items;
	}

	/**
	 * <pre>
	 * 设置listview的item点击事件
	 * 
	 * @param listener
	 * </pre>
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		// Replaces the default listener, including its Activity-finishing row 0, from the next
		// show on.
		mItemClickListener = listener;
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		mOnDismissListener = listener;
	}

	/**
	 * <pre>
	 * 设置背景图
	 * 
	 * @param drawableId
	 *            图片资源id 例如： R.drawable.bg
	 * </pre>
	 */
	public void setBackground(int drawableId) {
		mBackgroundDrawableId = drawableId;
	}

	/**
	 * <pre>
	 * 设置宽度
	 * 
	 * @param width
	 * </pre>
	 */
	public void setPopupWindowWidth(int width) {
		mPopupWindowWidth = width;
	}

	/**
	 * <pre>
	 * 设置高度
	 * 
	 * @param height
	 * </pre>
	 */
	public void setPopupWindowHeight(int height) {
		mPopupWindowHeight = height;
	}

	/**
	 * <pre>
	 * 获取PopupWindow设置的高度
	 * 
	 * @return height
	 * </pre>
	 */
	public int getPopupWindowHeight() {
		return mPopupWindowHeight;
	}

	/**
	 * Row 0 of the default item array, matched by position in the default click listener.
	 */
	public static final int RETURNGAME_ID = 0;

	public static final String RETURNGAME_TEXT = "返回游戏";
	public static final int[] POPUP_ITEM_IDS = { RETURNGAME_ID};
	public String[] mItemTexts = { RETURNGAME_TEXT};

	/**
	 * 
	 *
	 * <pre>
	 * PopUpItemAdapter
	 * 
	 * 弹出菜单显示适配器
	 * 
	 * <pre>
	 */
	private class PopUpItemAdapter extends BaseAdapter {

		/**
		 * setTextSize with a float takes scaled pixel units.
		 */
		int textSize = 16;

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getCount()
		 */

		@Override
		public int getCount() {
			return mItemTexts.length;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getItem(int)
		 */

		@Override
		public Object getItem(int position) {

			return mItemTexts[position];
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getItemId(int)
		 */

		@Override
		public long getItemId(int position) {
			return position;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getView(int, android.view.View,
		 * android.view.ViewGroup)
		 */

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new TextView is built for every row and convertView is not reused.
			final TextView tv = new TextView(mContext);
			tv.setText(mItemTexts[position]);
			tv.setTextColor(mContext.getResources().getColor(
					getResId("lib_white", "color")));
			tv.setTextSize(textSize);
			tv.setGravity(Gravity.CENTER);
			// Padding values are in raw pixels, not density-independent units.
			tv.setPadding(0, 20, 0, 20);
			tv.setBackgroundResource(getResId(
					"lib_top_layout_btn_background", "drawable"));
			return tv;
		}

	}
}
