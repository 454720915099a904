// Stand-in for the QQ sign-in SDK (a sign-in service is not rebuilt here): the user-info call. It
// answers the nickname and figureurl_qq_1 that came with the login answer of its token.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /**
     * This answers at once from the stored login answer, whereas the QQ SDK's getUserInfo makes a
     * network request.
     */
    public void getUserInfo(IUiListener listener) {
        JSONObject answer = token.accessToken == null ? null : QQToken.ANSWERS.get(token.accessToken);
        if (answer == null || !answer.has("nickname") || !answer.has("figureurl_qq_1")) {
            listener.onError(new UiError(-4, "no user info for this token"));
            return;
        }
        try {
            listener.onComplete(new JSONObject().put("nickname", answer.getString("nickname"))
                    .put("figureurl_qq_1", answer.getString("figureurl_qq_1")));
        } catch (JSONException e) {
            listener.onError(new UiError(-2, e.getMessage()));
        }
    }
}
