/*
 * Overlay for a video, built in code: a title at the top, a centred play/pause button and a
 * full-screen toggle at the bottom right. Clicks act on the attached UniversalVideoView, which
 * then calls setPlaying and setFullscreen back here. The button labels therefore follow the
 * player's state rather than the clicks. Nothing happens on click until setMediaPlayer has linked
 * a player.
 */
package com.pelledor.gxznwg.ui.universalvideoview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 视频控制条：标题、播放/暂停、全屏切换
 */
public class UniversalMediaController extends FrameLayout {

    /**
     * Set by UniversalVideoView.setMediaController and null until then. Both click handlers ignore
     * clicks while it is null.
     */
    private UniversalVideoView mPlayer;
    private TextView mTitle;
    private Button mPlayButton;
    private Button mScaleButton;

    public UniversalMediaController(Context context) {
        this(context, null);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setPadding(20, 20, 20, 20);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mPlayButton = new Button(context);
        mPlayButton.setText("播放");
        // Hidden until the first setPlaying or showComplete call, after which nothing here hides
        // it again.
        mPlayButton.setVisibility(GONE);
        mPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer == null) {
                    return;
                }
                // Toggles according to the player's current state. The label changes only when the
                // player's start or pause calls back into setPlaying.
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                } else {
                    mPlayer.start();
                }
            }
        });
        addView(mPlayButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mScaleButton = new Button(context);
        mScaleButton.setText("全屏");
        mScaleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer != null) {
                    // Asks the player to flip its own flag; the player then updates this button
                    // through setFullscreen.
                    mPlayer.setFullscreen(!mPlayer.isFullscreen());
                }
            }
        });
        addView(mScaleButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
    }

    void setMediaPlayer(UniversalVideoView player) {
        mPlayer = player;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * 未播放或播放结束：显示播放按钮
     */
    public void showComplete() {
        setPlaying(false);
    }

    void setPlaying(boolean playing) {
        mPlayButton.setVisibility(VISIBLE);
        // The text shows the action a click will take: "暂停" while playing, "播放" otherwise.
        mPlayButton.setText(playing ? "暂停" : "播放");
    }

    void setFullscreen(boolean fullscreen) {
        mScaleButton.setText(fullscreen ? "退出全屏" : "全屏");
    }
}
