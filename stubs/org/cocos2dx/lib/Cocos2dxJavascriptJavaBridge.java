// Stand-in for the Cocos2d-x engine's JavaScript bridge. There is no JavaScript engine and no game
// script here, so each script the game is handed is written to the log under the tag "evalString".
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "evalString";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
