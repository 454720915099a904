/*
 * AppActivity hosts the Cocos2d-x game and connects its script layer to Android and to the
 * third-party SDKs it uses for login, payment, analytics, video and sharing. Most public static
 * methods are entry points that take strings or numbers. Where they reply, they evaluate a
 * cc.AndroidCallBack script on the GL thread, with values wrapped by jsQuote or by single quotes.
 * Server commands go through RedApi on worker threads, and their outcomes become message ids
 * posted to the static MainHandler; its handleMsg shows toasts on the main thread or starts WeChat
 * and Alipay payment from statics the workers filled in. The login methods save the server session
 * id in SharedPreferences, and the payment and VIP methods read it back. onCreate must have run in
 * the task-root instance first, because it sets currentActivity and mHandler, which most static
 * methods dereference.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;


import com.alipay.sdk.app.PayTask;
import com.kingja.loadsir.core.LoadService;
import com.moon.matc.R;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.xlink.redsdk.RedApi;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.cocos2dx.javascript.email.MyApplication;
import org.cocos2dx.javascript.email.SendMailUtil;
import org.cocos2dx.javascript.email.ShareUtils;
import org.cocos2dx.javascript.util.AliPayResult;
import org.cocos2dx.javascript.util.ITencentLoginListener;
import org.cocos2dx.javascript.widgets.ActivityLifecycleHelper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Almost all state is static so that the static bridge methods can reach the live instance through
 * currentActivity. Each lifecycle override forwards to SDKWrapper around the matching superclass
 * call. currentActivity and mHandler are assigned only in onCreate, after the task-root check, so
 * any call that arrives before then, or that runs against a non-root instance, finds them null.
 */
public class AppActivity extends Cocos2dxActivity {
    public static final String AdDATA = "";
    /**
     * Sent unchanged by gameMoreState. onCreate overwrites it with 1 or 0 depending on whether the
     * current time is later than the time it parses, so this initializer only matters until
     * onCreate runs.
     */
    private static int gameMoreShow = 1; //0不粗线 1粗线
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final String TAG = "ssss";
    /**
     * Class-level constant placed in the oppoHttp == 2 JSON built in encode. initQQOpenIdAndToken
     * declares a local with the same name that shadows it, so the QQ token read there never
     * reaches this field.
     */
    private static final String accessToken = "";
    /**
     * Fixed flags that the matching bridge getters send to the script inside single quotes:
     * fuliState, getHandPainted, getSatisfied, getSatisfied1, adState, reportState, getLockState,
     * getvipCountDown and getVipMonthly. The script therefore receives strings such as '0', not
     * numbers, and editing a value here is how what it receives changes.
     */
    private static final int fuliShow = 0;
    private static final int Hand_Painted = 1;
    private static final int ifSatisfied = 0;
    private static final int ifSatisfied1 = 1;
    private static final int adShow = 1;
    private static final int reportShow = 1;
    private static final int VIP_LOCK_CONTENT = 0;
    private static final int vipCountDown = 0;
    private static final int ifMonthly = 1;
    /**
     * Unlike the int flags, setGuanggaoShow concatenates this boolean without quotes, so the
     * script receives a bare true or false literal rather than a string.
     */
    private static boolean isguangao = true;
    /**
     * Kept between calls so that getWeChatPrePayId can interrupt and join the previous worker
     * before starting a new one.
     */
    private static Thread mGetWechatPrePayIdCmdThread;// 获取微信预支付 ID 的线程
    /**
     * Kept between calls so that getAliPayOrderInfo can interrupt and join the previous order
     * worker before starting a new one.
     */
    private static Thread mGetAliPayOrderInfoCmdThread; // 获取支付宝订单信息的线程
    /**
     * These WeChat statics hand data from the worker in getWeChatPrePayId to startWeChatPay on the
     * main thread. The worker sets the timestamp before sending its request and sets the prepay
     * id, sign and nonce before posting MSG_ID_GET_WECHAT_PREPAY_ID_SUCCESS, and only after that
     * message does handleMsg read them.
     */
    private static String mWechatPayTimestamp;         // 微信支付需要的时间戳
    /**
     * Written by the Alipay worker just before it posts MSG_ID_GET_ALIPAY_ORDER_STRING_SUCCESS.
     * handleMsg also checks it for null before passing it to startAliPay.
     */
    private static String mAliPayOrderString;          // 支付宝支付需要的订单信息
    private static String mWechatPayPrepayId;          // 微信支付需要的预支付 ID
    private static String mWechatPaySign;              // 微信支付需要的签名
    private static String mWechatPayNonceStr;          // 微信支付需要的随机数
    /**
     * Created lazily by whichever of clikWXLoginBt or getWeChatPrePayId runs first. registerApp is
     * called only on the clikWXLoginBt path. startWeChatPay builds its own separate instance.
     */
    private static IWXAPI mIWXApi = null;
    /**
     * Created lazily in clikQQLoginBt. mQQLoginListener, initQQOpenIdAndToken and getQQUserInfo
     * all dereference it, so they rely on a QQ login having been started through that method.
     */
    private static Tencent mTencent = null;
    /**
     * Static strong reference to the instance that passed the task-root check in onCreate. Static
     * methods reach the activity, its preferences, its window and its UI thread through this
     * field.
     */
    private static AppActivity currentActivity = null; //现在的activity
    /**
     * Message codes posted to mHandler and switched on in handleMsg. Values 0 to 11 are mirrored,
     * value for value, by the public *1 fields below, so both sets land in the same switch cases.
     * Value 12 carries the Alipay result map in msg.obj.
     */
    private final int MSG_ID_LOGIN_SUCCESS = 0;
    private final int MSG_ID_LOGIN_FAIL_NETWORK_ERROR = 1;
    private final int MSG_ID_LOGIN_FAIL_SYS_BUSY = 2;
    private final int MSG_ID_LOGIN_FAIL_NO_PERMISSION = 3;
    private final int MSG_ID_LOGIN_FAIL_SYS_ERROR = 4;
    private final int MSG_ID_LOGIN_FAIL_PARAM_ERROR = 5;
    private final int MSG_ID_GET_WECHAT_PREPAY_ID_SUCCESS = 6;
    private final int MSG_ID_GET_ALIPAY_ORDER_STRING_SUCCESS = 7;
    private final int MSG_ID_CMD_FAIL_NETWORK_ERROR = 8;
    private final int MSG_ID_CMD_FAIL_SYS_BUSY = 9;
    private final int MSG_ID_CMD_FAIL_UNKNOWN_ERROR = 10;
    private final int MSG_ID_CMD_FAIL_ALREADY_VIP = 11;
    /**
     * Public copies of the private ids, read by the static worker threads through currentActivity.
     * handleMsg switches only on the private constants, so each value here must stay equal to its
     * private twin, or its messages fall to the default case and are ignored.
     */
    public int MSG_ID_LOGIN_SUCCESS1 = 0;
    public int MSG_ID_LOGIN_FAIL_NETWORK_ERROR1 = 1;
    public int MSG_ID_LOGIN_FAIL_SYS_BUSY1 = 2;
    public int MSG_ID_LOGIN_FAIL_NO_PERMISSION1 = 3;
    public int MSG_ID_LOGIN_FAIL_SYS_ERROR1 = 4;
    public int MSG_ID_LOGIN_FAIL_PARAM_ERROR1 = 5;
    public int MSG_ID_GET_WECHAT_PREPAY_ID_SUCCESS1 = 6;
    public int MSG_ID_GET_ALIPAY_ORDER_STRING_SUCCESS1 = 7;
    public int MSG_ID_CMD_FAIL_NETWORK_ERROR1 = 8;
    public int MSG_ID_CMD_FAIL_SYS_BUSY1 = 9;
    public int MSG_ID_CMD_FAIL_UNKNOWN_ERROR1 = 10;
    public int MSG_ID_CMD_FAIL_ALREADY_VIP1 = 11;
    private final int MSG_ID_ALI_PAY_RESULT = 12;

    /**
     * Created on the UI thread by showSplashImage and faded out by hideSplash. It is null until
     * onCreate has run, and in that case hideSplash skips it.
     */
    private static ImageView sSplashImageView;

    /**
     * RedApi handle used by the payment workers. It is shared by the WeChat and Alipay paths, and
     * every call to either of them overwrites it.
     */
    private static int mCmdHandle = 0;
    private LoadService mLoadService;
    private ActivityLifecycleHelper mActivityLifecycleHelper;
    private ITencentLoginListener mTencentLoginListener;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * One-slot holder written by the OAID listeners in onCreate. Slot 0 stays null until a
     * listener fires. encode, getXiaoMiHttp and getOaidCall read it at once and never wait for it.
     */
    static final String[] OuId = new String[1];
    /**
     * Created in onCreate with the no-argument Handler constructor, which binds it to the looper
     * of the thread running onCreate, the main thread. That is why the workers post here instead
     * of showing toasts or starting payment SDKs themselves.
     */
    private static MainHandler mHandler = null;
    /**
     * Mode switch read by encode and by the OAID code in onCreate. 0 makes encode return at once
     * and skips both OAID fetches. 2 and 3 send fixed callbacks. Any other non-zero value takes
     * the AES path in encode.
     */
    private static int oppoHttp = 0;//0 不处理 1 加密imei 2 oppo 3 小米
    /**
     * Created during class initialization with the no-argument constructor, so it posts to the
     * looper of whichever thread first loads this class. The two runnables it runs build dialogs
     * from currentActivity.
     */
    private static Handler wxdl_handler = new Handler();
    // 未安装微信时的登录提示
    private static Runnable wxdl_taskRunnable = new Runnable() {
        @Override
        public void run() {
            // Builds the dialog from currentActivity, so this must not run before onCreate has set
            // that field.
            new AlertDialog.Builder(currentActivity).setTitle("").setMessage("").show();
        }
    };
    // 未安装微信时的支付提示
    private static Runnable wxdl_PayRunnable = new Runnable() {
        @Override
        public void run() {
            new AlertDialog.Builder(currentActivity).setTitle("").setMessage("").show();
        }
    };
    // 目标应用包名 -> 指定商店下使用的跳转链接
    private static final Map<String, String> XIAOMI_MARKET_URL_MAP = new HashMap<>();
    static {
        XIAOMI_MARKET_URL_MAP.put("com.baby.learn.letters", "");
        XIAOMI_MARKET_URL_MAP.put("com.example.babykownchinesecharacter", "");
        XIAOMI_MARKET_URL_MAP.put("com.moon.matc", "");
        XIAOMI_MARKET_URL_MAP.put("com.moon.babykowns.englishalphabet", "");
        XIAOMI_MARKET_URL_MAP.put("com.moon.laucher", "");
     }
    /**
     * Read from SettingsValus under "boot_count" in onCreate. 0 shows the agreement dialog. The OK
     * button pre-increments it and stores the new value, so later launches take the direct
     * analytics-init branch.
     */
    private int boot_count;

