/*
 * Extends VideoView so that start, pause, completion and buffering events reach an attached
 * UniversalMediaController, which updates its labels, and an optional VideoViewCallback. The
 * MediaPlayer is captured when preparation finishes and is passed to the callback. Full-screen
 * state is a flag kept here, and changing it also switches a hosting activity between landscape
 * and portrait. setMediaController links the two views in both directions.
 */
package com.pelledor.gxznwg.ui.universalvideoview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 视频播放控件：VideoView加上控制条、全屏切换和播放状态回调
 */
public class UniversalVideoView extends VideoView {

    private UniversalMediaController mMediaController;
    private VideoViewCallback videoViewCallback;
    /**
     * Null until onPrepared has run, so a start or pause before that passes null to the callback.
     */
    private MediaPlayer mMediaPlayer;
    private boolean mFullscreen;

    public UniversalVideoView(Context context) {
        this(context, null);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // A later setOnPreparedListener from outside would replace this listener and leave
                // mMediaPlayer unset.
                mMediaPlayer = mp;
            }
        });
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion only resets the controller's button; the callback gets no completion
                // event.
                if (mMediaController != null) {
                    mMediaController.showComplete();
                }
            }
        });
        setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (videoViewCallback != null) {
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        videoViewCallback.onBufferingStart(mp);
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        videoViewCallback.onBufferingEnd(mp);
                    }
                }
                // Returning false reports the info event as not handled.
                return false;
            }
        });
    }

    public void setMediaController(UniversalMediaController controller) {
        mMediaController = controller;
        // The back-link lets the controller's buttons drive this view. Passing a null controller
        // throws here.
        controller.setMediaPlayer(this);
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.videoViewCallback = callback;
    }

    @Override
    public void start() {
        // The base call goes first. If the player is not yet prepared, VideoView only records the
        // request, yet the label and callback already report playing.
        super.start();
        if (mMediaController != null) {
            mMediaController.setPlaying(true);
        }
        if (videoViewCallback != null) {
            videoViewCallback.onStart(mMediaPlayer);
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (mMediaController != null) {
            mMediaController.setPlaying(false);
        }
        if (videoViewCallback != null) {
            videoViewCallback.onPause(mMediaPlayer);
        }
    }

    public boolean isFullscreen() {
        return mFullscreen;
    }

    /**
     * 全屏时横屏，退出全屏时竖屏，并通知回调调整布局
     */
    public void setFullscreen(boolean fullscreen) {
        mFullscreen = fullscreen;
        // Orientation changes only when the context is an Activity; otherwise just the flag, the
        // label and the callback are updated.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(fullscreen
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (mMediaController != null) {
            mMediaController.setFullscreen(fullscreen);
        }
        if (videoViewCallback != null) {
            videoViewCallback.onScaleChange(fullscreen);
        }
    }

    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(final MediaPlayer mediaPlayer);

        void onStart(final MediaPlayer mediaPlayer);

        void onBufferingStart(final MediaPlayer mediaPlayer);

        void onBufferingEnd(final MediaPlayer mediaPlayer);
    }
}
