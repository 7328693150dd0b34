/*
 * Shows a list of strings in a dialog and reports the tapped position to a listener before
 * dismissing itself. The constructor copies the labels into a list that an inner adapter reads.
 * show sizes the window to 80% of the display's shorter side just before displaying it.
 */
package com.melmemex.sdk_oversea.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melmemex.sdk_oversea.res.ResourceStringResolver;
import com.melmemex.sdk_oversea.util.DensityUtil;

import java.util.ArrayList;

/** 
 * 选择项Dialog 
 */
public class SelectDialog extends Dialog{
	
	private Context mContext;
	/**
	 * Labels copied in order from the constructor array, so list positions match array indices.
	 */
	private ArrayList<String> mTextList=new ArrayList<String>();
	private LibOnItemSelectedListener mOnItemSelectedListener;
	
	/**
	 * 构造函数
	 * @param context
	 * @param array 显示项名称
	 */
	public SelectDialog(Context context,String[] array){
		// The dialog style is resolved by name, and the array must not be null because it is
		// iterated directly.
		super(context,ResourceStringResolver.getResId(context, "LibDialog", "style"));
		mContext=context;
		for(String item:array){
			mTextList.add(item);
		}
		initView();
	};
	

	
	/**
	 * Inflates the layout, binds the list to the adapter and installs the click handler; the
	 * constructor calls it once.
	 */
	public void initView(){
		
		View view = LayoutInflater.from(mContext).inflate(ResourceStringResolver.getResId(mContext, "lib_dialog_select", "layout"),null);
		ListView listView=(ListView) view.findViewById(ResourceStringResolver.getResId(mContext, "lib_select_list", "id"));
		
		listView.setAdapter(new SelectListAdapter());
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener is called without a null check, so setOnItemSelectedListener must
				// be called before an item can be tapped.
				mOnItemSelectedListener.onItemSelected(position);
				dismiss();
			}
		});

		setContentView(view);
		
	}
	
	/**
	 * 选择项点击回调
	 * @param onItemSelectedListener
	 */
	public void setOnItemSelectedListener(LibOnItemSelectedListener onItemSelectedListener) {
		mOnItemSelectedListener = onItemSelectedListener;
	}


	@Override
	public void show() {
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.gravity = Gravity.CENTER;
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		// Example: on a 1080 by 1920 display the shorter side is 1080, giving a width of 864 px;
		// the height wraps the content.
		double size=(d.getWidth()<d.getHeight()?d.getWidth():d.getHeight())*0.8;
		lp.width =(int)size;//对话框宽为短边80%
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		super.show();
	}




	private class SelectListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mTextList.size();
		}

		@Override
		public Object getItem(int position) {
			return mTextList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Item ids are simply the positions.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv;
			// New rows are styled once when created; a recycled view keeps that styling and only
			// gets its text replaced.
			if(convertView==null){
				tv=new TextView(mContext);
				tv.setBackgroundResource(ResourceStringResolver.getResId(mContext, "lib_select_dialog_item_selector", "drawable"));
				tv.setTextColor(mContext.getResources().getColor(ResourceStringResolver.getResId(mContext, "lib_selectdialog_text", "color")));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				int padding=DensityUtil.dp(mContext, 12);
				tv.setPadding(padding, padding, padding, padding);
				tv.setGravity(Gravity.CENTER);
			}else{
				tv=(TextView)convertView;
			}
			tv.setText(mTextList.get(position));
			return tv;
		}
		
	}
	
	public interface LibOnItemSelectedListener{
		void onItemSelected(int position);
	}

}
