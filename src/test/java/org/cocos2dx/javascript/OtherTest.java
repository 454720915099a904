/*
 * Checks AppActivity's dialog, store, install, settings, gallery, share, analytics and encoding
 * entry points by what they start, broadcast, show or log, using Robolectric shadows. Installs and
 * permissions are granted partway through a test, so each test sees both branches. Native graphics
 * mode makes Bitmap.compress write real PNG bytes.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.moon.matc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OtherTest {
    /**
     * Reads the shadow application's queue of started activities. Each call takes the next one, so
     * a second call returns null when only one was started.
     */
    private static Intent nextStarted() {
        return shadowOf((Application) AppActivity.getContext().getApplicationContext()).getNextStartedActivity();
    }

    private static String picture() throws Exception {
        // An 8x8 ARGB image compressed to PNG; the quality value of 100 has no effect because PNG
        // is lossless.
        File file = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void agreementOnDemandShowsTheAskedDocumentUntilOk() {
        AppActivity activity = Host.start();
        // Startup shows an agreement dialog first; its OK is clicked so that the on-demand dialog
        // becomes the latest.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // Type "2" shows the privacy title and scrollview3 with the cancel button hidden, and OK
        // alone closes it.
        AppActivity.showYHXYAndYSZC("2");
        // The dialog appears only after a looper step.
        Host.step();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.title_privacy), ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.scrollview3).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_cancle).getVisibility());
        dialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(dialog.isShowing());

        // Type "1" shows scrollview2 instead.
        AppActivity.showYHXYAndYSZC("1");
        Host.step();
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.scrollview2).getVisibility());
    }

    @Test
    public void ratingOpensThisAppsMarketPageOrToastsWithoutAMarket() {
        AppActivity activity = Host.start();
        // GetGoodevaluate starts the market details view for this app's package without checking
        // whether any app can handle it.
        AppActivity.GetGoodevaluate("1");
        assertEquals(Uri.parse("market://details?id=com.moon.matc"), nextStarted().getData());

        // GetGoodevaluatee resolves the intent first: with no market installed, it shows a toast
        // and starts nothing.
        AppActivity.GetGoodevaluatee(activity);
        assertNull(nextStarted());
        assertEquals("您的手机没有安装Android应用市场", ShadowToast.getTextOfLatestToast());
        Uri market = Uri.parse("market://details?id=com.moon.matc");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.market";
        // Registering a handler for the same view intent is enough for it to be started.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, market), info);
        AppActivity.GetGoodevaluatee(activity);
        assertEquals(market, nextStarted().getData());
    }

    @Test
    public void otherAppsAreCheckedLaunchedAndFoundInTheMarket() {
        Host.start();
        // stateNum is echoed back along with cunzai, which tells whether the package is installed;
        // the JSON is sent as an escaped string literal.
        AppActivity.cheeckApkIntall("3", "com.x.y");
        Host.installApp("com.x.y");
        AppActivity.cheeckApkIntall("4", "com.x.y");
        // Both answers may arrive later, so the test waits for two scripts; the earlier one is the
        // not-installed case.
        Host.await(() -> Host.scripts().size() == 2);
        assertEquals("cc.AndroidCallBack.getApkIntallCall(\"{\\\"stateNum\\\":\\\"3\\\",\\\"cunzai\\\":false}\")", Host.scripts().get(0));
        assertTrue(Host.scripts().get(1).contains("\\\"cunzai\\\":true"));

        // openAppCall starts an intent aimed at the installed package.
        AppActivity.openAppCall("com.x.y");
        assertEquals("com.x.y", nextStarted().getPackage());
        // downApkcall opens the market page for the given package, and starts nothing when the
        // package is blank.
        AppActivity.downApkcall("com.a.b", "B");
        assertEquals(Uri.parse("market://details?id=com.a.b"), nextStarted().getData());
        AppActivity.downApkcall("", "B");
        assertNull(nextStarted());
    }

    @Test
    public void eyeCareFallsBackFromNightDisplayToDisplayToSettings() {
        Host.start();
        // With no settings activity installed, it shows a toast and starts nothing.
        AppActivity.gotoEyeCareSetting();
        assertNull(nextStarted());
        assertEquals("无法打开系统设置，请手动前往", ShadowToast.getTextOfLatestToast());
        // Each install adds a handler. Display settings are preferred over general settings, and
        // the toast appears only when neither resolves.
        Host.install("com.android.settings", "android.settings.SETTINGS", Intent.CATEGORY_DEFAULT);
        AppActivity.gotoEyeCareSetting();
        assertEquals("android.settings.SETTINGS", nextStarted().getAction());
        Host.install("com.android.settings", "android.settings.DISPLAY_SETTINGS", Intent.CATEGORY_DEFAULT);
        AppActivity.gotoEyeCareSetting();
        assertEquals("android.settings.DISPLAY_SETTINGS", nextStarted().getAction());
    }

    @Test
    public void savingAPictureAsksForStorageThenPutsItInTheGallery() throws Exception {
        AppActivity activity = Host.start();
        String path = picture();
        // Without storage permission, it requests WRITE_EXTERNAL_STORAGE and broadcasts nothing.
        AppActivity.localbaocun(path, "t");
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().isEmpty());

        // Once both storage permissions are granted, it saves a copy and asks the media scanner to
        // index it.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppActivity.localbaocun(path, "t");
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        File saved = new File(scan.getData().getPath());
        // The copy goes into a fixed folder and is not empty.
        assertTrue(saved.getParentFile().getName().equals("Boohee") && saved.length() > 0);
    }

    @Test
    public void sharingAPictureAsksForStorageThenOffersTheChooser() throws Exception {
        AppActivity activity = Host.start();
        String path = picture();
        // Without permission, the only started activity is the permission request, and no chooser
        // follows.
        AppActivity.localshare(path, "s");
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());
        assertNull(nextStarted());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppActivity.localshare(path, "s");
        // With permission, it starts a chooser around an ACTION_SEND that carries the picture as
        // EXTRA_STREAM.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void analyticsEventCarriesBrandAndModel() {
        Host.start();
        // Events are logged under MobclickAgent as "event <name> {...}", with the device BRAND and
        // MODEL in the map.
        AppActivity.setBuriedPoint("open_menu");
        String event = Host.logs("MobclickAgent").get(0);
        assertTrue(event, event.startsWith("event open_menu {") && event.contains("BRAND=") && event.contains("MODEL="));
    }

    @Test
    public void oaidLinksAndLogs() {
        Host.start();
        AppActivity.getOaidCall();
        // In this environment the answer is 'null', a null value turned into text.
        assertEquals("cc.AndroidCallBack.getOaidCall('null')", Host.awaitScript("getOaidCall"));
        AppActivity.showFuli();
        // showFuli and showReport each open a view intent.
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        AppActivity.showReport();
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        // Counted beforehand, since startup may already log under ssss; each of the two calls adds
        // exactly one line.
        int logged = Host.logs("ssss").size();
        AppActivity.localguanggao();
        AppActivity.setAgreeAgreement();
        assertEquals(logged + 2, Host.logs("ssss").size());
    }

    @Test
    public void base64EncryptXorsWithTheKey() {
        // Each character is XORed with the key and the bytes are Base64-encoded: 'h' (0x68) ^ 'k'
        // (0x6B) gives 0x03. The values stay below 128, so each signed byte equals the int it is
        // compared with.
        byte[] xored = Base64.decode(AppActivity.Base64encrypt("hello", "k"), Base64.DEFAULT);
        for (int i = 0; i < xored.length; i++) {
            assertEquals("hello".charAt(i) ^ 'k', xored[i]);
        }
        assertEquals("aGVsbG8=\n", AppActivity.Base64encrypt("hello", "\0"));
        // A null text or a null key gives null instead of an exception.
        assertNull(AppActivity.Base64encrypt(null, "k"));
        assertNull(AppActivity.Base64encrypt("hello", null));
    }
}
