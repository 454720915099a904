// Stand-in for the QQ sign-in SDK (a sign-in service is not rebuilt here): the session's token.
// ANSWERS keeps each login answer by its access token, where the user-info call finds it.
package com.tencent.connect.auth;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class QQToken {
    /**
     * The QQ SDK's QQToken has no such map.
     */
    public static final Map<String, JSONObject> ANSWERS = new ConcurrentHashMap<>();
    public String openId;
    public String accessToken;
    public long expiresAt;

    @Override
    public String toString() {
        return "QQToken{openId=" + openId + ", accessToken=" + accessToken + ", expiresAt=" + expiresAt + "}";
    }
}
