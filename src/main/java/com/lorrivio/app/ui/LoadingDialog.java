package com.lorrivio.app.ui;

import android.app.Dialog;
import android.content.Context;

import com.github.ybq.android.spinkit.SpinKitView;

/**
 * A dialog that shows only a spinner while a request runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(new SpinKitView(context));
    }
}
