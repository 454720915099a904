// Stand-in for the WeChat SDK (sign-in and billing services are not rebuilt here): the factory of
// the WeChat API.
package c.f.c.a.f;

import android.content.Context;

public class f_2 {
    public static c_2 a(Context context, String appId) {
        return new c_2(context, appId);
    }
}
