/*
 * Spinner adapter for CustemObject items; every behaviour comes from AbstractSpinerAdapter.
 */
package com.lannetix.liuliu.adapter;

import android.content.Context;

import com.lannetix.liuliu.beans.CustemObject;

public class CustemSpinerAdapter extends AbstractSpinerAdapter<CustemObject>
{
	public CustemSpinerAdapter(Context context)
	{
		super(context);
	}
}
