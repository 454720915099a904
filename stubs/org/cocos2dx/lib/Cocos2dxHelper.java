// Stand-in for the Cocos2d-x engine's helper: one thread plays the engine's GL thread and runs
// the tasks handed to it in order.
package org.cocos2dx.lib;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxHelper {
    /**
     * A plain daemon thread here, not the engine's GL render thread.
     */
    private static final ExecutorService sGLThread = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "GLThread");
        thread.setDaemon(true);
        return thread;
    });

    public static void runOnGLThread(Runnable runnable) {
        // Only logs; the engine evaluates the script.
        sGLThread.execute(runnable);
    }

    public static Activity getActivity() {
        return (Activity) Cocos2dxActivity.getContext();
    }
}
