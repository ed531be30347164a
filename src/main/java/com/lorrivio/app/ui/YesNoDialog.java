package com.lorrivio.app.ui;

import android.app.Dialog;
import android.content.Context;

/**
 * A yes/no question dialog; the settings list keeps a field of it but shows none yet.
 */
public class YesNoDialog extends Dialog {

    public YesNoDialog(Context context) {
        super(context);
    }
}
