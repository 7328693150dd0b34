/*
 * Modal text-entry dialog. The constructor stores the listener, length limit, initial text and
 * title, and onCreate applies them to the dialog layout. As the user types, a label shows how many
 * characters are left. Either button reports to the listener and then closes the dialog.
 */
package com.dravobex.mksn;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class EditDialog extends Dialog {
	/**
	 * Receives 0 from button1 and 1 from button2, with this dialog as the DialogInterface.
	 */
	DialogInterface.OnClickListener m_OkListener = null;
	/**
	 * A value of zero or less installs no length filter in onCreate.
	 */
	int m_maxLength = 0;
	String inputText;
	String inputTitle;
	private final View.OnClickListener m_OnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			// The two checks are independent, and dismiss runs after either button, so a press
			// always closes the dialog after the listener returns.
			if (view.getId() == R.id.button1) {
				m_OkListener.onClick(EditDialog.this, 0);
			}
			if (view.getId() == R.id.button2) {
				m_OkListener.onClick(EditDialog.this, 1);
			}
			dismiss();
		}
	};

	public EditText getEditText() {
		return (EditText) findViewById(R.id.editText1);
	}

	public EditDialog(Context context, DialogInterface.OnClickListener listener, int maxLength, String text, String title) {
		super(context);
		m_OkListener = listener;
		m_maxLength = maxLength;
		this.inputText = text;
		this.inputTitle = title;
		Log.v(EditDialog.this.getClass().getName(), "inputText = " + "Text:" + inputText);
		Log.v(EditDialog.this.getClass().getName(), "inputTitle = " + "Title:" + inputTitle);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to run before setContentView, because Android rejects window features
		// once content has been added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog);
		setCanceledOnTouchOutside(false); // Sets whether this dialog is
											// canceled when touched outside the
											// window's bounds.

		final TextView leftText = ((TextView) findViewById(R.id.textView2));
		// Starts blank. The TextWatcher is added after the initial setText, so the counter only
		// appears after the first edit.
		leftText.setText("");
		Log.v(EditDialog.this.getClass().getName(), "leftText.setText:" + inputText);

		Button btn = ((Button) findViewById(R.id.button1));
		btn.setOnClickListener(m_OnClickListener);

		final TextView titleText = (TextView) findViewById(R.id.textView1);
		titleText.setText(inputTitle);// setText这里需要动态修改
		Log.v(EditDialog.this.getClass().getName(), "titleText.setText:" + inputTitle);

		btn = ((Button) findViewById(R.id.button2));
		btn.setOnClickListener(m_OnClickListener);
		EditText editText = getEditText();
		// m_editorListener is a field initializer, so it is already set before onCreate runs.
		editText.setOnEditorActionListener(m_editorListener);
		editText.setAutoLinkMask(0);
		editText.setText(inputText);// 设置内容
		editText.setInputType(InputType.TYPE_CLASS_TEXT); // TYPE_CLASS_NUMBER
															// 数字、TYPE_CLASS_TEXT
															// 文字
		editText.setAutoLinkMask(0);
		if (m_maxLength > 0) {
			// A LengthFilter truncates typed or pasted input at m_maxLength characters.
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(m_maxLength) });
		}
		editText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String str = s.toString();
				int textLength = str.length();
				// Example: with m_maxLength 10 and text "abc", left is 7, "%-4d" pads it to "7
				// ", and the label reads "残 7   ".
				int left = (m_maxLength - textLength);
				String leftStr = String.format("%-4d", left);
				leftText.setText("残 " + leftStr);
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		// Asks for the soft keyboard to be shown while the dialog window is visible.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	private final TextView.OnEditorActionListener m_editorListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Returning true marks the action as consumed. Key-driven actions, which carry a
			// KeyEvent, are swallowed, while IME action buttons, which pass a null event, fall
			// through to default handling.
			return event != null;
		}
	};
}
