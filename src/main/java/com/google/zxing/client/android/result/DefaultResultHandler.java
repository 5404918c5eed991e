/*
 * Result handler for scanned codes with no more specific handler: it offers one button, and
 * pressing it shows the parsed result's display text in a short toast.
 */
package com.google.zxing.client.android.result;

import android.app.Activity;
import android.widget.Toast;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.lannetix.liuliu.mian.R;

public class DefaultResultHandler extends ResultHandler {

    public DefaultResultHandler(Activity activity, ParsedResult result, Result rawResult) {
        super(activity, result, rawResult);
    }

    @Override
    public int getButtonCount() {
        return 1;
    }

    @Override
    public int getButtonText(int index) {
        // The index is ignored, so any index gets the same label resource.
        return R.string.button_2;
    }

    @Override
    public void handleButtonPress(int index) {
        Toast.makeText(getActivity(), getResult().getDisplayResult(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public int getDisplayTitle() {
        return R.string.button_3;
    }
    
    
}
