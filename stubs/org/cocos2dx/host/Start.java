// The start: a stand-in for the host that runs this app, Android and the game's scripts. Under
// Robolectric it starts AppActivity as Android does, then reads lines from standard input:
//   METHOD ARG...            calls AppActivity's public static METHOD, as the game's scripts do
//   click ID                 clicks the view with that id name (in the dialog on top, else the activity)
//   back                     presses the back key
//   install PACKAGE          installs an app with a launcher activity
//   grant                    grants the storage permissions
//   result CODE KEY=VALUE... answers the activity last started for a result, the pairs as extras
// After each line it waits until the work the line started has settled, then prints what came of
// it: the scripts handed to the game, toasts, the dialog on top, the splash and the video view,
// activities started, broadcasts and the stand-ins' log lines. The word "" is an empty argument.
package org.cocos2dx.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

// Android honours the manifest's landscape orientation.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private static final List<String> LOGGED_TAGS = Arrays.asList(
            "UMConfigure", "MobclickAgent", "RedApi", "PayTask", "SDKWrapper", "SendMailUtil", "ExoPlayerManager");
    private ActivityController<AppActivity> controller;
    private AppActivity activity;
    private ShadowActivity.IntentForResult lastForResult;
    private int logsSeen;
    private int toastsSeen;
    private int broadcastsSeen;
    private String lastDialog = "";
    private String lastSplash = "";
    private String lastVideo = "";

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        installSettings();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        settle(new HashSet<>());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty()) {
                continue;
            }
            System.out.println("> " + line.trim());
            Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
            try {
                command(words);
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            settle(before);
            if (activity.isFinishing()) {
                controller.pause().stop().destroy();
                report();
                System.out.println("activity finished; process killed: "
                        + org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));
                return;
            }
        }
    }

    private void command(String[] words) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        switch (words[0]) {
            case "click":
                Dialog dialog = ShadowDialog.getLatestDialog();
                int id = app.getResources().getIdentifier(words[1], "id", app.getPackageName());
                View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : activity.findViewById(id);
                if (view == null) {
                    System.out.println("no view " + words[1]);
                } else {
                    view.performClick();
                }
                break;
            case "back":
                Dialog top = ShadowDialog.getLatestDialog();
                for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                    KeyEvent event = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
                    if (top != null && top.isShowing()) {
                        top.dispatchKeyEvent(event);
                    } else {
                        activity.dispatchKeyEvent(event);
                    }
                }
                break;
            case "install":
                install(words[1], new IntentFilter(Intent.ACTION_MAIN), Intent.CATEGORY_LAUNCHER);
                break;
            case "grant":
                // Both storage permissions are granted at once, without the permission dialog
                // Android would show the user.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case "result":
                if (lastForResult == null) {
                    System.out.println("no activity was started for a result");
                    break;
                }
                Intent data = new Intent();
                for (int i = 2; i < words.length; i++) {
                    String[] pair = words[i].split("=", 2);
                    data.putExtra(pair[0], pair.length > 1 ? pair[1] : "");
                }
                // Every extra is a String, so a receiver that reads a typed extra, such as
                // getLongExtra, gets its default rather than the number.
                shadowOf(activity).callOnActivityResult(lastForResult.requestCode, Integer.parseInt(words[1]), data);
                lastForResult = null;
                break;
            default:
                call(words);
        }
    }

    // The game's scripts call AppActivity's public static methods by name, with their arguments as
    // strings; an Activity or Context parameter gets the activity. Extra words join the last argument.
    private void call(String[] words) throws Exception {
        for (Method method : AppActivity.class.getMethods()) {
            if (!method.getName().equals(words[0]) || !Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            int word = 1;
            for (int i = 0; i < types.length; i++) {
                if (types[i] == Activity.class || types[i] == Context.class) {
                    args[i] = activity;
                    continue;
                }
                if (word >= words.length) {
                    System.out.println("usage: " + method);
                    return;
                }
                String text = i == types.length - 1 ? String.join(" ", Arrays.copyOfRange(words, word, words.length)) : words[word];
                word++;
                args[i] = convert(types[i], text);
            }
            try {
                Object value = method.invoke(null, args);
                if (method.getReturnType() != void.class) {
                    System.out.println("returned: " + value);
                }
            } catch (InvocationTargetException e) {
                System.out.println("error: " + e.getCause());
            }
            return;
        }
        System.out.println("no such method or command: " + words[0]);
    }

    private static Object convert(Class<?> type, String text) {
        if (text.equals("\"\"")) {
            return "";
        } else if (type == int.class) {
            return Integer.parseInt(text);
        } else if (type == long.class) {
            return Long.parseLong(text);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(text);
        } else if (type == Uri.class) {
            return Uri.parse(text);
        }
        return text;
    }

    // A phone has an app that installs packages and a settings app; here they are put in place by hand.
    private static void installSettings() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.settings.SETTINGS");
        filter.addAction("android.settings.DISPLAY_SETTINGS");
        filter.addAction("android.settings.NIGHT_DISPLAY_SETTINGS");
        install("com.android.settings", filter, Intent.CATEGORY_DEFAULT);
    }

    /**
     * Unlike a real install, only the package manager learns of the package: one activity named
     * PACKAGE.MainActivity with the given filter and category. Only com.tencent.mm gets a
     * signature.
     */
    public static void install(String packageName, IntentFilter filter, String category) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        if (packageName.equals("com.tencent.mm")) {
            info.signatures = new Signature[]{new Signature(weChatCertificate())};
        }
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        ComponentName component = new ComponentName(packageName, packageName + ".MainActivity");
        pm.addActivityIfNotPresent(component);
        filter.addCategory(category);
        pm.addIntentFilterForActivity(component, filter);
    }

    // WeChat's signing certificate, as the WeChat SDK checks the installed app against it.
    private static String weChatCertificate() {
        try {
            Field field = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
            field.setAccessible(true);
            return (String) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // Runs the main looper with the clock following real time, and waits for the GL thread and the
    // threads the line started, until nothing new has come for a while.
    private void settle(Set<Thread> before) throws InterruptedException {
        long start = System.currentTimeMillis();
        long quietSince = start;
        long last = start;
        while (System.currentTimeMillis() - start < 20000) {
            Thread.sleep(5);
            long now = System.currentTimeMillis();
            // Unlike on Android, the main looper and its clock move only inside idleFor. Each pass
            // advances the clock by the real time since the last pass, at least 1 ms, so delayed
            // tasks fire roughly on time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(1, now - last)));
            last = now;
            awaitGlThread();
            if (report()) {
                quietSince = System.currentTimeMillis();
            }
            Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
            boolean mainQuiet = next.isZero() || next.toMillis() > SystemClock.uptimeMillis() + 1000;
            // The clock stands still between lines, so a task due more than a second ahead stays
            // pending and runs only during a later line's settle.
            if (mainQuiet && System.currentTimeMillis() - quietSince > 300 && threadsQuiet(before)) {
                return;
            }
        }
    }

    // Returns once the GL thread has run what it was handed before.
    public static void awaitGlThread() throws InterruptedException {
        CountDownLatch gl = new CountDownLatch(1);
        Cocos2dxHelper.runOnGLThread(gl::countDown);
        gl.await(5, TimeUnit.SECONDS);
    }

    private static boolean threadsQuiet(Set<Thread> before) {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            Thread.State state = thread.getState();
            if (!before.contains(thread) && thread != Thread.currentThread()
                    && (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED)) {
                return false;
            }
        }
        return true;
    }

    private boolean report() {
        boolean any = false;
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsSeen < logs.size(); logsSeen++) {
            ShadowLog.LogItem item = logs.get(logsSeen);
            if (Cocos2dxJavascriptJavaBridge.TAG.equals(item.tag)) {
                any = print("script: " + item.msg);
            } else if (LOGGED_TAGS.contains(item.tag)) {
                any = print("log " + item.tag + ": " + item.msg);
            }
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            Object shadow = Shadow.extract(toasts.get(toastsSeen));
            any = print("toast: \"" + ReflectionHelpers.getField(shadow, "text") + "\"");
        }
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            any = print("started: " + describe(started));
        }
        ShadowActivity.IntentForResult forResult;
        while ((forResult = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (forResult.requestCode >= 0) {
                lastForResult = forResult;
                any = print("  (for a result, request code " + forResult.requestCode + ")");
            }
        }
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (; broadcastsSeen < broadcasts.size(); broadcastsSeen++) {
            any = print("broadcast: " + describe(broadcasts.get(broadcastsSeen)));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        String now = dialog != null && dialog.isShowing() ? "dialog:" + texts(dialog.getWindow().getDecorView()) : "no dialog";
        if (!now.equals(lastDialog)) {
            lastDialog = now;
            any = print(now);
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        String splash = "";
        String video = "";
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof ImageView) {
                splash = "splash: " + (child.getVisibility() == View.VISIBLE ? "shown, alpha " + child.getAlpha() : "gone");
            } else if (child instanceof TextureView) {
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                video = "video view: left " + p.leftMargin + " top " + p.topMargin + " size " + p.width + "x" + p.height
                        + (child.getVisibility() == View.VISIBLE ? ", shown" : ", hidden")
                        + (child.getClipBounds() == null ? "" : ", clipped to " + child.getClipBounds().toShortString());
            }
        }
        if (!splash.equals(lastSplash)) {
            lastSplash = splash;
            any = print(splash.isEmpty() ? "splash: removed" : splash);
        }
        if (!video.equals(lastVideo)) {
            lastVideo = video;
            any = print(video.isEmpty() ? "video view: none" : video);
        }
        return any;
    }

    private static boolean print(String text) {
        System.out.println(text);
        return true;
    }

    private static String describe(Intent intent) {
        StringBuilder text = new StringBuilder(String.valueOf(intent.getAction()));
        text.append(" data=").append(intent.getData()).append(" package=").append(intent.getPackage());
        if (intent.getComponent() != null) {
            text.append(" component=").append(intent.getComponent().flattenToShortString());
        }
        if (intent.getType() != null) {
            text.append(" type=").append(intent.getType());
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                text.append(' ').append(key).append('=').append(value instanceof Intent ? "[" + describe((Intent) value) + "]"
                        : value instanceof String[] ? Arrays.toString((String[]) value) : value);
            }
        }
        return text.toString();
    }

    private static String texts(View view) {
        if (!view.isShown()) {
            return "";
        }
        if (view instanceof TextView) {
            String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
            return " [" + name + "] " + ((TextView) view).getText();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
