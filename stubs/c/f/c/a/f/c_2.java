// Stand-in for the WeChat SDK (sign-in and billing services are not rebuilt here): the WeChat API.
// b hands a request that passes its own check to the WeChat app (com.tencent.mm) by starting it,
// with the request's fields as extras.
package c.f.c.a.f;

import android.content.Context;
import android.content.Intent;

public class c_2 {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    private final Context context;
    private String registeredAppId;

    c_2(Context context, String appId) {
        this.context = context;
        this.registeredAppId = appId;
    }

    public boolean a() {
        return context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE) != null;
    }

    public boolean d(String appId) {
        registeredAppId = appId;
        return true;
    }

    public boolean b(c.f.c.a.d.c_2 req) {
        return req.a() && send("auth", "scope", req.c_4, "state", req.d);
    }

    public boolean b(c.f.c.a.e.b_2 req) {
        return req.a() && send("pay", "appId", req.c_4, "partnerId", req.d, "prepayId", req.e,
                "nonceStr", req.f, "timeStamp", req.g, "packageValue", req.h, "sign", req.i);
    }

    private boolean send(String type, String... fields) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", type).putExtra("appId", registeredAppId);
        for (int i = 0; i < fields.length; i += 2) {
            intent.putExtra(fields[i], fields[i + 1]);
        }
        context.startActivity(intent);
        return true;
    }
}
