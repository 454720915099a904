/*
 * Stores and reads strings in the private mail_settings preferences file; SendMailUtil reads the
 * sender, password, HOST and PORT through getString.
 */
package org.cocos2dx.javascript.email;

import android.content.Context;

// 邮件设置保存在 SharedPreferences 中
public class ShareUtils {
    private static final String SP_NAME = "mail_settings";

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
