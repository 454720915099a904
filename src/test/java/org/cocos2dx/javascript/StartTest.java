/*
 * Robolectric tests of what AppActivity does at start. On the first start it shows the agreement
 * dialog, whose tabs switch between three scroll views; its OK button stores boot_count and starts
 * analytics, and its cancel button finishes the activity and kills the process on destroy. The
 * tests also cover the splash view over the game and the back key being handed to the scripts. The
 * first test starts the activity twice in one test, so its second half depends on the boot_count
 * saved by the first half.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.moon.matc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * This reads the dialog's tv_title text, which changes with the chosen tab.
     */
    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * This returns View.VISIBLE, INVISIBLE or GONE, so the result can be compared directly with
     * those constants.
     */
    private static int shown(Dialog dialog, int id) {
        return dialog.findViewById(id).getVisibility();
    }

    @Test
    public void firstStartAsksAgreementAndLaterStartsDoNot() {
        AppActivity activity = Host.start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, shown(dialog, R.id.scrollview1));
        // No UMConfigure log appears before the user agrees, so analytics starts only after OK.
        assertTrue(Host.logs("UMConfigure").isEmpty());

        dialog.findViewById(R.id.privacy).performClick();
        assertEquals(activity.getString(R.string.title_privacy), title(dialog));
        // The privacy tab shows only scrollview3, and the agreement tab shows only scrollview2.
        // Scrollview1 is the first page and is hidden by either tab.
        assertEquals(Arrays.asList(View.GONE, View.GONE, View.VISIBLE),
                Arrays.asList(shown(dialog, R.id.scrollview1), shown(dialog, R.id.scrollview2), shown(dialog, R.id.scrollview3)));
        dialog.findViewById(R.id.useragreement).performClick();
        assertEquals(activity.getString(R.string.title_useragreement), title(dialog));
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE, View.GONE),
                Arrays.asList(shown(dialog, R.id.scrollview1), shown(dialog, R.id.scrollview2), shown(dialog, R.id.scrollview3)));

        dialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(dialog.isShowing());
        // After OK, one boot is counted. This stored value is what keeps the dialog away on the
        // next start.
        assertEquals(1, SettingsValus.getValusInt(activity, "boot_count", 0));
        assertEquals(1, Host.logs("UMConfigure").size());

        Host.start();
        // The shown-dialog list still holds only the first dialog, so the second start shows none.
        // Its UMConfigure line comes without any click.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(2, Host.logs("UMConfigure").size());
    }

    @Test
    public void cancellingFinishesAndItsDestroyEndsTheProcess() {
        // The activity is built here rather than through Host.start, so the test holds the
        // controller and can drive pause, stop and destroy.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle).performClick();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // SDKWrapper sees setGLSurfaceView and init before onStart, and sees every lifecycle step
        // through onDestroy, even after a cancel.
        assertEquals(Arrays.asList("setGLSurfaceView", "init", "onStart", "onResume", "onPause", "onStop", "onDestroy"),
                Host.logs("SDKWrapper"));
    }

    @Test
    public void splashCoversTheGameUntilHidden() {
        AppActivity activity = Host.start();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The splash is the last child of content, so it is drawn over the game's view.
        View splash = content.getChildAt(content.getChildCount() - 1);
        assertTrue(splash instanceof ImageView);
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertNotNull(((ImageView) splash).getDrawable());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());

        AppActivity.hideSplash();
        // Hiding is not immediate: the test waits until the view is GONE and checks that its alpha
        // has reached 0.
        Host.await(() -> splash.getVisibility() == View.GONE);
        assertEquals(0f, splash.getAlpha(), 0f);
    }

    @Test
    public void backKeyIsHandedToTheGameOnRelease() {
        AppActivity activity = Host.start();
        // The key-down is consumed, but nothing reaches the game for 50 ms; only the release sends
        // AndroidCB.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Host.runFor(50);
        assertTrue(Host.scripts().isEmpty());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("cc.AndroidCallBack.AndroidCB()", Host.awaitScript("AndroidCB"));
        // Back does not finish the activity; the game decides what to do with it.
        assertFalse(activity.isFinishing());
    }
}
