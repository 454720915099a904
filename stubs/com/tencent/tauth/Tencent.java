// Stand-in for the QQ sign-in SDK (a sign-in service is not rebuilt here). login asks the QQ app
// (com.tencent.mobileqq) to log in by starting it for a result; onActivityResultData reads QQ's
// answer, whose extras make the answer's JSON (openid, access_token, expires_in, nickname,
// figureurl_qq_1).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final int REQUEST_LOGIN = 11101;
    private static Tencent sInstance;

    private final String appId;
    private final QQToken token = new QQToken();

    private Tencent(String appId) {
        this.appId = appId;
    }

    /**
     * The context is ignored here, whereas the QQ SDK keeps it for its own work.
     */
    public static synchronized Tencent createInstance(String appId, Context context) {
        if (sInstance == null) {
            sInstance = new Tencent(appId);
        }
        return sInstance;
    }

    public boolean isSessionValid() {
        return token.accessToken != null && System.currentTimeMillis() < token.expiresAt;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(QQ_PACKAGE);
        if (intent == null) {
            listener.onError(new UiError(-1, "QQ is not installed"));
            return;
        }
        intent.putExtra("client_id", appId).putExtra("scope", scope);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null || data.getExtras() == null) {
            listener.onCancel();
            return true;
        }
        JSONObject answer = new JSONObject();
        try {
            for (String key : data.getExtras().keySet()) {
                answer.put(key, String.valueOf(data.getExtras().get(key)));
            }
        } catch (JSONException e) {
            listener.onError(new UiError(-2, e.getMessage()));
            return true;
        }
        if (!answer.has("openid") || !answer.has("access_token")) {
            listener.onError(new UiError(-3, "QQ gave no openid or access_token"));
            return true;
        }
        QQToken.ANSWERS.put(answer.optString("access_token"), answer);
        listener.onComplete(answer);
        return true;
    }

    public void setOpenId(String openId) {
        token.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.accessToken = accessToken;
        token.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
    }

    public String getOpenId() {
        return token.openId;
    }

    public QQToken getQQToken() {
        return token;
    }

    public void logout(Context context) {
        token.openId = null;
        token.accessToken = null;
        token.expiresAt = 0;
    }
}
