// Stand-in for zxing's Android client class com.google.zxing.client.android.result.ResultHandler
// (the Barcode Scanner app's code, not served by any registry): only the members that
// DefaultResultHandler uses (the raw Result is taken but nothing here reads it). Result and
// ParsedResult come from zxing core.
package com.google.zxing.client.android.result;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

public abstract class ResultHandler {

    private final Activity activity;
    private final ParsedResult result;

    ResultHandler(Activity activity, ParsedResult result, Result rawResult) {
        this.activity = activity;
        this.result = result;
    }

    public final ParsedResult getResult() {
        return result;
    }

    final Activity getActivity() {
        return activity;
    }

    public abstract int getButtonCount();

    public abstract int getButtonText(int index);

    public abstract void handleButtonPress(int index);

    public abstract int getDisplayTitle();
}
