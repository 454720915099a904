// Stand-in for the QQ sign-in SDK (a sign-in service is not rebuilt here). g asks the QQ app
// (com.tencent.mobileqq) to log in by starting it for a result; i reads QQ's answer, whose extras
// make the answer's JSON (openid, access_token, expires_in, nickname, figureurl_qq_1).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class c_2 {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final int REQUEST_LOGIN = 11101;
    private static c_2 sInstance;

    private final String appId;
    private final c.f.b.c.b_2 token = new c.f.b.c.b_2();

    private c_2(String appId) {
        this.appId = appId;
    }

    public static synchronized c_2 b(String appId, Context context) {
        if (sInstance == null) {
            sInstance = new c_2(appId);
        }
        return sInstance;
    }

    public boolean f() {
        return token.accessToken != null && System.currentTimeMillis() < token.expiresAt;
    }

    public void g(Activity activity, String scope, b_2 listener) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(QQ_PACKAGE);
        if (intent == null) {
            listener.b(new d_2(-1, "QQ is not installed"));
            return;
        }
        intent.putExtra("client_id", appId).putExtra("scope", scope);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
    }

    public static boolean i(int requestCode, int resultCode, Intent data, b_2 listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null || data.getExtras() == null) {
            listener.a();
            return true;
        }
        JSONObject answer = new JSONObject();
        try {
            for (String key : data.getExtras().keySet()) {
                answer.put(key, String.valueOf(data.getExtras().get(key)));
            }
        } catch (JSONException e) {
            listener.b(new d_2(-2, e.getMessage()));
            return true;
        }
        if (!answer.has("openid") || !answer.has("access_token")) {
            listener.b(new d_2(-3, "QQ gave no openid or access_token"));
            return true;
        }
        c.f.b.c.b_2.ANSWERS.put(answer.optString("access_token"), answer);
        listener.c(answer);
        return true;
    }

    public void k(String openId) {
        token.openId = openId;
    }

    public void j(String accessToken, String expiresIn) {
        token.accessToken = accessToken;
        token.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
    }

    public String d() {
        return token.openId;
    }

    public c.f.b.c.b_2 e() {
        return token;
    }

    public void h(Context context) {
        token.openId = null;
        token.accessToken = null;
        token.expiresAt = 0;
    }
}
