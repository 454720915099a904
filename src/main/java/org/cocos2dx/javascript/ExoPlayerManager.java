/*
 * Puts a TextureView over the game, plays HLS streams into it with ExoPlayer, and answers the
 * game's state queries by evaluating script callbacks on the GL thread. initPlayer must come
 * first: it releases any earlier player and view, then builds both, and until it runs every
 * control does nothing and every getter returns 0 or false. The view's FrameLayout.LayoutParams
 * are the only record of its position and size; the geometry methods rewrite them, and
 * applyVisible reads their width and height to clip one half. mPrepared is set by the player
 * listener and cleared by playHLS, stop and release.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

// 在游戏画面上方用 ExoPlayer 播放 HLS 视频；除 isPrepared 外都在 UI 线程调用
public class ExoPlayerManager {
    private static final String TAG = "ExoPlayerManager";
    /**
     * Holds one manager for the activity last passed to getInstance.
     */
    private static ExoPlayerManager sInstance;
    private final Activity mActivity;
    private ExoPlayer mPlayer;
    private TextureView mVideoView;
    /**
     * Which halves of the video are shown; initPlayer resets both to true, so a new player starts
     * fully visible.
     */
    private boolean mLeftVisible = true;
    private boolean mRightVisible = true;
    // 由播放器回调维护，其他线程只读这个值，不调用播放器
    private volatile boolean mPrepared;

    private ExoPlayerManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. A different context
     * replaces the instance, and because the context is cast to Activity, any other Context throws
     * ClassCastException.
     */
    public static synchronized ExoPlayerManager getInstance(Context context) {
        if (sInstance == null || sInstance.mActivity != context) {
            sInstance = new ExoPlayerManager((Activity) context);
        }
        return sInstance;
    }

    /**
     * Sizes are in pixels. The view is added to the content frame with top-left gravity and zero
     * margins, so it sits in the corner until setPlayerGeometry or setPosition moves it. Releasing
     * first keeps repeated calls from stacking views or players.
     */
    public void initPlayer(int placeWidth, int placeHeight) {
        release();
        mPlayer = new ExoPlayer.Builder(mActivity).build();
        mPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                // Only READY and IDLE change the flag; during BUFFERING or after ENDED it keeps
                // its last value, so an ended stream still reads as prepared.
                if (state == Player.STATE_READY) {
                    mPrepared = true;
                } else if (state == Player.STATE_IDLE) {
                    mPrepared = false;
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                // Errors are only logged here; a playback error also moves the player to IDLE,
                // which the state callback above turns into mPrepared = false.
                Log.e(TAG, "playback error: " + error.getMessage());
            }
        });
        mVideoView = new TextureView(mActivity);
        mPlayer.setVideoTextureView(mVideoView);
        mActivity.addContentView(mVideoView, new FrameLayout.LayoutParams(placeWidth, placeHeight, Gravity.LEFT | Gravity.TOP));
        mLeftVisible = true;
        mRightVisible = true;
    }

    public void playHLS(String url) {
        // Before initPlayer, or after release, there is no player and the call is dropped.
        if (mPlayer == null) {
            return;
        }
        // Cleared before the new source is set, so isPrepared never reports the previous stream's
        // readiness while the new one loads.
        mPrepared = false;
        mPlayer.setMediaSource(new HlsMediaSource.Factory(new DefaultDataSource.Factory(mActivity))
                .createMediaSource(MediaItem.fromUri(url)));
        mPlayer.prepare();
        mPlayer.play();
    }

    public void play() {
        if (mPlayer == null) {
            return;
        }
        // stop 之后需要重新 prepare 才能播放
        if (mPlayer.getPlaybackState() == Player.STATE_IDLE) {
            mPlayer.prepare();
        }
        mPlayer.play();
    }

    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    public void stop() {
        if (mPlayer != null) {
            // stop moves the player to IDLE. Clearing the flag here makes isPrepared false at once
            // instead of when the listener fires, and the next play will prepare again.
            mPlayer.stop();
            mPrepared = false;
        }
    }

    public void release() {
        // Cleared first so that isPrepared reads false while teardown runs; afterwards initPlayer
        // must run again before any playback.
        mPrepared = false;
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (mVideoView != null) {
            ((ViewGroup) mVideoView.getParent()).removeView(mVideoView);
            mVideoView = null;
        }
    }

    public void seekTo(long timeMs) {
        if (mPlayer != null) {
            mPlayer.seekTo(timeMs);
        }
    }

    public boolean isPrepared() {
        return mPrepared;
    }

    public long getCurrentPosition() {
        return mPlayer == null ? 0 : mPlayer.getCurrentPosition();
    }

    public long getDuration() {
        // Passes on the player's value, which is C.TIME_UNSET while the duration is not yet known,
        // and 0 when there is no player.
        return mPlayer == null ? 0 : mPlayer.getDuration();
    }

    public void getPlayerState() {
        // Sends the numeric Player state, for example getPlayerStateCallback('3') when ready, and
        // STATE_IDLE's value when there is no player.
        callBack("getPlayerStateCallback", mPlayer == null ? Player.STATE_IDLE : mPlayer.getPlaybackState());
    }

    public void isBuffering() {
        // Each of these queries answers 'true' or 'false' as text, and 'false' whenever there is
        // no player.
        callBack("isBufferingCallback", mPlayer != null && mPlayer.getPlaybackState() == Player.STATE_BUFFERING);
    }

    public void isEnded() {
        callBack("isEndedCallback", mPlayer != null && mPlayer.getPlaybackState() == Player.STATE_ENDED);
    }

    public void isPlaying() {
        callBack("isPlayingCallback", mPlayer != null && mPlayer.isPlaying());
    }

    public void isReady() {
        callBack("isReadyCallback", mPlayer != null && mPlayer.getPlaybackState() == Player.STATE_READY);
    }

    /**
     * The value is turned into text inside single quotes, so callBack("isReadyCallback", true)
     * evaluates cc.AndroidCallBack.isReadyCallback('true'). Because it goes through runOnGLThread,
     * the answer reaches the script after this method has returned.
     */
    private void callBack(final String name, final Object value) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.AndroidCallBack." + name + "('" + value + "')");
            }
        });
    }

    public void resizePlayer(int width, int height) {
        // Keeps the current margins and changes only the size; nothing happens before initPlayer.
        FrameLayout.LayoutParams params = layoutParams();
        if (params != null) {
            setPlayerGeometry(params.leftMargin, params.topMargin, width, height);
        }
    }

    public void setPosition(int x, int y) {
        // Keeps the current size and moves only the top-left corner.
        FrameLayout.LayoutParams params = layoutParams();
        if (params != null) {
            setPlayerGeometry(x, y, params.width, params.height);
        }
    }

    // 像素坐标：左上角 (x, y)，宽 width，高 height
    public void setPlayerGeometry(int x, int y, int width, int height) {
        FrameLayout.LayoutParams params = layoutParams();
        if (params == null) {
            return;
        }
        // All four values are written together and applyVisible runs afterwards, because the
        // half-clip rectangle depends on the new width and height.
        params.leftMargin = x;
        params.topMargin = y;
        params.width = width;
        params.height = height;
        mVideoView.setLayoutParams(params);
        applyVisible();
    }

    // (x, y) 是视频区域中心在游戏世界中的坐标，原点在左下角、y 向上；(pWidth, pHeight) 是游戏世界可见区域的大小，
    // 按游戏画面的像素大小缩放
    public void setPositionFromCocosWorld(int x, int y, int pWidth, int pHeight) {
        // Converts the centre to a top-left pixel corner. Example: content view 1080x1920, visible
        // world 720x1280, video 600x400, centre (360, 640). The scale is 1.5 on both axes, left =
        // 360*1.5 - 300 = 240, and top = (1280-640)*1.5 - 200 = 760. The video's current size is
        // used, so resize before positioning.
        FrameLayout.LayoutParams params = layoutParams();
        View gameView = mActivity.findViewById(android.R.id.content);
        // Non-positive world sizes are ignored, which keeps the scale from becoming infinite or
        // negative.
        if (params == null || pWidth <= 0 || pHeight <= 0) {
            return;
        }
        float scaleX = gameView.getWidth() / (float) pWidth;
        float scaleY = gameView.getHeight() / (float) pHeight;
        setPosition(Math.round(x * scaleX - params.width / 2f), Math.round((pHeight - y) * scaleY - params.height / 2f));
    }

    // 视频的左半边和右半边分别显示或隐藏，被游戏面板挡住的一边隐藏；两边都不显示时隐藏整个视频
    public void setVisible(boolean left, boolean right) {
        // The flags outlive geometry changes, since setPlayerGeometry reapplies them; initPlayer
        // resets both to true.
        mLeftVisible = left;
        mRightVisible = right;
        applyVisible();
    }

    private void applyVisible() {
        if (mVideoView == null) {
            return;
        }
        FrameLayout.LayoutParams params = layoutParams();
        int width = params.width;
        int height = params.height;
        // Set to GONE only when both halves are off; the clip then stays null because the two
        // flags are equal.
        mVideoView.setVisibility(mLeftVisible || mRightVisible ? View.VISIBLE : View.GONE);
        Rect clip = null;
        // With exactly one half shown, the clip uses integer halves: for width 601 the left half
        // covers columns 0-299 and the right half 300-600, so the middle column goes to the right
        // side.
        if (mLeftVisible != mRightVisible) {
            clip = mLeftVisible ? new Rect(0, 0, width / 2, height) : new Rect(width / 2, 0, width, height);
        }
        // A null clip shows the whole view again.
        mVideoView.setClipBounds(clip);
    }

    private FrameLayout.LayoutParams layoutParams() {
        // Null before initPlayer and after release; callers treat that as meaning there is no view
        // yet.
        return mVideoView == null ? null : (FrameLayout.LayoutParams) mVideoView.getLayoutParams();
    }
}
