/*
 * Spinner adapter for plain String items, wholly inherited from AbstractSpinerAdapter.
 */
package com.lannetix.liuliu.adapter;

import android.content.Context;

public class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {

	public NormalSpinerAdapter(Context context) {
		super(context);
	}
}
