// Stand-in for the FancyToast library, which no registry here serves: a plain Toast with the
// message; the type and the icon flag only styled the real one.
package com.shashank.sony.fancytoastlib;

import android.content.Context;
import android.widget.Toast;

public class FancyToast {

    public static Toast makeText(Context context, String message, int duration, int type, boolean androidIcon) {
        return Toast.makeText(context, message, duration);
    }
}
