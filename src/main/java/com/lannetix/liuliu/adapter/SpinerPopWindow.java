/*
 * Shows a ListView inside a focusable PopupWindow and turns a row tap into a callback carrying
 * only the row position. The caller supplies the rows through setAdatper and the receiver through
 * setItemListener. A tap always closes the popup first, then calls the receiver if one is set.
 */
package com.lannetix.liuliu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lannetix.liuliu.mian.R;

/**
 * 输入框下方弹出的下拉列表: 点一行就关闭, 并把行号交给 IOnItemSelectListener。
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {
	private ListView listView;
	private AbstractSpinerAdapter.IOnItemSelectListener itemListener;

	public SpinerPopWindow(Context context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.spiner_window_layout, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup take key events, so the back key can close it.
		setFocusable(true);
		listView = (ListView) view.findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
	}

	public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
		itemListener = listener;
	}

	/**
	 * Any AbstractSpinerAdapter can be set; the position sent back indexes into whatever list that
	 * adapter holds.
	 */
	public void setAdatper(AbstractSpinerAdapter adapter) {
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Dismissal comes first, so the listener runs after the popup is already closing; with no
		// listener set, a tap just closes it.
		dismiss();
		if (itemListener != null) {
			itemListener.onItemClick(position);
		}
	}
}
