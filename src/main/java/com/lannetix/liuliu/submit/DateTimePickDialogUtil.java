/*
 * Shows a date picker dialog preset to a given date and, when the user confirms, writes the picked
 * date into an EditText in the same 年月日 pattern used to parse the start date.
 */
package com.lannetix.liuliu.submit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.lannetix.liuliu.mian.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期选择框: 选中的日期以 "yyyy年MM月dd日" 写入输入框
 */
public class DateTimePickDialogUtil {
	private Activity activity;
	private String initDateTime;
	private SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");

	/** initDateTime: 打开时选中的日期, "yyyy年MM月dd日" */
	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public AlertDialog dateTimePicKDialog(final EditText inputDate) {
		View layout = activity.getLayoutInflater().inflate(R.layout.common_datetime, null);
		final DatePicker datePicker = (DatePicker) layout.findViewById(R.id.datepicker);
		Calendar calendar = Calendar.getInstance();
		// If initDateTime does not match the pattern, the parse fails and the calendar keeps
		// today's date, so the picker opens on today.
		try {
			calendar.setTime(format.parse(initDateTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Calendar.MONTH and DatePicker both count months from zero, so no adjustment is needed.
		datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		return new AlertDialog.Builder(activity).setTitle(initDateTime).setView(layout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Calendar picked = Calendar.getInstance();
						// For example, month index 4 and day 6 are written as "05月06日" after the
						// year; 取消 leaves the field unchanged.
						picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
						inputDate.setText(format.format(picked.getTime()));
					}
				}).setNegativeButton("取消", null).show();
	}
}
