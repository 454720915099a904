/*
 * Reads and writes ints in the private settings preferences file, returning defValue for keys that
 * are absent.
 */
package org.cocos2dx.javascript;

import android.content.Context;

// 保存在 SharedPreferences 中的设置值，重启后仍在
public class SettingsValus {
    private static final String SP_NAME = "settings";

    public static int getValusInt(Context context, String key, int defValue) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static void setValusInt(Context context, String key, int value) {
        // apply writes to disk in the background, and later reads see the new value at once.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
