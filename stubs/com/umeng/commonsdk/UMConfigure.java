// Stand-in for the Umeng analytics SDK, which no registry reached here serves: it writes what it
// is given to the log under the tag "UMConfigure".
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.listener.OnGetOaidListener;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static final String TAG = "UMConfigure";

    /**
     * This only logs and ignores pushSecret, whereas Umeng's init starts the SDK.
     */
    public static void init(Context context, int deviceType, String pushSecret) {
        Log.i(TAG, "init " + context.getPackageName() + " deviceType=" + deviceType);
    }

    // A phone with no OAID service has no OAID to give.
    public static void getOaid(Context context, OnGetOaidListener listener) {
        Log.i(TAG, "getOaid: no OAID service");
        listener.onGetOaid(null);
    }
}
