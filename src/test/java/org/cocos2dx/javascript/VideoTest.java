/*
 * Robolectric tests of the video bridge that the game's scripts drive through AppActivity. Queries
 * return nothing directly: each answer comes back later as a script
 * cc.AndroidCallBack.NAME('VALUE') on the GL thread, which ask waits for and unwraps. One test
 * follows a local HLS stream through ExoPlayer's states from ready to ended, idle and released.
 * The other checks how the TextureView is placed in pixels or from game-world coordinates, and how
 * it is hidden or half clipped.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/**
 * At mdpi one dp is one pixel, so the content view is 640x360 pixels, the size that the
 * world-coordinate case scales to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-mdpi")
public class VideoTest {
    /**
     * This returns the first TextureView in content, or null once the player is released and the
     * view is removed.
     */
    private static View videoView(AppActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof TextureView) {
                return content.getChildAt(i);
            }
        }
        return null;
    }

    // Asks the game's question and takes the player's answer, that is handed back on the GL thread.
    private static String ask(Runnable query, String callback) {
        // Several asks use the same callback name, so earlier log lines are cleared and each ask
        // gets the answer to its own query.
        ShadowLog.reset();
        query.run();
        String script = Host.awaitScript(callback);
        // For example, "cc.AndroidCallBack.getVideoDurationCallback('3000')" has "('" before 3000
        // and "')" at the end, so the substring is "3000".
        return script.substring(script.indexOf("('") + 2, script.length() - 2);
    }

    @Test
    public void anHlsStreamPlaysAndAnswersTheQueries() {
        AppActivity activity = Host.start();
        AppActivity.initExoPlayerWithSize(640, 360);
        AppActivity.getVideoDuration();
        Host.runFor(50);
        // Before any media is loaded, the duration query gets no answer within 50 ms.
        assertNull(Host.script("getVideoDurationCallback"));

        AppActivity.playHLS(new File("target/test-classes/hls/video.m3u8").toURI().toString());
        Host.await(() -> ExoPlayerManager.getInstance(activity).isPrepared());
        // Here 3000 is the stream's length in ms. The states are ExoPlayer's: 3 is STATE_READY, 4
        // is STATE_ENDED and 1 is STATE_IDLE.
        assertEquals("3000", ask(AppActivity::getVideoDuration, "getVideoDurationCallback"));
        assertEquals("true", ask(AppActivity::isPlaying, "isPlayingCallback"));
        assertEquals("3", ask(AppActivity::getPlayerState, "getPlayerStateCallback"));
        assertEquals("true", ask(AppActivity::isReady, "isReadyCallback"));
        assertEquals("false", ask(AppActivity::isBuffering, "isBufferingCallback"));
        long first = Long.parseLong(ask(AppActivity::getCurrentPosition, "getCurrentTimeCallback"));
        Host.runFor(100);
        long later = Long.parseLong(ask(AppActivity::getCurrentPosition, "getCurrentTimeCallback"));
        // Two positions 100 ms apart must increase, which shows that playback really runs.
        assertTrue(first + " then " + later, later > first);

        AppActivity.pauseExoPlayer();
        assertEquals("false", ask(AppActivity::isPlaying, "isPlayingCallback"));
        AppActivity.seekToPosition(500);
        // Seeking while paused reports exactly 500, because the position does not move while
        // paused.
        assertEquals("500", ask(AppActivity::getCurrentPosition, "getCurrentTimeCallback"));
        AppActivity.playExoPlayer();
        // Played on from 500 ms, the 3000 ms stream reaches STATE_ENDED, so the test waits for it
        // rather than asking once.
        Host.await(() -> "4".equals(ask(AppActivity::getPlayerState, "getPlayerStateCallback")));
        assertEquals("true", ask(AppActivity::isEnded, "isEndedCallback"));

        AppActivity.stopExoPlayer();
        assertEquals("1", ask(AppActivity::getPlayerState, "getPlayerStateCallback"));
        AppActivity.releaseExoPlayer();
        Host.step();
        assertNull(videoView(activity));
        // After release the TextureView is gone, yet the state query still answers, with idle.
        assertEquals("1", ask(AppActivity::getPlayerState, "getPlayerStateCallback"));
    }

    @Test
    public void theVideoIsPlacedInPixelsOrWorldCoordinatesAndShowsTheUncoveredSide() {
        AppActivity activity = Host.start();
        AppActivity.initExoPlayerWithSize(640, 360);
        // The arguments are left, top, width and height in pixels, stored as the margins and size
        // of the view's FrameLayout params.
        AppActivity.setExoPlayerGeometry(10, 20, 320, 180);
        Host.step();
        View video = videoView(activity);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) video.getLayoutParams();
        assertEquals("10 20 320 180", params.leftMargin + " " + params.topMargin + " " + params.width + " " + params.height);
        AppActivity.resizeExoPlayer(200, 100);
        AppActivity.setExoPlayerPosition(1, 2);
        Host.step();
        // The test reads the same params object, so this passes only if the activity changes the
        // view's existing LayoutParams rather than setting new ones.
        assertEquals("1 2 200 100", params.leftMargin + " " + params.topMargin + " " + params.width + " " + params.height);

        // the centre of the game's 1280x720 world at (960, 180), y upward, on a 640x360 view
        AppActivity.setPositionFromCocosWorld(960, 180, 1280, 720);
        Host.step();
        assertEquals(640, activity.findViewById(android.R.id.content).getWidth());
        // The scale is 640 / 1280 = 0.5. The centre becomes x 960 × 0.5 = 480 and, with y flipped,
        // (720 − 180) × 0.5 = 270. Subtracting half of the 200x100 size gives left 380 and top
        // 220.
        assertEquals("380 220", params.leftMargin + " " + params.topMargin);

        // The first argument covers the left half and the second the right, with "1" meaning
        // covered. Here the right is covered, so the view is clipped to its left 100 of 200
        // pixels.
        AppActivity.setVisible("0", "1");
        Host.step();
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(new Rect(0, 0, 100, 100), video.getClipBounds());
        AppActivity.setVisible("1", "0");
        Host.step();
        assertEquals(new Rect(100, 0, 200, 100), video.getClipBounds());
        AppActivity.setVisible("1", "1");
        Host.step();
        // With both halves covered the view is hidden rather than clipped to nothing.
        assertEquals(View.GONE, video.getVisibility());
        AppActivity.setVisible("0", "0");
        Host.step();
        assertEquals(View.VISIBLE, video.getVisibility());
        // With neither half covered the clip is removed, not set to the full size.
        assertNull(video.getClipBounds());
    }
}
