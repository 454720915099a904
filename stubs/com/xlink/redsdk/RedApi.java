// Stand-in for the client of the game's account server (the server is not rebuilt here): it keeps
// users, sessions, SMS codes and orders in this process and answers each command from them, as
// {"errCode": 0, "cmdResult": {...}} or a non-zero errCode for a request it cannot take.
// SMS messages are written to the log under the tag "RedApi". No user is VIP: nothing here pays.
package com.xlink.redsdk;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class RedApi {
    public static final int ERR_UNKNOWN_COMMAND = -1;
    public static final int ERR_MISSING_FIELD = -2;
    public static final int ERR_UNKNOWN_SESSION = -3;
    public static final int ERR_ALREADY_VIP = -12;
    public static final int ERR_WRONG_CODE = -17;
    private static final String TAG = "RedApi";
    private static final RedApi sInstance = new RedApi();

    private final SecureRandom random = new SecureRandom();
    private final Set<Integer> interrupted = new HashSet<>();
    private final Map<String, JSONObject> usersByLogin = new HashMap<>();
    private final Map<String, JSONObject> usersBySession = new HashMap<>();
    private final Map<String, String> codesByPhone = new HashMap<>();
    private int lastHandle;
    private long lastOrderNo;

    public static RedApi getInstance() {
        return sInstance;
    }

    public synchronized int createCommandHandle() {
        return ++lastHandle;
    }

    public synchronized void interruptCommand(int handle) {
        interrupted.add(handle);
    }

    // An interrupted command gets no answer (null), as a dropped connection gives none.
    public synchronized String execCommand(int handle, String json) {
        if (interrupted.contains(handle)) {
            return null;
        }
        try {
            JSONObject request = new JSONObject(json);
            JSONObject result = new JSONObject();
            int errCode = run(request, result);
            JSONObject response = new JSONObject().put("errCode", errCode);
            return (errCode == 0 ? response.put("cmdResult", result) : response).toString();
        } catch (JSONException e) {
            return "{\"errCode\":" + ERR_MISSING_FIELD + "}";
        }
    }

    private int run(JSONObject request, JSONObject result) throws JSONException {
        switch (request.optString("cmd")) {
            case "login":
                if (!has(request, "type", "openId", "avatar", "nickName")) {
                    return ERR_MISSING_FIELD;
                }
                return login(request.getString("type") + ":" + request.getString("openId"),
                        request.getString("avatar"), request.getString("nickName"), result);
            case "getVerificationCode":
                if (!has(request, "phoneNum")) {
                    return ERR_MISSING_FIELD;
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codesByPhone.put(request.getString("phoneNum"), code);
                Log.i(TAG, "SMS to " + request.getString("phoneNum") + ": verification code " + code);
                return 0;
            case "checkVerificationCode":
                if (!has(request, "phoneNum", "code")) {
                    return ERR_MISSING_FIELD;
                }
                String phoneNum = request.getString("phoneNum");
                if (!request.getString("code").equals(codesByPhone.get(phoneNum))) {
                    return ERR_WRONG_CODE;
                }
                codesByPhone.remove(phoneNum);
                return login("phone:" + phoneNum, "", "", result);
            case "userInfo":
                JSONObject user = usersBySession.get(request.optString("sessionId"));
                if (user == null) {
                    return ERR_UNKNOWN_SESSION;
                }
                result.put("vipLevel", user.getInt("vipLevel"));
                return 0;
            case "genAliPayOrder":
            case "genWeChatNativeOrder":
                return order(request, result);
            default:
                return ERR_UNKNOWN_COMMAND;
        }
    }

    private int login(String login, String avatar, String nickName, JSONObject result) throws JSONException {
        JSONObject user = usersByLogin.get(login);
        if (user == null) {
            user = new JSONObject().put("sessionId", UUID.randomUUID().toString().replace("-", "")).put("vipLevel", 0);
            usersByLogin.put(login, user);
            usersBySession.put(user.getString("sessionId"), user);
        }
        user.put("avatar", avatar).put("nickName", nickName);
        for (String key : new String[]{"sessionId", "avatar", "nickName", "vipLevel"}) {
            result.put(key, user.get(key));
        }
        return 0;
    }

    private int order(JSONObject request, JSONObject result) throws JSONException {
        if (!has(request, "goodsId")) {
            return ERR_MISSING_FIELD;
        }
        JSONObject user = usersBySession.get(request.optString("sessionId"));
        if (user == null) {
            return ERR_UNKNOWN_SESSION;
        }
        if (user.getInt("vipLevel") > 0) {
            return ERR_ALREADY_VIP;
        }
        String orderNo = System.currentTimeMillis() + String.format("%04d", ++lastOrderNo % 10000);
        String goodsId = request.getString("goodsId");
        if (request.getString("cmd").equals("genAliPayOrder")) {
            result.put("orderString", "out_trade_no=" + orderNo + "&goods_id=" + goodsId);
        } else {
            result.put("code_url", "weixin://wxpay/bizpayurl?pr=" + orderNo + "&goods_id=" + goodsId);
        }
        return 0;
    }

    private static boolean has(JSONObject request, String... keys) {
        for (String key : keys) {
            if (!request.has(key)) {
                return false;
            }
        }
        return true;
    }
}
