/*
 * Wraps a styled Dialog built from toast_view_alertdialog in a chained builder. builder() must run
 * first, since it inflates the layout and creates the dialog that every other method uses. Each
 * setter returns this, and show() displays the dialog. Each button's click runs its listener and
 * then dismisses.
 */
package com.lannetix.liuliu.krelve.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannetix.liuliu.mian.R;

/**
 * 确认对话框：new CustomAlertDialog(context).builder() 之后设标题、可选的内容 View 和两个按钮，
 * 点按钮先执行其监听再关闭对话框。
 */
public class CustomAlertDialog {
	private final Context context;
	private Dialog dialog;
	private TextView title;
	private LinearLayout group;
	private Button negative, positive;

	public CustomAlertDialog(Context context) {
		this.context = context;
	}

	/**
	 * Calling any setter or show before this throws a NullPointerException, because the views and
	 * the dialog are still null.
	 */
	public CustomAlertDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.toast_view_alertdialog, null);
		title = (TextView) view.findViewById(R.id.txt_title);
		group = (LinearLayout) view.findViewById(R.id.dialog_Group);
		negative = (Button) view.findViewById(R.id.btn_neg);
		positive = (Button) view.findViewById(R.id.btn_pos);
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		return this;
	}

	public CustomAlertDialog setTitle(String text) {
		title.setText(text);
		return this;
	}

	/**
	 * Appends to the group, so calling it twice stacks both views.
	 */
	public CustomAlertDialog setView(View view) {
		group.addView(view);
		return this;
	}

	public CustomAlertDialog setNegativeButton(String text, OnClickListener listener) {
		return setButton(negative, text, listener);
	}

	public CustomAlertDialog setPositiveButton(String text, OnClickListener listener) {
		return setButton(positive, text, listener);
	}

	/**
	 * The listener must not be null: a null one is only used on click and throws then, so the
	 * dialog is left open.
	 */
	private CustomAlertDialog setButton(Button button, String text, final OnClickListener listener) {
		button.setText(text);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs while the dialog is still showing; dismissal follows only if
				// it returns without throwing.
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	/**
	 * With false, the back key no longer closes the dialog, so only the two buttons can.
	 */
	public CustomAlertDialog setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		return this;
	}

	public void show() {
		dialog.show();
	}
}