    /**
     * Turns any value into a double-quoted JavaScript string literal for evalString.
     * JSONObject.quote escapes quotes, backslashes and control characters. The two replacements
     * then escape U+2028 and U+2029, which JSON allows raw but older JavaScript parsers treat as
     * line terminators inside a string. A JSONObject argument becomes its JSON text, so the script
     * receives a string it has to parse, and a null argument becomes the quoted text null.
     * Example: a"b becomes "a\"b".
     */
    private static String jsQuote(Object value) {
        return JSONObject.quote(String.valueOf(value))
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    /**
     * Repeating-key XOR: each UTF-16 char of text is XORed with the key char at i mod key length,
     * cut to its low byte, and then Base64-encoded with DEFAULT, which wraps lines at 76
     * characters and ends with a newline. Example: text "AB" with key "A" gives bytes 0x00 and
     * 0x03, and the output is "AAM=" plus a newline. Null inputs return null, and a zero-length
     * password makes i % 0 throw, which the catch also turns into null.
     */
    public static String Base64encrypt(String text,String password)
    {
        if(text==null||password==null)
        {
            return null;
        }
        try
        {
            char[]data = text.toCharArray();
            char[] key =password.toCharArray();
            byte[] result =new byte[data.length];
            for(int i=0;i<data.length;i++)
            {
                result[i] = (byte) (data[i] ^ key[i % key.length]);
            }
            return Base64.encodeToString(result, Base64.DEFAULT);

        }
        catch (Exception e) {

            return null;

        }

    }
    public static void GetGoodevaluate(String id) {
        Log.i(TAG, id);
        Log.i(TAG, "");
        try {
            Context context = getContext();
            String paramid= getAppProcessName(context);
            String url = "market://details?id=" + paramid;
            Uri uri = Uri.parse(url);
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
            // Required whenever the context passed to startActivity is not an Activity; it has no
            // effect on the outcome when it is one.
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(marketIntent);
        } catch ( Exception e) {
            Toast.makeText(getContext(), "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * The same store jump as GetGoodevaluate, but it asks isIntentSafe first instead of catching a
     * failed start, so it needs no exception path. The toast uses getContext() rather than the
     * activity passed in.
     */
    public static void GetGoodevaluatee(Activity activity) {
        Log.i(TAG, "");
        Uri uri = Uri.parse(String.format("market://details?id=%s", getAppProcessName(activity)));
        if (isIntentSafe(activity, uri)) {
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return;
        }
        Toast.makeText(getContext(), "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
    }

    public static void adState(){
        // evalString runs on the GL thread, where the script engine lives, as in the other senders
        // here. change() is the exception and calls it directly.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.reportState('" + adShow + "')");
            }
        });
    }

    /**
     * Evaluates on the calling thread without a runOnGLThread hop, so the caller must already be
     * on the GL thread. jsQuote keeps the argument a single string literal even if it contains
     * quotes.
     */
    public static void change(String s) {
        String str = "cc.AndroidCallBack.LoginCallBack(" + jsQuote(s) + ")";
        Cocos2dxJavascriptJavaBridge.evalString(str);
    }

    /**
     * Returns true only when both storage permissions are already granted. Otherwise it sends an
     * asynchronous request with code 1024 and returns false at once, so localbaocun and localshare
     * do nothing on that call, and the user has to repeat the action after granting. The API 23
     * annotation matches checkSelfPermission and requestPermissions, which first appear at that
     * level.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static boolean checkAndRequestPermission() {

        List<String> lackedPermission = new ArrayList<String>();
        if (!(getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!(getContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        // 权限都已经有了
        if (lackedPermission.size() == 0) {
            return true;
        } else {
            // 请求所缺少的权限
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            Cocos2dxHelper.getActivity().requestPermissions(requestPermissions, 1024);
        }
        return false;
    }

    /**
     * Runs the RedApi userInfo command on a new thread, so the caller returns immediately. On
     * errCode 0 it saves the session id it was given and sends vipLevel to fistProofreadCall when
     * type is "1" and to checkVipCall otherwise. A null response posts network error, -5 busy, -9
     * no permission and any other code system error. A JSON problem, including a missing errCode,
     * cmdResult or vipLevel, posts param error.
     */
    public static void checkVipCallBack(String sessionId, final String type) {
        Log.i("Red", "checkVipCallBack！sessionId=" + sessionId);
        Log.i("Red", "checkVipCallBack！！type=" + type);
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObjectLogin = new JSONObject();
                try {
                    jsonObjectLogin.put("cmd", "userInfo");
                    jsonObjectLogin.put("appId", AppConstants.RED_APP_ID);
                    jsonObjectLogin.put("sessionId", sessionId);
                    // Each call gets a fresh handle here, unlike the payment methods, which share
                    // mCmdHandle and interrupt each other's previous request.
                    int sHandle = RedApi.getInstance().createCommandHandle();
                    String loginResp = RedApi.getInstance().execCommand(sHandle, jsonObjectLogin.toString());
                    Log.d("Red", "loginResp:" + loginResp);
                    if (loginResp == null) {
                        mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_NETWORK_ERROR1);
                    } else {
                        JSONObject jsonObject = new JSONObject(loginResp);
                        int errCode = jsonObject.getInt("errCode");
                        if (errCode == 0) {
                            Log.d("userInfo", "");
                            // The session id is saved only after errCode 0, so a rejected session
                            // never replaces the stored one.
                            SharedPreferences sp = currentActivity.getSharedPreferences(AppConstants.SP_LOGIN_INFO_NAME, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString(AppConstants.SP_LOGIN_INFO_RED_SESSION_ID, sessionId);
                            editor.apply();
                            jsonObject = jsonObject.getJSONObject("cmdResult");
                            final String vipLevel = jsonObject.getString("vipLevel");
                            Cocos2dxHelper.runOnGLThread(new Runnable() {

                                @Override
                                public void run() {
                                    // Any type other than "1" goes to checkVipCall. This runs on
                                    // the GL thread, after the worker has finished.
                                    if (type.equals("1")) {
                                        Log.d("Red", "回调fistProofreadCall:" + vipLevel);
                                        Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.fistProofreadCall(" + jsQuote(vipLevel) + ")");
                                    } else {
                                        Log.d("Red", "" + vipLevel);
                                        Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.checkVipCall(" + jsQuote(vipLevel) + ")");
                                    }
                                }
                            });
                        } else if (errCode == -5) {
                            mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_SYS_BUSY1);
                        } else if (errCode == -9) {
                            mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_NO_PERMISSION1);
                        } else {
                            mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_SYS_ERROR1);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_PARAM_ERROR1);
                }
            }
        }).start();
    }

    /**
     * Checks installation on the calling thread, then sends {"stateNum":…,"cunzai":true|false} to
     * getApkIntallCall. Because jsQuote stringifies the JSONObject, the script receives JSON text.
     * If currentActivity is null, isApkInstalled returns false rather than throwing.
     */
    public static void cheeckApkIntall(final String stateNum, final String appPkg) {
        Log.d("Red", "cheeckApkIntall进来了！！！");
        boolean installed = isApkInstalled(currentActivity, appPkg);

        final JSONObject json = new JSONObject();
        try {
            json.put("stateNum", stateNum);
            json.put("cunzai", installed);

            Log.d("Red", "cunzai===" + json);
            // 切换到GL线程执行JS回调
            Cocos2dxHelper.runOnGLThread(new Runnable() {

                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.getApkIntallCall(" + jsQuote(json) + ")");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a QQ login only when no valid session exists. If one is already valid, the method
     * returns without calling back to the script. The result arrives through mQQLoginListener,
     * which onActivityResult feeds via Tencent.onActivityResultData.
     */
    public static void clikQQLoginBt() {
        Log.i("AppActivity", "");
        if (mTencent == null) {
            Log.i("AppActivity", "");
            mTencent = Tencent.createInstance(AppConstants.QQ_APP_ID, currentActivity);
        }
        // 会话无效时发起登录
        if (mTencent != null && !mTencent.isSessionValid()) {
            Log.i("AppActivity", "");
            mTencent.login(currentActivity, "all", currentActivity.mQQLoginListener);
        }
    }

    /**
     * Creates and registers the WeChat API once. If WeChat is not installed, it posts the hint
     * dialog. Otherwise it sends an authorization request with the snsapi_userinfo scope and this
     * package name as state, which lets the response be matched to this app.
     */
    public static void clikWXLoginBt() {
        Log.i("AppActivity", "");
        if (mIWXApi == null) {
            mIWXApi = WXAPIFactory.createWXAPI(currentActivity, AppConstants.WEAPP_ID);
            mIWXApi.registerApp(AppConstants.WEAPP_ID);
        }
        // 未安装微信时弹出提示
        if (!mIWXApi.isWXAppInstalled()) {
            // A zero delay still queues the dialog on wxdl_handler's looper instead of building it
            // on the caller's thread.
            wxdl_handler.postDelayed(wxdl_taskRunnable, 0);
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = currentActivity.getPackageName();
            mIWXApi.sendReq(req);
        }
    }

    public static void downApkcall(String appPkg, String appName) {
        Log.d("Red", "downApkcall进来了！！！");

        // 入参校验：包名为空直接返回
        if (appPkg == null || appPkg.isEmpty()) {
            Log.e("Red", "downApkcall appPkg为空，无法跳转");
            return;
        }
        try {
            // 构建目标App的market跳转链接
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            
            // 解析处理该跳转的应用商店包名
            Context context = getContext();
            String marketPkg = resolveMarketPackage(context, marketIntent);
            Log.d("Red", "downApkcall marketPkg: " + marketPkg + ", targetApp: " + appPkg);
            // 指定商店时改用映射中的链接，没有映射则走商店搜索
            if (marketPkg != null && marketPkg.equals("")) {
                String assignedMarketUrl = XIAOMI_MARKET_URL_MAP.get(appPkg);
                if (assignedMarketUrl != null) {
                    marketIntent.setData(Uri.parse(assignedMarketUrl));
                } else {
                    marketIntent.setData(Uri.parse("market://search?q=" + appPkg));
                    }
                }
            // 启动市场
            getContext().startActivity(marketIntent);
        } catch (Exception e) {
            // 跳转失败，提示手动搜索
            Log.e("Red", "downApkcall跳转应用商店失败: " + e.getMessage());
            Toast.makeText(getContext(), "无法打开应用商店，请手动前往应用商店搜索下载", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Sends the identifier in OuId[0] to the script in the form chosen by oppoHttp. 0 returns at
     * once. 2 sends it raw, with type1 as the number 5 and the accessToken constant, to
     * getImeiCallBack1. 3 only calls getImeiCallBack2. Any other value AES-encrypts it with the
     * Base64-decoded key and sends it with type1 as the string "1" to getImeiCallBack. Crypto
     * exceptions propagate to the caller.
     */
    private static void encode(String strs, String key)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        byte[] decodekey;
        String destring_HC = OuId[0];
        if (oppoHttp == 0) {
            return;
        }
        if (oppoHttp == 2) {//oppo
            try {
                final JSONObject jsonHC = new JSONObject();
                jsonHC.put("imei", destring_HC);
                jsonHC.put("type1", 5);
                jsonHC.put("accessToken", accessToken);
                Log.d("Red", "jsonHC===" + jsonHC);
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.getImeiCallBack1(" + jsQuote(jsonHC) + ")");
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        if (oppoHttp == 3) {//小米
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.getImeiCallBack2()");
                }
            });
            return;
        }

        String imei = destring_HC;
        if ("1" == "0") {
            Log.d("Red", "获取到手机了imei===" + destring_HC);
            Log.d("Red", "");
            imei = MD5Util.encrypt(destring_HC);
        }
        Log.d("Red", "获取到手机了imei===" + imei);
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        byte[] src = imei.getBytes();
        // The key must Base64-decode to 16, 24 or 32 bytes. Any other length makes init throw
        // InvalidKeyException out of this method.
        decodekey = Base64.decode(key, Base64.DEFAULT);
        SecretKeySpec keySpec = new SecretKeySpec(decodekey, "AES");
        // ECB with PKCS5 padding always adds at least one byte: a 15-byte identifier pads to one
        // 16-byte block, and a 16-byte one pads to two.
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, keySpec);
        byte[] result = c.doFinal(src);
        String testString = Base64.encodeToString(result, Base64.DEFAULT);
        StringBuilder sb = new StringBuilder();
        sb.append(testString);
        String substring = sb.substring(0);
        // imei加密上传到后台进行解密
        String IMEI_PARAMETER = substring.replaceAll("\r", "").replaceAll("\n", "");
        Log.d("Red", IMEI_PARAMETER + "");
        try {
            final JSONObject jsonHC = new JSONObject();
            jsonHC.put("imei", IMEI_PARAMETER);
            jsonHC.put("type1", "1");
            Log.d("Red", "jsonHC===" + jsonHC);
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.getImeiCallBack(" + jsQuote(jsonHC) + ")");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends fuliShow inside single quotes, so the script sees the string '0' rather than the
     * number.
     */
    public static void fuliState() {

        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String fuli = "cc.AndroidCallBack.fuliState('" + fuliShow + "')";
                Cocos2dxJavascriptJavaBridge.evalString(fuli);
            }
        });
    }

    /**
     * The value sent is whatever onCreate last stored in gameMoreShow, not a constant.
     */
    public static void gameMoreState() {

        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String gameMore = "cc.AndroidCallBack.gameMoreState('" + gameMoreShow + "')";
                Cocos2dxJavascriptJavaBridge.evalString(gameMore);
            }
        });
    }

    /**
     * Cancels any previous order request by interrupting mCmdHandle and then joining that thread
     * on the caller's thread, which can hold the caller until the old request ends. A new handle
     * is then created, and a worker sends genAliPayOrder with the stored session id and the goods
     * id chosen by chongzhetype. Success stores orderString and posts the message that makes
     * handleMsg start Alipay. -12 means already VIP, and everything else counts as an unknown
     * error.
     */
    public static void getAliPayOrderInfo(final String chongzhetype) {
        Log.i("AppActivity", "getAliPayOrderInfo进来了");
        if (mGetAliPayOrderInfoCmdThread != null) {
            RedApi.getInstance().interruptCommand(mCmdHandle);
            try {
                mGetAliPayOrderInfoCmdThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        mCmdHandle = RedApi.getInstance().createCommandHandle();
        mGetAliPayOrderInfoCmdThread = new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    String goodsId = null;
                    // Values other than "1", "2" or "3" leave goodsId null. JSONObject.put with a
                    // null value removes the key, so the request is then sent with no goodsId at
                    // all.
                    if (chongzhetype.equals("1")) {
                        goodsId = "";
                    } else if (chongzhetype.equals("2")) {
                        goodsId = "";
                    } else if (chongzhetype.equals("3")) {
                        goodsId = "";
                    }
                    // Reads the session saved by a successful login. If none has been saved, the
                    // default given here is used, and the request is still sent; a server
                    // rejection then shows the unknown-error toast.
                    String sessionId = currentActivity.getSharedPreferences(AppConstants.SP_LOGIN_INFO_NAME, Context.MODE_PRIVATE).
                            getString(AppConstants.SP_LOGIN_INFO_RED_SESSION_ID, "");
                    jsonObject.put("cmd", "genAliPayOrder");
                    jsonObject.put("sessionId", sessionId);
                    jsonObject.put("appId", AppConstants.RED_APP_ID);  //app专属id
                    jsonObject.put("goodsId", goodsId);
                    String AliPayOrderInfoResp = RedApi.getInstance().execCommand(mCmdHandle, jsonObject.toString());
                    if (AliPayOrderInfoResp == null) {
                        mHandler.sendEmptyMessage(currentActivity.MSG_ID_CMD_FAIL_NETWORK_ERROR);
                    } else {
                        jsonObject = new JSONObject(AliPayOrderInfoResp);
                        int errCode = jsonObject.getInt("errCode");
                        if (errCode == 0) { // 后端返回的错误码
                            mAliPayOrderString = jsonObject.getJSONObject("cmdResult").getString("orderString");
                            mHandler.sendEmptyMessage(currentActivity.MSG_ID_GET_ALIPAY_ORDER_STRING_SUCCESS);
                        } else if (errCode == -12) {
                            mHandler.sendEmptyMessage(currentActivity.MSG_ID_CMD_FAIL_ALREADY_VIP);
                        } else {
                            mHandler.sendEmptyMessage(currentActivity.MSG_ID_CMD_FAIL_UNKNOWN_ERROR);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(currentActivity.MSG_ID_CMD_FAIL_UNKNOWN_ERROR);
                }
            }
        });
        mGetAliPayOrderInfoCmdThread.start();
    }

    /**
     * Finds this process's name by matching myPid() against the running-process list. It returns
     * an empty string when no entry matches, and GetGoodevaluate would then open a store page with
     * an empty id.
     */
    public static String getAppProcessName(Context context) {
        //当前应用pid
        int pid = android.os.Process.myPid();
        //任务管理类
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        //遍历所有应用
        List<ActivityManager.RunningAppProcessInfo> infos = manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            if (info.pid == pid)//得到当前应用
                return info.processName;//返回进程名
        }
        return "";
    }

    /**
     * Reads the position on the UI thread, where the other player calls also run, and then hops to
     * the GL thread to report it in milliseconds as a quoted string. It returns without sending
     * anything when there is no activity or the player is not prepared, so the script must not
     * block waiting for a reply.
     */
    public static void getCurrentPosition() {
        AppActivity activity = currentActivity;
        if (activity == null) {
            return;
        }
        if (!ExoPlayerManager.getInstance(activity).isPrepared()) {
            return;
        }
        activity.runOnUiThread(() -> {
            long timeMs = ExoPlayerManager.getInstance(activity).getCurrentPosition();
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.getCurrentTimeCallback('" + timeMs + "')");
                }
            });
        });
    }

    /**
     * Sends Hand_Painted, which is 1, as the quoted string '1'.
     */
    public static void getHandPainted() {

        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "");
                String Hand_Painted1 = "cc.AndroidCallBack.getHandPainted('" + Hand_Painted + "')";
                Cocos2dxJavascriptJavaBridge.evalString(Hand_Painted1);
            }
        });
    }

    /**
     * Sends VIP_LOCK_CONTENT as a quoted string, so changing the lock value needs only that
     * constant.
     */
    public static void getLockState() {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "");
                Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.GetLockStateCall('" + VIP_LOCK_CONTENT + "')");
            }
        });
    }

    /**
     * Hashes the UTF-8 bytes with the MessageDigest algorithm named in the call. BigInteger(1,
     * digest) reads the digest as a non-negative number, and the format pattern decides width and
     * case. Any exception, including an unknown algorithm name or a null plainText, is swallowed,
     * and an empty string is returned.
     */
    public static String getMd5Digest(String plainText) {
        try {
            MessageDigest md5=MessageDigest.getInstance("");
            md5.update(plainText.getBytes("UTF-8"));

            return  String.format("",new BigInteger(1,md5.digest()));
        } catch (Exception e) {}
        return "";

    }
    /**
     * Asks RedApi to send a verification code to phoneNumId. Success sends nothing back, so the
     * script hears only about failures, through handler toasts. setCodeCB later checks the code
     * the user enters.
     */
    public static void getNumberphone(final String phoneNumId) {
        Log.i("Red", "进来了1！！！！");
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObjectLogin = new JSONObject();
                try {
                    jsonObjectLogin.put("cmd", "getVerificationCode");
                    jsonObjectLogin.put("appId", AppConstants.RED_APP_ID);
                    jsonObjectLogin.put("phoneNum", phoneNumId);
                    Log.d("JSON","phoneNum===="+phoneNumId);
                    int sHandle = RedApi.getInstance().createCommandHandle();
                    String loginResp = RedApi.getInstance().execCommand(sHandle, jsonObjectLogin.toString());
                    Log.d("Red", "loginResp:" + loginResp);
                    if (loginResp == null) {
                        mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_NETWORK_ERROR1);
                    } else {
                        JSONObject jsonObject = new JSONObject(loginResp);
                        int errCode = jsonObject.getInt("errCode");
                        if (errCode == 0) { // 成功时无需处理

                        } else if (errCode == -5) {
                            mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_SYS_BUSY1);
                        } else if (errCode == -9) {
                            mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_NO_PERMISSION1);
                        } else {
                            mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_SYS_ERROR1);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_PARAM_ERROR1);
                }
            }
        }).start();
    }

    /**
     * Reads OuId[0] when the runnable runs on the GL thread. Before any OAID listener has fired,
     * the slot is null and the script receives the text 'null'.
     */
    public static void getOaidCall() {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.getOaidCall('" + OuId[0] + "')");
            }
        });
    }

    /**
     * Only calls the manager on the UI thread. Any value it returns is not forwarded to the script
     * from here.
     */
    public static void getPlayerState() {
        AppActivity activity = currentActivity;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            ExoPlayerManager.getInstance(activity).getPlayerState();
        });
    }

    /**
     * Called from mQQLoginListener.onComplete after initQQOpenIdAndToken has set the open id and
     * token that getQQToken returns. It fetches the nickname and the figureurl_qq_1 avatar, logs
     * in to the Red server with type 1, and then logs out of QQ, so a later clikQQLoginBt sees an
     * invalid session and starts a fresh login. A failed request shows a toast, and cancel does
     * nothing.
     */
    private void getQQUserInfo() {
        Log.i("AppActivity", "33333");
        QQToken qqToken = mTencent.getQQToken();
        Log.i("AppActivity", "");
        Log.i("AppActivity", qqToken.toString());
        UserInfo userInfo = new UserInfo(this, qqToken);
        userInfo.getUserInfo(new IUiListener() {

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(UiError uiError) {
                Toast.makeText(currentActivity,
                        String.format(Locale.getDefault(), "",
                                AppActivity.this.getString(R.string.about_me_login_qq_failed), uiError.errorMessage),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(Object userInfoObj) {
                JSONObject userInfoJsonObject = (JSONObject) userInfoObj;
                try {
                    Log.i("AppActivity", "");
                    Log.i("AppActivity", userInfoJsonObject.toString());
                    String nickName = userInfoJsonObject.getString("nickname");
                    String headUrl = userInfoJsonObject.getString("figureurl_qq_1");
                    // The QQ open id becomes the server login key, and loginToRedServer continues
                    // on its own worker thread.
                    loginToRedServer(1, mTencent.getOpenId(), headUrl, nickName);
                    mTencent.logout(currentActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Math.random() * 61 lies in [0, 61), and rounding maps it to an index from 0 to 61, always
     * inside the 62-character base. For example, 60.7 rounds to 61, the final '9'. It is used for
     * the 16-character nonce in getWeChatPrePayId.
     */
    private String getRandomString(int length) { //length表示生成字符串的长度
        String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = (int) Math.round(Math.random() * (base.length() - 1));
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    /**
     * Sends ifSatisfied, which is 0, as the quoted string '0'.
     */
    public static void getSatisfied() {

        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String Satisfied = "cc.AndroidCallBack.getSatisfied('" + ifSatisfied + "')";
                Cocos2dxJavascriptJavaBridge.evalString(Satisfied);
            }
        });
    }

    /**
     * Sends ifSatisfied1, which is 1, as the quoted string '1', through a callback separate from
     * getSatisfied.
     */
    public static void getSatisfied1() {

        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String Satisfied = "cc.AndroidCallBack.getSatisfied1('" + ifSatisfied1 + "')";
                Cocos2dxJavascriptJavaBridge.evalString(Satisfied);
            }
        });
    }

    // 获取微信支付需要的时间戳
    private String getTimeStamp() {
        long timeMillis = System.currentTimeMillis();
        return timeMillis / 1000 + 8 * 60 * 60 + "";     //秒级为单位
    }

    /**
     * Like getCurrentPosition, it returns silently before the player is prepared and otherwise
     * reports the duration in milliseconds as a quoted string.
     */
    public static void getVideoDuration() {
        AppActivity activity = currentActivity;
        if (activity == null) {
            return;
        }
        if (!ExoPlayerManager.getInstance(activity).isPrepared()) {
            return;
        }
        activity.runOnUiThread(() -> {
            long durationMs = ExoPlayerManager.getInstance(activity).getDuration();

            Cocos2dxHelper.runOnGLThread(new Runnable() {

                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.getVideoDurationCallback('" + durationMs + "')");
                }
            });
        });
    }

    /**
     * Sends ifMonthly, which is 1, as the quoted string '1'.
     */
    public static void getVipMonthly() {

        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.getVipMonthly('" + ifMonthly + "')");
            }
        });
    }

    /**
     * Requires WeChat to be installed; otherwise it posts the pay hint and stops. Like the Alipay
     * path, it interrupts and joins any previous worker on the caller's thread before starting a
     * new one. The worker creates the timestamp and a 16-character nonce and sends them with the
     * session and goods id. On errCode 0 it stores prepay_id, sign and nonce_str for
     * startWeChatPay. -12 means already VIP.
     */
    public static void getWeChatPrePayId(final String chongzhetype) {
        if (mIWXApi == null) {
            mIWXApi = WXAPIFactory.createWXAPI(currentActivity, AppConstants.WEAPP_ID);
        }
        if (!mIWXApi.isWXAppInstalled()) {
            wxdl_handler.postDelayed(wxdl_PayRunnable, 0);
            return;
        }
        mCmdHandle = RedApi.getInstance().createCommandHandle();
        if (mGetWechatPrePayIdCmdThread != null) {
            RedApi.getInstance().interruptCommand(mCmdHandle);   //打断上面打通信道
            try {
                mGetWechatPrePayIdCmdThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // The new worker uses this handle, and storing it in mCmdHandle lets the next payment call
        // interrupt it.
        mCmdHandle = RedApi.getInstance().createCommandHandle();
        mGetWechatPrePayIdCmdThread = new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    // Generated before the request and kept static, so the value signed by the
                    // server is the same one startWeChatPay puts into the PayReq.
                    mWechatPayTimestamp = currentActivity.getTimeStamp();
                    String goodsId = null;
                    // As in getAliPayOrderInfo, an unrecognized chongzhetype leaves goodsId null,
                    // and put then drops the key from the request.
                    if (chongzhetype.equals("1")) {
                        goodsId = "";
                    } else if (chongzhetype.equals("2")) {
                        goodsId = "";
                    } else if (chongzhetype.equals("3")) {
                        goodsId = "";
                    }
                    String nonce_str = currentActivity.getRandomString(16);
                    String sessionId = currentActivity.getSharedPreferences(AppConstants.SP_LOGIN_INFO_NAME, Context.MODE_PRIVATE).
                            getString(AppConstants.SP_LOGIN_INFO_RED_SESSION_ID, "");
                    jsonObject.put("cmd", "");
                    jsonObject.put("sessionId", sessionId);
                    jsonObject.put("appId", AppConstants.RED_APP_ID);  
                    jsonObject.put("goodsId", goodsId);
                    jsonObject.put("nonce_str", nonce_str);
                    jsonObject.put("timestamp", mWechatPayTimestamp);
                    String wechatPrePayIdCmdResp = RedApi.getInstance().execCommand(mCmdHandle, jsonObject.toString());
                    if (wechatPrePayIdCmdResp == null) {
                        mHandler.sendEmptyMessage(currentActivity.MSG_ID_CMD_FAIL_NETWORK_ERROR);
                    } else {
                        jsonObject = new JSONObject(wechatPrePayIdCmdResp);
                        int errCode = jsonObject.getInt("errCode");
                        if (errCode == 0) { // 后端返回的错误码
                            mWechatPayPrepayId = jsonObject.getJSONObject("cmdResult").getString("prepay_id");
                            mWechatPaySign = jsonObject.getJSONObject("cmdResult").getString("sign");
                            // The nonce kept for the PayReq is the one the server returns, not the
                            // local nonce_str sent above.
                            mWechatPayNonceStr = jsonObject.getJSONObject("cmdResult").getString("nonce_str");
                            mHandler.sendEmptyMessage(currentActivity.MSG_ID_GET_WECHAT_PREPAY_ID_SUCCESS);
                        } else if (errCode == -12) {
                            mHandler.sendEmptyMessage(currentActivity.MSG_ID_CMD_FAIL_ALREADY_VIP);
                        } else {
                            mHandler.sendEmptyMessage(currentActivity.MSG_ID_CMD_FAIL_UNKNOWN_ERROR);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(currentActivity.MSG_ID_CMD_FAIL_UNKNOWN_ERROR);
                }
            }
        });
        mGetWechatPrePayIdCmdThread.start();
    }

    /**
     * Builds a signed query for the script to send. oaid, conv_time and client_ip are URL-encoded
     * and joined with &. The signature is getMd5Digest(SecretKey + "&" + the URL-encoded query),
     * sign is appended, and the whole string is XORed with key and Base64-encoded. That blob,
     * URL-encoded again, becomes the info parameter next to appId, conv_type and customer_id, and
     * the resulting "?…" string goes to getImeiCallBack2Call.
     */
    private static void getXiaoMiHttp(String conv_time, String conv_type, String SecretKey, String key) {
        Log.d("Red", "");
        List<String> kvParam = new ArrayList<>();

// 参数编码处理
        String destring_HC = OuId[0];
        String imei = destring_HC;
        String encodedImei = null;
        String encodeConvTime = null;
        String encodeConvType = null;
        String encodeClientIp = null;
        String encodeAppId = null;
        String encodeCustomerId = null;

        try {
            //编码
            encodedImei = URLEncoder.encode(imei, "UTF-8");
            encodeConvTime = URLEncoder.encode(conv_time, "UTF-8");
            encodeClientIp = URLEncoder.encode("", "UTF-8");
            //拼接加密前的key-value字符串
            kvParam.add("oaid=" + encodedImei);
            kvParam.add("conv_time=" + encodeConvTime);
            kvParam.add("client_ip=" + encodeClientIp);

            // 签名计算
            Log.d("Red", "kvParam===" + kvParam);
            String queryString = String.join("&", kvParam);
            Log.d("Red", "queryString===" + queryString);
            //签名规则：signature =MD5(SecretKey + “&" + URLEncode(queryString))
            String secret = SecretKey + "&" + URLEncoder.encode(queryString, "UTF-8");
            String sign = getMd5Digest(secret);
            Log.d("Red", "signature===" + sign);
            Log.d("Red", "signature 长度===" + sign.length());

            //将签名和字符串同样组成数组
            String baseData = queryString + "&sign=" + sign;
            Log.d("Red", "baseData===" + baseData);
            // 用key异或后Base64编码
            String finalInfo = Base64encrypt(baseData, key);
            Log.d("Red", "finalInfo===" + finalInfo);
            //拼接请求参数
            encodedImei = URLEncoder.encode(finalInfo, "UTF-8");
            encodeConvType = URLEncoder.encode(conv_type, "UTF-8");
            encodeAppId = URLEncoder.encode("49530", "UTF-8");//小米平台的应用id
            encodeCustomerId = URLEncoder.encode("", "UTF-8");

            // Parameter order is appId, info, conv_type, customer_id. Each value passed through
            // URLEncoder, so & and = inside the values cannot split parameters.
            String urlstr = "?appId=" +encodeAppId + "&info=" + encodedImei + "&conv_type=" + encodeConvType + "&customer_id=" + encodeCustomerId;
            Log.d("Red", "urlstr===" + urlstr);
            final String url = urlstr;
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // URLEncoder turns a single quote into %27, so no encoded value inside url can
                    // end this single-quoted script string.
                    Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.getImeiCallBack2Call('" + url + "')");
                }
            });

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sorts the device by configuration screen size class. The SCREENLAYOUT_SIZE values run 0
     * undefined, 1 small, 2 normal, 3 large, 4 xlarge, so >= LARGE covers 3 and 4, which send "0",
     * while 0 to 2 send "1".
     */
    public static void getadapt() {
        final boolean isTablet;
        Configuration configuration = currentActivity.getResources().getConfiguration();
        // 取屏幕尺寸等级
        int screenLayout = configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE) { // LARGE及以上视为平板
            isTablet = true;
        }else{ // 其余视为手机
            isTablet = false;
        }
        Log.d(TAG, "" + isTablet);
        String deviceKind = null ;
        if(isTablet){
            deviceKind = "0";
        }else {
            deviceKind = "1";
        }
        Log.d(TAG, "mubiao=:" + deviceKind);
        final String result = deviceKind;
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.getadaptCallBack('" + result + "')");
            }
        });
    }

    /**
     * Requests a WeChat native order for the chosen goods and, on success, sends code_url to
     * codeCallback, quoted by jsQuote. Failures use the *1 ids, so they show the same toasts as
     * login failures: null response is network error, -5 busy, other codes system error.
     */
    public static void getcodeCallBack(final String chongzhetype) {

        Log.i("red", "开始获取二维码");
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObjectLogin = new JSONObject();
                String sessionId = currentActivity.getSharedPreferences(AppConstants.SP_LOGIN_INFO_NAME,Context.MODE_PRIVATE).
                        getString(AppConstants.SP_LOGIN_INFO_RED_SESSION_ID,"");
                try {
                    String goodsId=null;
                    if(chongzhetype.equals("1")){
                        goodsId = "";
                    }else if(chongzhetype.equals("2")){
                        goodsId = "";
                    }else if(chongzhetype.equals("3")){
                        goodsId = "";
                    }
                    jsonObjectLogin.put("cmd", "genWeChatNativeOrder");
                    jsonObjectLogin.put("appId", AppConstants.RED_APP_ID);
                    jsonObjectLogin.put("sessionId", sessionId);
                    jsonObjectLogin.put("goodsId", goodsId);
                    Log.d("JSON","jsonObjectLogin=="+jsonObjectLogin.toString());
                    int sHandle = RedApi.getInstance().createCommandHandle();
                    String loginResp = RedApi.getInstance().execCommand(sHandle, jsonObjectLogin.toString());
                    Log.d("Red", "loginResp:" + loginResp);
                    if (loginResp == null) {
                        mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_NETWORK_ERROR1);
                    } else {
                        JSONObject jsonObject = new JSONObject(loginResp);
                        int errCode = jsonObject.getInt("errCode");
                        if (errCode == 0) { // 后端返回的错误码
                            jsonObject = jsonObject.getJSONObject("cmdResult");
                            final String code_url=jsonObject.getString("code_url");
                            Cocos2dxHelper.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.codeCallback(" + jsQuote(code_url) + ")");
                                }
                            });
                        } else if (errCode == -5) {
                            mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_SYS_BUSY1);
                        } else if (errCode == -9) {
                            return;
                        } else if (errCode == -9) {
                            mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_NO_PERMISSION1);
                        } else {
                            mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_SYS_ERROR1);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_PARAM_ERROR1);
                }
            }
        }).start();
    }

    public static void getvipCountDown() {

        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String vipcountDown = "cc.AndroidCallBack.getvipCountDown('" + vipCountDown + "')";
                Cocos2dxJavascriptJavaBridge.evalString(vipcountDown);
            }
        });
    }

    /**
     * Tries the night-display settings on API 26 and later, and the display settings before that.
     * It then falls back to display settings and finally to the top-level settings, checking each
     * with resolveActivity, and toasts only when none resolves. No NEW_TASK flag is added, so the
     * start relies on getContext() being an Activity.
     */
    public static void gotoEyeCareSetting() {
        Context context = Cocos2dxActivity.getContext();
        if (context == null) return;
        
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction("android.settings.NIGHT_DISPLAY_SETTINGS");
        } else {
            intent.setAction("android.settings.DISPLAY_SETTINGS");
        }

        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent("android.settings.DISPLAY_SETTINGS");
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                intent = new Intent("android.settings.SETTINGS");
                if (intent.resolveActivity(context.getPackageManager()) == null) {
                    Toast.makeText(context, "无法打开系统设置，请手动前往", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        context.startActivity(intent);
    }

    /**
     * Fades the splash to transparent over 500 ms and then sets it GONE. The view stays in the
     * hierarchy. Before onCreate has created it, or with no activity, nothing happens.
     */
    public static void hideSplash() {
        Activity activity = currentActivity;
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sSplashImageView != null) {
                    sSplashImageView.animate()
                            .alpha(0f)
                            .setDuration(500)
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    sSplashImageView.setVisibility(View.GONE);
                                }
                            });
                }
            }
        });
    }

    /**
     * Initializes the player on the UI thread with the given size. It is skipped when no activity
     * is set.
     */
    public static void initExoPlayerWithSize( int placeWidth, int placeHeight) {
        AppActivity activity = currentActivity;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            ExoPlayerManager.getInstance(activity).initPlayer(placeWidth,placeHeight);
        });
    }

    /**
     * Reads openid, access_token and expires_in from the login response and hands them to
     * mTencent, so the QQToken used in getQQUserInfo carries them. A missing key stops at the
     * first failing getString and leaves the later values unset.
     */
    private void initQQOpenIdAndToken(Object obj) {
        JSONObject jsonObject = (JSONObject) obj;
        try {
            Log.i("AppActivity", "");
            String openId = jsonObject.getString("openid");
            String accessToken = jsonObject.getString("access_token");
            String expiresIn = jsonObject.getString("expires_in");
            mTencent.setOpenId(openId);
            mTencent.setAccessToken(accessToken, expiresIn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses a two-step check. With a launch intent, it asks whether any activity resolves that
     * intent. With none, as for packages without a launcher entry, it falls back to
     * getApplicationInfo, which throws NameNotFoundException when the package is absent. Any other
     * exception also yields false. On API 30 and later, both lookups are subject to package
     * visibility rules.
     */
    public static boolean isApkInstalled(Context context, String packageName) {
        // 入参校验
        if (context == null || TextUtils.isEmpty(packageName)) {
            Log.d(TAG, "检测失败：上下文或包名为空");
            return false;
        }

        PackageManager pm = context.getPackageManager();
        try {
            // 有启动意图时，查询该意图对应的Activity
            Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                Log.d(TAG, "通过启动意图检测");
                return !pm.queryIntentActivities(launchIntent, 0).isEmpty();
            }

            // 没有启动意图时，按应用信息检测
            Log.d(TAG, "");
            pm.getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "应用未安装：" + packageName);
            return false;
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
            return false;
        }
    }

    /**
     * Like isEnded, isPlaying and isReady below, it only calls the manager method on the UI
     * thread. Nothing is sent to the script from here.
     */
    public static void isBuffering() {
        AppActivity activity = currentActivity;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            ExoPlayerManager.getInstance(activity).isBuffering();
        });
    }

    public static void isEnded() {
        AppActivity activity = currentActivity;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            ExoPlayerManager.getInstance(activity).isEnded();
        });
    }

    /**
     * True when at least one activity handles ACTION_VIEW for uri. Flags 0 means
     * MATCH_DEFAULT_ONLY is not applied, so activities without the DEFAULT category also count.
     */
    public static boolean isIntentSafe(Activity activity, Uri uri) {
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        return activity.getPackageManager().queryIntentActivities(intent, 0).size() > 0;
    }

    public static void isPlaying() {
        AppActivity activity = currentActivity;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            ExoPlayerManager.getInstance(activity).isPlaying();
        });
    }

    public static void isReady() {
        AppActivity activity = currentActivity;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            ExoPlayerManager.getInstance(activity).isReady();
        });
    }

    /**
     * Saves the image at path as a quality-100 JPEG in the Boohee folder on external storage, then
     * inserts it into MediaStore and broadcasts a media scan for the file. It acts only when both
     * storage permissions are already granted. title is only logged.
     */
    public static void localbaocun(String path, String title) {
        Log.d("", path);
        Log.d("", title);
        if (checkAndRequestPermission()) {
            Bitmap mBitmap = BitmapFactory.decodeFile(path);
            File f2 = new File(Environment.getExternalStorageDirectory(), "Boohee");
            if (!f2.exists()){
                f2.mkdir();
            }
            // A millisecond-time name keeps repeated saves from overwriting each other unless two
            // land in the same millisecond.
            String fileName = "" + System.currentTimeMillis() + ".jpg";
            File f = new File(f2, fileName);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(f);
                // 将图片压缩到流中
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                // 写入文件
                fos.flush();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            //把文件插入到系统图库
            try {
                MediaStore.Images.Media.insertImage(Cocos2dxActivity.getContext().getContentResolver(),
                        f.getAbsolutePath(), fileName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            //通知图库更新 通知
            Cocos2dxActivity.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f)));
        }
    }

    /**
     * Stores four ShareUtils settings, including PORT 587, before calling SendMailUtil.send with
     * the attachment path and the text, so the settings are written before send runs.
     */
    public static void localfeedback(String path_feedback, String content_feedback) {
        Log.d("", path_feedback);
        Log.d("", content_feedback);
        ShareUtils.putString(MyApplication.getInstance(), "FROM_ADD", "");
        ShareUtils.putString(MyApplication.getInstance(), "", "");
        ShareUtils.putString(MyApplication.getInstance(), "HOST", "");
        ShareUtils.putString(MyApplication.getInstance(), "PORT", "587");
        SendMailUtil.send("",path_feedback,content_feedback);
    }

    public static void localguanggao(){
        Log.d(TAG,"");
    }

    /**
     * Shares the image at path_share as image/jpeg through a chooser. saveBitmap rewrites it as
     * conin_share.jpg and returns the Uri that goes into EXTRA_STREAM. The grant flags sit on the
     * inner intent, which createChooser then wraps.
     */
    public static void localshare(String path_share, String conin_share) {
        Log.d("", path_share);
        Log.d("", conin_share);
        if (checkAndRequestPermission()) {
            Bitmap bmp = BitmapFactory.decodeFile(path_share);
            Log.d(TAG,""+bmp);
            Intent share_intent = new Intent();
            share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            share_intent.setAction(Intent.ACTION_SEND);
            share_intent.setType("image/jpeg");
            share_intent.putExtra(Intent.EXTRA_STREAM, saveBitmap(bmp, conin_share));
            share_intent = Intent.createChooser(share_intent, "");
           getContext().startActivity(share_intent);

        }
    }

    /**
     * Login driven by the script. loginType is parsed on the worker with Integer.valueOf, which
     * throws NumberFormatException for non-numeric text; that exception is outside the
     * JSONException catch. On errCode 0 it saves the session, avatar, nickname and VIP level,
     * sends them to LoginCallBack and posts MSG_ID_LOGIN_SUCCESS1. Error codes map to the same
     * toasts as checkVipCallBack.
     */
    public static void locteShakeHands(final String loginType, final String openId, final String imageUrl, final String nickName) {
        Log.d("AppActivity", "本地和服务器握手一次");
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObjectLogin = new JSONObject();
                int a = Integer.valueOf(loginType);
                try {
                    jsonObjectLogin.put("cmd", "login");
                    jsonObjectLogin.put("appId", AppConstants.RED_APP_ID);
                    jsonObjectLogin.put("appSecret", AppConstants.RED_APP_SECRET); // APP私钥、用于身份校验
                    jsonObjectLogin.put("type", a);
                    jsonObjectLogin.put("openId", openId);
                    jsonObjectLogin.put("avatar", imageUrl);
                    jsonObjectLogin.put("nickName", nickName);

                    int sHandle = RedApi.getInstance().createCommandHandle();
                    String loginResp = RedApi.getInstance().execCommand(sHandle, jsonObjectLogin.toString());
                    Log.d("Red", "loginResp:" + loginResp);
                    if (loginResp == null) {
                        mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_NETWORK_ERROR1);
                    } else {
                        JSONObject jsonObject = new JSONObject(loginResp);
                        int errCode = jsonObject.getInt("errCode");
                        if (errCode == 0) {
                            // 获取相关参数后，可以通过sessionId获取被保护的资源
                            jsonObject = jsonObject.getJSONObject("cmdResult");
                            final String sessionId = jsonObject.getString("sessionId");
                            final String avatar = jsonObject.getString("avatar");
                            final String nickName = jsonObject.getString("nickName");
                            int vipLevel = jsonObject.getInt("vipLevel");
                            SharedPreferences sp = currentActivity.getSharedPreferences(AppConstants.SP_LOGIN_INFO_NAME, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString(AppConstants.SP_LOGIN_INFO_RED_SESSION_ID, sessionId);
                            editor.putString(AppConstants.SP_LOGIN_INFO_RED_HEAD_IMG_URL, avatar);
                            editor.putString(AppConstants.SP_LOGIN_INFO_RED_NICK_NAME, nickName);
                            editor.putInt(AppConstants.SP_LOGIN_INFO_RED_VIP_LEVEL, vipLevel);
                            editor.apply();

                            final JSONObject loginResult = new JSONObject();
                            loginResult.put("identi", sessionId);
                            loginResult.put("nickName", nickName);
                            loginResult.put("headimgurl", avatar);
                            loginResult.put("vipLevel", vipLevel);
                            loginResult.put("vipP","1");
                            // Sent as a number, the login type plus one. For example, loginType
                            // "1" gives rolePlant 2.
                            loginResult.put("rolePlant",a + 1);
                            loginResult.put("openId", openId);
                            Log.i("WXEntryActivity", "QQ开始返回给我了哈！！！");
                            Cocos2dxHelper.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.LoginCallBack(" + jsQuote(loginResult) + ")");
                                }
                            });

                            // Equal to MSG_ID_LOGIN_SUCCESS, so handleMsg takes the same listener
                            // branch as after a QQ login.
                            mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_SUCCESS1);
                        } else if (errCode == -5) {
                            mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_SYS_BUSY1);
                        } else if (errCode == -9) {
                            mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_NO_PERMISSION1);
                        } else {
                            mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_SYS_ERROR1);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_PARAM_ERROR1);
                }
            }
        }).start();
    }

    /**
     * Instance counterpart of locteShakeHands, reached after QQ user info arrives. It sends the
     * same login command and makes the same preference writes. Here, however, type is already an
     * int, rolePlant is the string "2" rather than a number, and it posts the private message ids
     * directly through this instance.
     */
    private void loginToRedServer(final int type, final String openId, final String imageUrl, final String nickName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObjectLogin = new JSONObject();
                try {
                    jsonObjectLogin.put("cmd", "login");
                    jsonObjectLogin.put("appId", AppConstants.RED_APP_ID);
                    jsonObjectLogin.put("appSecret", AppConstants.RED_APP_SECRET); // APP私钥、用于身份校验
                    jsonObjectLogin.put("type", type);
                    jsonObjectLogin.put("openId", openId);
                    jsonObjectLogin.put("avatar", imageUrl);
                    jsonObjectLogin.put("nickName", nickName);
                    Log.i("WXEntryActivity", "openId====" + openId);
                    int sHandle = RedApi.getInstance().createCommandHandle();
                    String loginResp = RedApi.getInstance().execCommand(sHandle, jsonObjectLogin.toString());
                    Log.d("Red", "loginResp:" + loginResp);
                    if (loginResp == null) {
                        mHandler.sendEmptyMessage(MSG_ID_LOGIN_FAIL_NETWORK_ERROR);
                    } else {
                        JSONObject jsonObject = new JSONObject(loginResp);
                        int errCode = jsonObject.getInt("errCode");
                        if (errCode == 0) {
                            // 获取相关参数后，可以通过sessionId获取被保护的资源
                            jsonObject = jsonObject.getJSONObject("cmdResult");
                            final String sessionId = jsonObject.getString("sessionId");
                            final String avatar = jsonObject.getString("avatar");
                            final String nickName = jsonObject.getString("nickName");
                            int vipLevel = jsonObject.getInt("vipLevel");
                            // Uses this instance's preferences. They are the same file that the
                            // static methods open through currentActivity, which is this instance
                            // once onCreate has run.
                            SharedPreferences sp = AppActivity.this.getSharedPreferences(AppConstants.SP_LOGIN_INFO_NAME, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();

                            editor.putString(AppConstants.SP_LOGIN_INFO_RED_SESSION_ID, sessionId);
                            editor.putString(AppConstants.SP_LOGIN_INFO_RED_HEAD_IMG_URL, avatar);
                            editor.putString(AppConstants.SP_LOGIN_INFO_RED_NICK_NAME, nickName);
                            editor.putInt(AppConstants.SP_LOGIN_INFO_RED_VIP_LEVEL, vipLevel);
                            editor.apply();

                            final JSONObject loginResult = new JSONObject();
                            loginResult.put("identi", sessionId);
                            loginResult.put("nickName", nickName);
                            loginResult.put("headimgurl", avatar);
                            loginResult.put("vipLevel", vipLevel);
                            loginResult.put("vipP","1");
                            loginResult.put("rolePlant","2");
                            loginResult.put("openId", openId);
                            Log.i("WXEntryActivity", "QQ开始返回给我了哈！！！");
                            Log.i("WXEntryActivity", "identi==" + sessionId);
                            Cocos2dxHelper.runOnGLThread(new Runnable() {

                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.LoginCallBack(" + jsQuote(loginResult) + ")");
                                }
                            });

                            mHandler.sendEmptyMessage(MSG_ID_LOGIN_SUCCESS);
                        } else if (errCode == -5) {
                            mHandler.sendEmptyMessage(MSG_ID_LOGIN_FAIL_SYS_BUSY);
                        } else if (errCode == -9) {
                            mHandler.sendEmptyMessage(MSG_ID_LOGIN_FAIL_NO_PERMISSION);
                        } else {
                            mHandler.sendEmptyMessage(MSG_ID_LOGIN_FAIL_SYS_ERROR);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(MSG_ID_LOGIN_FAIL_PARAM_ERROR);
                }
            }
        }).start();
    }

    /**
     * Launches another app through its launcher intent. If the package is missing or has no
     * launcher entry, getLaunchIntentForPackage returns null, and the method does nothing and
     * reports nothing.
     */
    public static void openAppCall(String appPkg) {
        Log.d("Red", "openAppCall进来了！！！");
        PackageManager packageManager = currentActivity.getPackageManager();
        Intent it = packageManager.getLaunchIntentForPackage(appPkg);
        if (it != null) {
            // setFlags replaces any flags the launch intent carried with NEW_TASK alone.
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Cocos2dxActivity.getContext().startActivity(it);
        }
    }

    /**
     * pauseExoPlayer, playExoPlayer, playHLS, releaseExoPlayer, resizeExoPlayer and stopExoPlayer
     * do not check currentActivity for null, and they pass getContext() rather than the activity
     * to getInstance.
     */
    public static void pauseExoPlayer() {
        currentActivity.runOnUiThread(() -> {
            ExoPlayerManager.getInstance(Cocos2dxActivity.getContext()).pause();
        });
    }

    public static void playExoPlayer() {
        currentActivity.runOnUiThread(() -> {
            ExoPlayerManager.getInstance(Cocos2dxActivity.getContext()).play();
        });
    }

    /**
     * The stream address goes straight to the manager on the UI thread. Nothing reports back from
     * here.
     */
    public static void playHLS(String stringHLS) {
        currentActivity.runOnUiThread(() -> {
            ExoPlayerManager.getInstance(Cocos2dxActivity.getContext()).playHLS(stringHLS);
        });
    }

    /**
     * Runs on the UI thread like the other player calls, so it is queued after any of those
     * already posted.
     */
    public static void releaseExoPlayer() {
        currentActivity.runOnUiThread(() -> {
            ExoPlayerManager.getInstance(Cocos2dxActivity.getContext()).release();
        });
    }

    /**
     * Sends reportShow, which is 1, as the quoted string '1', through the same reportState
     * callback that adState uses for adShow.
     */
    public static void reportState() {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.reportState('" + reportShow + "')");
            }
        });
    }

    public static void resizeExoPlayer(int placeWidth, int placeHeight) {
        currentActivity.runOnUiThread(() -> {
            ExoPlayerManager.getInstance(Cocos2dxActivity.getContext()).resizePlayer(placeWidth, placeHeight);
        });
    }

    // 解析处理该意图的应用包名
    private static String resolveMarketPackage(Context context, Intent intent) {
        try {
            ResolveInfo resolveInfo = context.getPackageManager()
                            .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo != null && resolveInfo.activityInfo != null) {
                return resolveInfo.activityInfo.packageName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    private static Uri saveBitmap(Bitmap bm, String picName) {
        String iconPath = File.separator + "" + File.separator + "sdcard" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/renji/";
        File tf = new File(iconPath);   //路径
        if (!tf.exists()) {
            tf.mkdirs();
        }
        FileOutputStream out = null;
        try {
            File f = new File(iconPath, picName + ".jpg");   //文件名
            if (!f.exists()) {
                f.createNewFile();
                Log.d("ssss", "");
            }
            out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            Uri uriForFile;
            if (Cocos2dxActivity.getContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uriForFile = Uri.parse(MediaStore.Images.Media.insertImage(Cocos2dxActivity.getContext().getContentResolver(), f.getAbsolutePath(), f.getName(), null));
            }else {
                uriForFile = Uri.fromFile(new File(f.getPath()));
            }
            Log.d("ssss", ""+uriForFile);
            return uriForFile;
        } catch (FileNotFoundException e) {
            Log.d("ssss", "");
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            Log.d("ssss", "");
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Seeks only when a prepared player exists. timeMs is passed through unchanged, in
     * milliseconds.
     */
    public static void seekToPosition(long timeMs) {
        AppActivity activity = currentActivity;
        if (activity == null) {
            return;
        }
        if (!ExoPlayerManager.getInstance(activity).isPrepared()) {
            return;
        }
        activity.runOnUiThread(() -> {
            ExoPlayerManager.getInstance(activity).seekTo(timeMs);
        });
    }

    public static void setAgreeAgreement() {
        Log.i(TAG, "");
    }

    /**
     * Reads app_name on the GL thread and places it inside single quotes as-is rather than through
     * jsQuote, so the resource text must not contain a single quote or a line break.
     */
    public static void setAppNameShow() {

        Cocos2dxHelper.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                String appNameShow = Cocos2dxActivity.getContext().getResources().getString(R.string.app_name);
                Log.i(TAG, appNameShow);
                String setAppNameShow = "cc.AndroidCallBack.GetAppNameShow('" + appNameShow + "')";
                Cocos2dxJavascriptJavaBridge.evalString(setAppNameShow);
            }
        });
    }

    /**
     * Same pattern as setAppNameShow with app_yhxy, so the same single-quote precondition holds.
     */
    public static void setAppYhxyShow() {

        Cocos2dxHelper.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                String appNameShow = Cocos2dxActivity.getContext().getResources().getString(R.string.app_yhxy);
                Log.i(TAG, "");
                String setAppYhxyShow = "cc.AndroidCallBack.GetAppYhxyShow('" + appNameShow + "')";
                Cocos2dxJavascriptJavaBridge.evalString(setAppYhxyShow);
            }
        });
    }

    /**
     * Same pattern with app_yszc, sent to GetAppYszcShow inside single quotes.
     */
    public static void setAppYszcShow() {

        Cocos2dxHelper.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                String appNameShow = Cocos2dxActivity.getContext().getResources().getString(R.string.app_yszc);
                Log.i(TAG, "");
                String setAppYszcShow = "cc.AndroidCallBack.GetAppYszcShow('" + appNameShow + "')";
                Cocos2dxJavascriptJavaBridge.evalString(setAppYszcShow);
            }
        });
    }

    /**
     * Same pattern with app_yuedu, sent to GetAppYueduShow inside single quotes.
     */
    public static void setAppYueduShow() {

        Cocos2dxHelper.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                String appNameShow = Cocos2dxActivity.getContext().getResources().getString(R.string.app_yuedu);
                Log.i(TAG, "");
                String setAppYueduShow = "cc.AndroidCallBack.GetAppYueduShow('" + appNameShow + "')";

                Cocos2dxJavascriptJavaBridge.evalString(setAppYueduShow);
            }
        });
    }

    /**
     * Records an Umeng event under the given id, with the device brand and model as attributes.
     * UMConfigure.init runs in onCreate, or on the first launch only after the agreement is
     * accepted.
     */
    public static void setBuriedPoint(String variable) {
        Map<String, Object> map = new HashMap<>();
        // 手机品牌
        String brand = Build.BRAND;
        // 手机型号
        String model = Build.MODEL;
        map.put("BRAND", brand);
        map.put("MODEL", model);
        MobclickAgent.onEventObject(currentActivity, variable, map);
    }

    /**
     * Checks the verification code. On success it saves the session like the other logins and
     * sends LoginCallBack with rolePlant "3" and phoneNum, filling nickName and headimgurl from
     * the literals here rather than the server values. No success message is posted to mHandler on
     * this path. -17 shows a toast on the UI thread.
     */
    public static void setCodeCB(final String phoneNum, final String code) {
        Log.i("Red", "进来了1！！！！");
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObjectLogin = new JSONObject();
                try {
                    jsonObjectLogin.put("cmd", "checkVerificationCode");
                    jsonObjectLogin.put("appId", AppConstants.RED_APP_ID);
                    jsonObjectLogin.put("phoneNum", phoneNum);
                    jsonObjectLogin.put("code", code);
                    Log.d("JSON","phoneNum===="+phoneNum);
                    Log.d("JSON","code===="+code);
                    int sHandle = RedApi.getInstance().createCommandHandle();
                    String loginResp = RedApi.getInstance().execCommand(sHandle, jsonObjectLogin.toString());
                    Log.d("Red", "loginResp:" + loginResp);
                    if (loginResp == null) {
                        mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_NETWORK_ERROR1);
                    } else {
                        JSONObject jsonObject = new JSONObject(loginResp);
                        int errCode = jsonObject.getInt("errCode");
                        if (errCode == 0) { //用户注册成功 返回值和登陆相同
                            jsonObject = jsonObject.getJSONObject("cmdResult");
                            final String sessionId = jsonObject.getString("sessionId");
                            final String avatar = jsonObject.getString("avatar");
                            final String nickName = jsonObject.getString("nickName");
                            int vipLevel = jsonObject.getInt("vipLevel");
                            SharedPreferences sp = currentActivity.getSharedPreferences(AppConstants.SP_LOGIN_INFO_NAME, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();

                            editor.putString(AppConstants.SP_LOGIN_INFO_RED_SESSION_ID, sessionId);
                            editor.putString(AppConstants.SP_LOGIN_INFO_RED_HEAD_IMG_URL, avatar);
                            editor.putString(AppConstants.SP_LOGIN_INFO_RED_NICK_NAME, nickName);
                            editor.putInt(AppConstants.SP_LOGIN_INFO_RED_VIP_LEVEL, vipLevel);
                            editor.apply();

                            final JSONObject loginResult = new JSONObject();
                            loginResult.put("identi", sessionId);
                            loginResult.put("nickName", "");
                            loginResult.put("headimgurl", "");
                            loginResult.put("vipLevel", vipLevel);
                            loginResult.put("vipP","1");
                            loginResult.put("phoneNum",phoneNum);
                            loginResult.put("rolePlant","3");
                            Log.i("WXEntryActivity","手机登录回调了！！！");
                            Log.i("WXEntryActivity","identi=="+sessionId);
                            Cocos2dxHelper.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.LoginCallBack(" + jsQuote(loginResult) + ")");
                                }
                            });

                        } else if (errCode == -5) {
                            mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_SYS_BUSY1);
                        } else if (errCode == -9) {
                            return;
                        } else if (errCode == -9) {
                            mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_NO_PERMISSION1);
                        } else if (errCode == -17) {
                            currentActivity.runOnUiThread(() -> //Toast要在主线程弹出
                                    Toast.makeText(Cocos2dxActivity.getContext(), "", Toast.LENGTH_LONG).show());
                        } else {
                            mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_SYS_ERROR1);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(currentActivity.MSG_ID_LOGIN_FAIL_PARAM_ERROR1);
                }
            }
        }).start();
    }

    /**
     * Sets position and size in one call on the UI thread. It is skipped when no activity is set.
     */
    public static void setExoPlayerGeometry(int x, int y, int width, int height) {
        AppActivity activity = currentActivity;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            ExoPlayerManager.getInstance(activity).setPlayerGeometry(x, y, width, height);
        });
    }

    /**
     * Moves the player without resizing it, on the UI thread.
     */
    public static void setExoPlayerPosition(int x, int y) {
        AppActivity activity = currentActivity;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            ExoPlayerManager.getInstance(activity).setPosition(x, y);
        });
    }

    /**
     * isguangao is concatenated without quotes, so the script receives a boolean literal.
     */
    public static void setGuanggaoShow() {

        Cocos2dxHelper.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.GetGuanggaoShow(" + isguangao + ")");
                Log.i(TAG, "");
            }
        });
    }

    /**
     * The x, y and size arguments pass through unchanged; the conversion from game coordinates
     * happens in the manager.
     */
    public static void setPositionFromCocosWorld(int x, int y, int pWidth, int pHeight) {
        AppActivity activity = currentActivity;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            ExoPlayerManager.getInstance(activity).setPositionFromCocosWorld(x, y, pWidth, pHeight);
        });
    }

    /**
     * Inverts the flags: "1" means hidden, so "1" passes false and any other value, null included,
     * passes true.
     */
    public static void setVisible(final String leftArea,final String rightArea) {
        AppActivity activity = currentActivity;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            boolean newLeftArea = !"1".equals(leftArea);
            boolean newRightArea = !"1".equals(rightArea);
            ExoPlayerManager.getInstance(activity).setVisible(newLeftArea, newRightArea);
        });
    }

    /**
     * Starts a VIEW intent for the URI parsed here with no NEW_TASK flag and no catch, so it
     * relies on getContext() being an Activity and on some app handling the URI. Otherwise
     * ActivityNotFoundException reaches the caller.
     */
    public static void showFuli() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse("");
        intent.setData(content_url);
        Cocos2dxActivity.getContext().startActivity(intent);
    }

    /**
     * Same VIEW-intent pattern as showFuli, with the same reliance on an Activity context and a
     * handler for the URI.
     */
    public static void showReport() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse("");
        intent.setData(content_url);

        Cocos2dxActivity.getContext().startActivity(intent);
    }

    /**
     * Adds a full-screen white ImageView, with the logo centered, on top of the existing content;
     * hideSplash later fades it out. Called from onCreate on the main thread, so runOnUiThread
     * runs the block at once rather than queuing it.
     */
    private void showSplashImage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sSplashImageView = new ImageView(currentActivity);
                sSplashImageView.setBackgroundColor(Color.WHITE);
                sSplashImageView.setImageResource(R.drawable.logo);
                sSplashImageView.setScaleType(ImageView.ScaleType.CENTER);
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                AppActivity.this.addContentView(sSplashImageView, layoutParams);
            }
        });
    }

    /**
     * "1" shows the user-agreement page and "2" the privacy page of the same dialog layout. Both
     * hide the cancel button and the three link texts, so only OK, which just closes the dialog,
     * remains. Any other value does nothing, and a null value throws a NullPointerException that
     * the catch swallows.
     */
    public static void showYHXYAndYSZC(final String dataYhxyOrDataYszc) {
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (dataYhxyOrDataYszc.equals("1")) {
                        LayoutInflater inflater = LayoutInflater.from(Cocos2dxActivity.getContext());
                        View providerView = inflater.inflate(R.layout.dialog_xieyi_yinsi_style, null);
                        ScrollView scrollview1 = providerView.findViewById(R.id.scrollview1);
                        ScrollView scrollview2 = providerView.findViewById(R.id.scrollview2);
                        ScrollView scrollview3 = providerView.findViewById(R.id.scrollview3);
                        scrollview1.setVisibility(View.GONE);
                        scrollview2.setVisibility(View.VISIBLE);
                        scrollview3.setVisibility(View.GONE);
                        TextView title = providerView.findViewById(R.id.tv_title);//标题
                        title.setText(Cocos2dxActivity.getContext().getString(R.string.title_useragreement));
                        final Dialog dialog = new AlertDialog.Builder(Cocos2dxActivity.getContext(), R.style.AlertDialog).setView(providerView)
                                .show();
                        DisplayMetrics metrics = new DisplayMetrics();
                        currentActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        int width = metrics.widthPixels;
                        int height = metrics.heightPixels;
                        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值

                        // The long side sets the width and the short side the height, in both
                        // orientations. For example, 1920x1080 gives 1920 * 2 / 3 = 1280 wide and
                        // 1080 - 80 = 1000 high, and a 1080x1920 portrait screen gives the same
                        // 1280 by 1000.
                        if (width > height) {
                            p.width = (width * 2 / 3); //宽度为长边的2/3
                            p.height = height-80;        //高度为短边减80
                        } else {
                            p.width = (height * 2 / 3); //宽度为长边的2/3
                            p.height = width-80;        //高度为短边减80
                        }
                        dialog.getWindow().setAttributes(p);//设置生效
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        dialog.setCanceledOnTouchOutside(false);

                        Button cancelButton = providerView.findViewById(R.id.tv_cancle);
                        cancelButton.setVisibility(View.GONE);
                        Button okButton = providerView.findViewById(R.id.tv_ok);
                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
                            }
                        });
                        TextView tv_useragreement = providerView.findViewById(R.id.useragreement);
                        tv_useragreement.setVisibility(View.GONE);
                        TextView tv_yinsi = providerView.findViewById(R.id.privacy);
                        tv_yinsi.setVisibility(View.GONE);
                        TextView tv_fullversion = providerView.findViewById(R.id.fullversion);
                        tv_fullversion.setVisibility(View.GONE);
                    } else if (dataYhxyOrDataYszc.equals("2")) {
                        LayoutInflater inflater = LayoutInflater.from(Cocos2dxActivity.getContext());
                        View providerView = inflater.inflate(R.layout.dialog_xieyi_yinsi_style, null);
                        ScrollView scrollview1 = providerView.findViewById(R.id.scrollview1);
                        ScrollView scrollview2 = providerView.findViewById(R.id.scrollview2);
                        ScrollView scrollview3 = providerView.findViewById(R.id.scrollview3);
                        scrollview1.setVisibility(View.GONE);
                        scrollview2.setVisibility(View.GONE);
                        scrollview3.setVisibility(View.VISIBLE);
                        TextView title = providerView.findViewById(R.id.tv_title);//标题
                        title.setText(Cocos2dxActivity.getContext().getString(R.string.title_privacy));
                        final Dialog dialog = new AlertDialog.Builder(Cocos2dxActivity.getContext(), R.style.AlertDialog).setView(providerView)
                                .show();
                        DisplayMetrics metrics = new DisplayMetrics();
                        currentActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        int width = metrics.widthPixels;
                        int height = metrics.heightPixels;
                        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
                        if (width > height) {
                            p.width = (width * 2 / 3); //宽度为长边的2/3
                            p.height = height-80;        //高度为短边减80
                        } else {
                            p.width = (height * 2 / 3); //宽度为长边的2/3
                            p.height = width-80;        //高度为短边减80
                        }
                        dialog.getWindow().setAttributes(p);//设置生效
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        dialog.setCanceledOnTouchOutside(false);
                        Button cancelButton = providerView.findViewById(R.id.tv_cancle);
                        cancelButton.setVisibility(View.GONE);
                        Button okButton = providerView.findViewById(R.id.tv_ok);
                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
                            }
                        });
                        TextView tv_useragreement = providerView.findViewById(R.id.useragreement);
                        tv_useragreement.setVisibility(View.GONE);
                        TextView tv_yinsi = providerView.findViewById(R.id.privacy);
                        tv_yinsi.setVisibility(View.GONE);
                        TextView tv_fullversion = providerView.findViewById(R.id.fullversion);
                        tv_fullversion.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * PayTask is built with this activity. payV2 returns the result map only after the Alipay flow
     * ends, and true asks the SDK to show its loading UI. The map travels back to the main thread
     * as msg.obj under MSG_ID_ALI_PAY_RESULT.
     */
    private void startAliPay(final String orderString) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(AppActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderString, true);
                Log.i("", result.toString());
                Message msg = new Message();
                msg.what = MSG_ID_ALI_PAY_RESULT;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Builds the PayReq from the server's prepay id and sign plus the nonce and timestamp statics
     * the worker set. "Sign=WXPay" is the fixed package value the WeChat SDK uses for app payment.
     * checkArgs is only logged, and sendReq runs whatever it returns.
     */
    private void startWeChatPay(String wechatPaySign, String wechatPayPrepayId) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, AppConstants.WEAPP_ID);
        PayReq req = new PayReq();
        req.appId = AppConstants.WEAPP_ID;
        req.partnerId = AppConstants.WEPAY_PARTNER_ID;
        req.prepayId = wechatPayPrepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = mWechatPayNonceStr;
        req.timeStamp = mWechatPayTimestamp;
        req.sign = wechatPaySign;
        boolean checkArgsRet = req.checkArgs();
        boolean sendReqRet = iwxapi.sendReq(req);
        Log.d("", "checkArgsRet:" + checkArgsRet);
        Log.d("", "sendReqRet:" + sendReqRet);
    }

    public static void stopExoPlayer() {
        currentActivity.runOnUiThread(() -> {
            ExoPlayerManager.getInstance(Cocos2dxActivity.getContext()).stop();
        });
    }

    private static void tanChuan1(String content) {
    }

    /**
     * Consumes every back-key event, both down and up, so onBackPressed is not reached through key
     * dispatch. Only ACTION_UP notifies the script through AndroidCB, so one press produces one
     * call.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Log.d(TAG, "getRepeatCount :" + event.getAction());
            if (event.getAction() == KeyEvent.ACTION_UP) { // 系统线程回调该方式 所以此处要切换到cocos线程中使用
                Cocos2dxHelper.runOnGLThread(new Runnable() {

                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.AndroidCB()");
                        Log.i(TAG, "");
                    }
                });
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * Runs on the main thread through MainHandler. The cases use the private ids, which the public
     * *1 ids duplicate, so both kinds of message reach the same branches. Payment launches are
     * skipped while the activity is finishing. For Alipay, only status "9000", the case logged as
     * success, calls paySuccess; any other status is dropped without a callback.
     */
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case MSG_ID_LOGIN_SUCCESS:
                if (mTencentLoginListener != null) {
                    mTencentLoginListener.onLoginSuccess();
                    Log.i("AppActivity", "QQ登录成功！！！");
                }
                break;
            case MSG_ID_LOGIN_FAIL_NETWORK_ERROR:
                Toast.makeText(currentActivity, "", Toast.LENGTH_LONG).show();
                break;
            case MSG_ID_LOGIN_FAIL_SYS_BUSY:
                Toast.makeText(currentActivity, "", Toast.LENGTH_LONG).show();
                break;
            case MSG_ID_LOGIN_FAIL_NO_PERMISSION:
                Toast.makeText(currentActivity, "你已被系统限制登录，请联系客服！", Toast.LENGTH_LONG).show();
                break;
            case MSG_ID_LOGIN_FAIL_SYS_ERROR:
                Toast.makeText(currentActivity, "", Toast.LENGTH_LONG).show();
                break;
            case MSG_ID_LOGIN_FAIL_PARAM_ERROR:
                Toast.makeText(currentActivity, "发生未知错误!", Toast.LENGTH_LONG).show();
                break;
            case MSG_ID_GET_WECHAT_PREPAY_ID_SUCCESS:
                if (!isFinishing()) {
                    startWeChatPay(mWechatPaySign, mWechatPayPrepayId);
                }
                break;
            case MSG_ID_GET_ALIPAY_ORDER_STRING_SUCCESS:
                if (!isFinishing() && mAliPayOrderString != null) {
                    startAliPay(mAliPayOrderString);
                }
                break;
            case MSG_ID_CMD_FAIL_NETWORK_ERROR:
                Toast.makeText(currentActivity, "", Toast.LENGTH_LONG).show();
                break;
            case MSG_ID_CMD_FAIL_SYS_BUSY:
                Toast.makeText(currentActivity, "", Toast.LENGTH_LONG).show();
                break;
            case MSG_ID_CMD_FAIL_UNKNOWN_ERROR:
                Toast.makeText(currentActivity, "充值失败,请检查用户是否已经登录！", Toast.LENGTH_LONG).show();
                break;
            case MSG_ID_CMD_FAIL_ALREADY_VIP:
                Toast.makeText(currentActivity, "你已经充值过了", Toast.LENGTH_LONG).show();
                break;
            case MSG_ID_ALI_PAY_RESULT:
                // The cast matches what startAliPay puts in msg.obj; no other sender uses
                // MSG_ID_ALI_PAY_RESULT.
                AliPayResult aliPayResult = new AliPayResult((Map<String, String>) msg.obj);
                if (TextUtils.equals(aliPayResult.getResultStatus(), "9000")) {
                    Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                    Log.i("", "支付宝支付成功，前端回调回去");
                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.paySuccess()");
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Forwards the result to SDKWrapper and to the QQ SDK, which delivers login results to
     * currentActivity's mQQLoginListener. That is this instance once onCreate has passed the root
     * check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, currentActivity.mQQLoginListener);
    }

    @Override
    public void onBackPressed() {
        SDKWrapper.getInstance().onBackPressed();
        Log.i("", "点击回头按钮了");
        super.onBackPressed();
    }

    // QQ登录回调
    public IUiListener mQQLoginListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            Log.i("AppActivity", "");
            initQQOpenIdAndToken(o);
            getQQUserInfo();
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("AppActivity", "");
                    Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack.pullLoding()");
                }
            });
        }

        @Override
        public void onError(UiError uiError) {
            Log.i("AppActivity", "");
            Log.i("AppActivity", uiError.toString());
        }

        @Override
        public void onCancel() {
            Log.i("AppActivity", "");
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Returns right after super when the activity is not the task root, leaving currentActivity,
     * mHandler and the splash unset for that instance. On the first launch (boot_count 0) it shows
     * the agreement dialog and defers analytics init and the OAID fetch until OK, while cancel
     * finishes the activity. The dialog does not block, so the rest of onCreate still runs behind
     * it.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 避免从桌面启动程序后，会重新实例化入口类的activity，从而重新闪屏的问题。也可以不在入口类的activity中做闪屏页
        if (!isTaskRoot()) {
            return;
        }

        Log.i("onCreate", "");
        boot_count = SettingsValus.getValusInt(AppActivity.this, "boot_count", 0);
        if (boot_count == 0) {

            LayoutInflater inflater = LayoutInflater.from(this);
            View providerView = inflater.inflate(R.layout.dialog_xieyi_yinsi_style, null);
            ScrollView scrollview1 = providerView.findViewById(R.id.scrollview1);
            ScrollView scrollview2 = providerView.findViewById(R.id.scrollview2);
            ScrollView scrollview3 = providerView.findViewById(R.id.scrollview3);
            scrollview1.setVisibility(View.VISIBLE);
            scrollview2.setVisibility(View.GONE);
            scrollview3.setVisibility(View.GONE);
            final TextView title = providerView.findViewById(R.id.tv_title);//标题
            final Dialog dialog = new AlertDialog.Builder(this, R.style.AlertDialog).setView(providerView)
                    .show();

            //调整对话框的尺寸要写再初始化过程，不能在定义出更改，否则没有效果
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
            if (width > height) {
                p.width = (width * 2 / 3); //宽度为长边的2/3
                p.height = height-80;        //高度为短边减80
            } else {
                p.width = (height * 2 / 3); //宽度为长边的2/3
                p.height = width-80;
            }
            dialog.getWindow().setAttributes(p);//设置生效
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCanceledOnTouchOutside(false);

            Button cancelButton = providerView.findViewById(R.id.tv_cancle);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    dialog.cancel();
                }
            });
            Button okButton = providerView.findViewById(R.id.tv_ok);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    // Pre-increment stores 1 on the first acceptance, so the next launch goes
                    // straight to the else branch and initializes analytics without the dialog.
                    SettingsValus.setValusInt(AppActivity.this, "boot_count", ++boot_count);
                    UMConfigure.init(AppActivity.this, UMConfigure.DEVICE_TYPE_PHONE, null);
                    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
                    if (oppoHttp != 0){
                            // Fetched only when oppoHttp is non-zero, after analytics init and on
                            // the first launch only; later launches fetch it further down in
                            // onCreate.
                            UMConfigure.getOaid(currentActivity, new OnGetOaidListener() {
                            @Override
                            public void onGetOaid(String oaid) {
                                OuId[0] = oaid;
                                Log.d("Red","oaid1==="+oaid);
                            }
                        });
                    }
                }
            });
            TextView tv_useragreement = providerView.findViewById(R.id.useragreement);
            tv_useragreement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    title.setText(getString(R.string.title_useragreement));
                    scrollview1.setVisibility(View.GONE);
                    scrollview2.setVisibility(View.VISIBLE);
                    scrollview3.setVisibility(View.GONE);
                }
            });
            TextView tv_yinsi = providerView.findViewById(R.id.privacy);
            tv_yinsi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    title.setText(getString(R.string.title_privacy));
                    scrollview1.setVisibility(View.GONE);
                    scrollview2.setVisibility(View.GONE);
                    scrollview3.setVisibility(View.VISIBLE);
                }
            });

        } else {
            // On later launches, analytics starts at once, with the same parameters as the OK
            // button uses.
            UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        }
        // SDKWrapper.init, currentActivity and mHandler are set in this order, and MainHandler
        // takes currentActivity, so the assignment above it must come first.
        SDKWrapper.getInstance().init(this);
        currentActivity = this;
        mHandler = new MainHandler(currentActivity);
        showSplashImage();

        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat("").parse(""));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long showTime = c.getTimeInMillis();
        long nowTime = System.currentTimeMillis();
        // When nowTime is later than showTime the flag becomes 1, otherwise 0. If parsing throws,
        // c keeps the current time read just above, so nowTime is then normally slightly larger
        // and the flag becomes 1.
        if (nowTime > showTime) {
            gameMoreShow = 1;//1粗线
        } else {
            gameMoreShow = 0;//0不粗线
        }

        // 获取oaid
        if (oppoHttp != 0 && boot_count != 0 ){
            UMConfigure.getOaid(currentActivity, new OnGetOaidListener() {
                @Override
                public void onGetOaid(String oaid) {
                    OuId[0] = oaid;
                    Log.d("Red","oaid1==="+oaid);
                }
            });
        }
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Requests an RGBA8888 surface with 8 bits per channel, a 16-bit depth buffer and an 8-bit
     * stencil buffer. setZOrderMediaOverlay places this surface above other SurfaceViews in the
     * window but still below the window itself.
     */
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 8);
        glSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        glSurfaceView.setZOrderMediaOverlay(true);
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);
        return glSurfaceView;
    }

    /**
     * Kills the whole process when the activity is finishing, in both branches. killProcess
     * normally does not return, so super.onDestroy is reached only when the activity is not
     * finishing. A non-root instance skips SDKWrapper.onDestroy, which matches onCreate never
     * calling SDKWrapper.init for it.
     */
    @Override
    protected void onDestroy() {
        Log.d(TAG, "isTaskRoot = " + isTaskRoot());
        Log.d(TAG, "isFinishing = " + isFinishing());
        if (!isTaskRoot()) {
            if (isFinishing()) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            super.onDestroy();
            return;
        }
        SDKWrapper.getInstance().onDestroy();
        if (isFinishing()) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();
    }

    /**
     * Reapplies sensor landscape on every resume, so both landscape directions are allowed and
     * portrait never is.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }

    /**
     * SDKWrapper sees the saved bundle before the superclass restores its own state.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();
    }

    /**
     * SDKWrapper writes into outState before the superclass adds its own state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * SDKWrapper is started before super.onStart, the reverse of onStop below, where the
     * superclass runs first.
     */
    @Override
    protected void onStart() {
        SDKWrapper.getInstance().onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
    }

    /**
     * Holds the activity through a WeakReference, so queued messages do not keep it alive. It is
     * created on the main thread in onCreate, so handleMessage runs there and can show toasts and
     * start payment SDKs.
     */
    private static class MainHandler extends Handler {
        private WeakReference<AppActivity> activityRef;

        MainHandler(AppActivity activity) {
            activityRef = new WeakReference<AppActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {  //处理子线程信息
            AppActivity activity = activityRef.get();
            Log.i("AppActivity", "" + activity);
            activity.handleMsg(msg);

        }
    }
}
