/*
 * Every wait loops over step until a condition holds and fails after 15 seconds of wall time.
 * Scripts are looked up in ShadowLog by prefix, in the order they were logged. A test calls start
 * first, then drives AppActivity's static entry points and waits with await, awaitScript or
 * runFor.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.cocos2dx.host.Start;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

// Plays Android and the game around AppActivity in the tests: starts it, runs the main looper with
// the clock following real time, waits for the GL thread, and reads the scripts the game is handed.
final class Host {
    static AppActivity start() {
        // setup runs create, start, post-create, resume and visible before the activity is
        // returned.
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    static void step() {
        // Each step advances the main looper by 10 ms, sleeps 1 ms, then waits on the GL thread,
        // so both posted UI work and GL callbacks get a turn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        try {
            Thread.sleep(1);
            Start.awaitGlThread();
        } catch (InterruptedException e) {
            // An interruption becomes a test failure instead of being swallowed.
            throw new AssertionError(e);
        }
    }

    static void await(BooleanSupplier condition) {
        // The deadline is wall time, not looper time. The condition is checked before each step,
        // so a condition that already holds returns without stepping.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            step();
        }
    }

    static void runFor(long millis) {
        // Steps for at least millis of wall time; zero or a negative value runs no step.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // Messages for one tag, in the order they were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    static List<String> scripts() {
        // The bridge logs each evaluated script under its TAG, so this list holds every script the
        // game was given.
        return logs(Cocos2dxJavascriptJavaBridge.TAG);
    }

    static String script(String name) {
        for (String script : scripts()) {
            // The "(" ends the name, so script("checkVip") does not match checkVipCall(...). The
            // first match is returned, so a callback sent twice keeps returning its earliest
            // script.
            if (script.startsWith("cc.AndroidCallBack." + name + "(")) {
                return script;
            }
        }
        return null;
    }

    static String awaitScript(String name) {
        await(() -> script(name) != null);
        // Looks the script up again after the wait; since the log only grows, this is the same
        // earliest match.
        return script(name);
    }

    static void install(String packageName, String action, String category) {
        // Registers a package with an activity that answers the action in the given category, so
        // intent resolution and package checks can find it.
        Start.install(packageName, new IntentFilter(action), category);
    }

    static void installApp(String packageName) {
        // MAIN with LAUNCHER is what makes the package a launchable app.
        install(packageName, Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
    }
}
