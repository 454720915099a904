/*
 * Drives the phone-code, QQ, WeChat and handshake logins through AppActivity's static entry
 * points. Each test checks the LoginCallBack JSON sent to the game against the session id kept in
 * login_info. QQ and WeChat are absent until Host installs their packages, so each test sees both
 * branches.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The script has the form LoginCallBack("..."). Cutting the prefix and the final ")" leaves a
     * JSON string literal, which is wrapped as {"v": ...} so that JSONObject undoes its escapes;
     * the inner text is then parsed as the login object. For example, the literal "{\"a\":1}"
     * becomes the text {"a":1}.
     */
    static JSONObject loginCallBack() throws Exception {
        String script = Host.awaitScript("LoginCallBack");
        String quoted = script.substring("cc.AndroidCallBack.LoginCallBack(".length(), script.length() - 1);
        return new JSONObject(new JSONObject("{\"v\":" + quoted + "}").getString("v"));
    }

    static String sessionId(Context context) {
        // Null until a login has stored a session.
        return context.getSharedPreferences(AppConstants.SP_LOGIN_INFO_NAME, Context.MODE_PRIVATE)
                .getString(AppConstants.SP_LOGIN_INFO_RED_SESSION_ID, null);
    }

    @Test
    public void phoneLoginTakesOnlyTheCodeTheServerSent() throws Exception {
        AppActivity activity = Host.start();
        AppActivity.getNumberphone("13800000000");
        // The SMS request logs under RedApi, and the code is taken from the last six characters of
        // the first such line.
        Host.await(() -> !Host.logs("RedApi").isEmpty());
        String sms = Host.logs("RedApi").get(0);
        String code = sms.substring(sms.length() - 6);

        // Picks a code that is sure to differ from the real one, so this attempt must fail with
        // one toast and store no session.
        AppActivity.setCodeCB("13800000000", code.equals("000000") ? "000001" : "000000");
        Host.await(() -> ShadowToast.shownToastCount() == 1);
        assertNull(sessionId(activity));

        AppActivity.setCodeCB("13800000000", code);
        // The right code produces LoginCallBack with the phone number, a vipLevel of 0, and an
        // identi that was also saved as the session id.
        JSONObject login = loginCallBack();
        assertEquals("13800000000", login.getString("phoneNum"));
        assertEquals("3", login.getString("rolePlant"));
        assertEquals(0, login.getInt("vipLevel"));
        assertEquals(login.getString("identi"), sessionId(activity));
    }

    @Test
    public void qqLoginAsksQqThenLogsInWithItsAnswer() throws Exception {
        AppActivity activity = Host.start();
        AppActivity.clikQQLoginBt();
        // Without the QQ package, the click starts nothing for a result.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        Host.installApp("com.tencent.mobileqq");
        AppActivity.clikQQLoginBt();
        // Once QQ is installed, the login asks the QQ package for a result, and these extras are
        // fed back as its answer.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.tencent.mobileqq", asked.intent.getPackage());
        Intent answer = new Intent().putExtra("openid", "q1").putExtra("access_token", "t1")
                .putExtra("expires_in", "7776000").putExtra("nickname", "Bob").putExtra("figureurl_qq_1", "http://q/1.png");
        // receiveResult delivers RESULT_OK with the extras through onActivityResult.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, answer);

        JSONObject login = loginCallBack();
        // pullLoding() is the first script and is sent before LoginCallBack; nickname,
        // figureurl_qq_1 and openid come back as nickName, headimgurl and openId.
        assertEquals("cc.AndroidCallBack.pullLoding()", Host.scripts().get(0));
        assertEquals("Bob", login.getString("nickName"));
        assertEquals("http://q/1.png", login.getString("headimgurl"));
        assertEquals("q1", login.getString("openId"));
        assertEquals("2", login.getString("rolePlant"));
        assertEquals(login.getString("identi"), sessionId(activity));
    }

    @Test
    public void weChatLoginNeedsWeChatThenSendsTheAuthRequest() {
        AppActivity activity = Host.start();
        AppActivity.clikWXLoginBt();
        // The missing-WeChat dialog appears only after a looper step, and nothing is started.
        Host.step();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());

        Host.installApp("com.tencent.mm");
        AppActivity.clikWXLoginBt();
        // The auth request goes out through the application context to the WeChat package. Its
        // extras rebuild a SendAuth.Req with the userinfo scope and the app's package name as
        // state.
        Intent sent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        SendAuth.Req req = new SendAuth.Req(sent.getExtras());
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals("com.moon.matc", req.state);
    }

    @Test
    public void handshakeLogsInAndVipCheckAnswersTheLevel() throws Exception {
        AppActivity activity = Host.start();
        // The handshake logs in without any other app and stores the session, as the other paths
        // do.
        AppActivity.locteShakeHands("1", "oid42", "http://a/b.png", "Ann");
        JSONObject login = loginCallBack();
        assertEquals("Ann", login.getString("nickName"));
        assertEquals(2, login.getInt("rolePlant"));
        String session = sessionId(activity);
        assertEquals(login.getString("identi"), session);

        // With a valid session, type "1" answers fistProofreadCall and type "2" answers
        // checkVipCall, both with "0" in double quotes.
        AppActivity.checkVipCallBack(session, "1");
        assertEquals("cc.AndroidCallBack.fistProofreadCall(\"0\")", Host.awaitScript("fistProofreadCall"));
        AppActivity.checkVipCallBack(session, "2");
        assertEquals("cc.AndroidCallBack.checkVipCall(\"0\")", Host.awaitScript("checkVipCall"));

        // An unknown session ends in a toast instead of a script.
        AppActivity.checkVipCallBack("no-such-session", "2");
        Host.await(() -> ShadowToast.shownToastCount() == 1);
    }

    @Test
    public void changePassesTheLoginThrough() {
        Host.start();
        // change forwards its argument as a JSON string literal, so a"b arrives quoted as "a\"b".
        AppActivity.change("a\"b");
        assertEquals("cc.AndroidCallBack.LoginCallBack(\"a\\\"b\")", Host.scripts().get(0));
    }
}
