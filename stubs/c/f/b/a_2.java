// Stand-in for the QQ sign-in SDK (a sign-in service is not rebuilt here): the user-info call. It
// answers the nickname and figureurl_qq_1 that came with the login answer of its token.
package c.f.b;

import android.content.Context;

import com.tencent.tauth.b_2;
import com.tencent.tauth.d_2;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {
    private final c.f.b.c.b_2 token;

    public a_2(Context context, c.f.b.c.b_2 token) {
        this.token = token;
    }

    public void i(b_2 listener) {
        JSONObject answer = token.accessToken == null ? null : c.f.b.c.b_2.ANSWERS.get(token.accessToken);
        if (answer == null || !answer.has("nickname") || !answer.has("figureurl_qq_1")) {
            listener.b(new d_2(-4, "no user info for this token"));
            return;
        }
        try {
            listener.c(new JSONObject().put("nickname", answer.getString("nickname"))
                    .put("figureurl_qq_1", answer.getString("figureurl_qq_1")));
        } catch (JSONException e) {
            listener.b(new d_2(-2, e.getMessage()));
        }
    }
}
