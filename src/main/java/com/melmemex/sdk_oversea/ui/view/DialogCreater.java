/*
 * Builds the SDK's dialogs from layout, id, animation, style and string resources, each looked up
 * through ResourceStringResolver by a name and a resource type. The loading, logging-in and
 * welcome factories inflate a layout, fill its message TextView, wrap it in a Dialog with the same
 * custom style, set cancel rules and window gravity, and return the dialog without showing it, so
 * the caller must call show() and later dismiss(). showCommonDialog differs: it builds an
 * AlertDialog with confirm and cancel buttons and shows it at once.
 */
package com.melmemex.sdk_oversea.ui.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmemex.sdk_oversea.res.ResourceStringResolver;

/**
 * 自定义界面--Dialog
 *
 */
public class DialogCreater {

	/**
	 * <pre> 
	 * 显示加载界面 
	 * 
	 * <pre> 
	 * 
	 * @return 
	 * 
	 */ 
	public static Dialog createLoadingDialog(Context context, String msg) { 

		// 获取Dialog布局
		View v = LayoutInflater.from(context).inflate(ResourceStringResolver.getResId(context, "lib_dialog_loading", "layout"), null);
		// 消息文本
		TextView tv = (TextView) v.findViewById(ResourceStringResolver.getResId(context, "lib_message", "id"));
		// The inflated layout must contain a TextView with this id, or findViewById returns null
		// and setText throws.
		tv.setText(msg);
		// 加载动画
		ImageView ivProgressing = (ImageView) v.findViewById(ResourceStringResolver.getResId(context, "lib_progress_icon", "id"));
		// The animation starts on the icon before the dialog exists, so the spinner is already
		// running when the caller shows the dialog.
		Animation animation = AnimationUtils.loadAnimation(context, ResourceStringResolver.getResId(context, "lib_loading_animation", "anim"));
		ivProgressing.startAnimation(animation);
		// 创建自定义样式dialog 
		Dialog loadingDialog = new Dialog(context, ResourceStringResolver.getResId(context, "LibLoadingDialog", "style")); 
		// With cancel turned off, the back key does not close the dialog, so the caller owns
		// dismissal once the work finishes.
		loadingDialog.setCancelable(false); // 不可以取消
		loadingDialog.setContentView(v); 
		// Gravity is written into a copy of the window attributes and then set back, so the change
		// only applies once setAttributes runs.
		WindowManager.LayoutParams params = loadingDialog.getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		loadingDialog.getWindow().setAttributes(params);
		return loadingDialog; 

	}

	/**
	 * 显示正在登录界面
	 * @param context
	 * @param msg
	 * @return
	 */
	public static Dialog createLoginingDialog(Context context, String msg) { 
		// 获取Dialog布局
		View v = LayoutInflater.from(context).inflate(ResourceStringResolver.getResId(context, "lib_dialog_logining", "layout"), null);
		// 消息文本
		TextView tv = (TextView) v.findViewById(ResourceStringResolver.getResId(context, "lib_message", "id"));
		// Same steps as the loading dialog but with the logging-in layout; the only other
		// difference is the window gravity set below.
		tv.setText(msg);
		// 加载动画
		ImageView ivProgressing = (ImageView) v.findViewById(ResourceStringResolver.getResId(context, "lib_progress_icon", "id"));
		Animation animation = AnimationUtils.loadAnimation(context, ResourceStringResolver.getResId(context, "lib_loading_animation", "anim"));
		ivProgressing.startAnimation(animation);
		// 创建自定义样式dialog 
		Dialog loadingDialog = new Dialog(context, ResourceStringResolver.getResId(context, "LibLoadingDialog", "style")); 
		loadingDialog.setCancelable(false); // 不可以取消
		loadingDialog.setContentView(v); 
		WindowManager.LayoutParams params = loadingDialog.getWindow().getAttributes();
		// Pins the dialog to the top edge, centred horizontally, instead of the screen centre used
		// by the loading dialog.
		params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		loadingDialog.getWindow().setAttributes(params);
		return loadingDialog; 

	}

	public static Dialog createWelcomeDialog(Context context, String username){

		// 获取Dialog布局
		View v = LayoutInflater.from(context).inflate(ResourceStringResolver.getResId(context, "lib_dialog_welcome_toast", "layout"), null);
		// 消息文本
		TextView tv = (TextView) v.findViewById(context.getResources().getIdentifier("lib_message", "id", context.getPackageName()));
		//拼接用户名与标题
		String userNameStr = ResourceStringResolver.getString(context, "lib_welcome_back") + username;
		// The text is the resolved welcome prefix followed directly by the user name; a null user
		// name is appended as the text "null" by Java string concatenation.
		tv.setText(userNameStr);
		// 创建自定义样式dialog 
		Dialog welcomeDialog = new Dialog(context, ResourceStringResolver.getResId(context, "LibLoadingDialog", "style")); 
		// Unlike the other two dialogs, this one can be closed by the back key or, through the
		// next line, by a touch outside it.
		welcomeDialog.setCancelable(true); // 可以取消
		welcomeDialog.setCanceledOnTouchOutside(true);
		welcomeDialog.setContentView(v); 
		WindowManager.LayoutParams params = welcomeDialog.getWindow().getAttributes();
		params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		welcomeDialog.getWindow().setAttributes(params);
		return welcomeDialog; 

	}

	/**
	 * Nothing is returned, so the caller cannot dismiss this dialog directly; it closes through
	 * its two buttons, whose listeners may be null.
	 */
	public static void showCommonDialog(Context context, String title, String message, DialogInterface.OnClickListener positiveClickListener, DialogInterface.OnClickListener cancelClickListener){

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		// Button labels come from string resources with these names; the title and message are
		// used exactly as passed.
		builder.setPositiveButton(ResourceStringResolver.getString(context, "DialogCreater_confrim"), positiveClickListener);
		builder.setNegativeButton(ResourceStringResolver.getString(context, "DialogCreater_cancel"), cancelClickListener);
		AlertDialog dialog = builder.create();
		dialog.show();

	}
}
