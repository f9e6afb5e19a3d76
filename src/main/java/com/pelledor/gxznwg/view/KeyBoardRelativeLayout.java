/*
 * Detects the soft keyboard from this layout's own bottom edge in onLayout: the largest bottom
 * seen is taken as the keyboard-free height, a smaller bottom means the keyboard is showing, and a
 * return to the largest means it was hidden. Events go to one optional listener set with
 * setOnkbdStateListener.
 */
package com.pelledor.gxznwg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

public class KeyBoardRelativeLayout extends RelativeLayout {
    private static final String TAG = KeyBoardRelativeLayout.class.getSimpleName();

    private int mHeight;//虚拟键盘上面的布局的高度(恒定)
    private boolean mHasInit;//是否进行了初始化
    private boolean mHasKeybord;//记录键盘隐藏与显示
    private onKybdsChangeListener mListener;//键盘改变的监听事件

    public final static int KEYBOARD_STATE_INIT = -1;
    public final static byte KEYBOARD_STATE_HIDE = -2;
    public final static byte KEYBOARD_STATE_SHOW = -3;

    public interface onKybdsChangeListener {
        public void onKeyBoardStateChange(int state, int mheight);
    }

    public KeyBoardRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public KeyBoardRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyBoardRelativeLayout(Context context) {
        super(context);
    }

    public void setOnkbdStateListener(onKybdsChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!mHasInit) {
            mHasInit = true;
            // The first pass only sets the baseline and reports INIT; mHeight equals b here, so
            // neither check below fires.
            mHeight = b;
            if (mListener != null) {
                mListener.onKeyBoardStateChange(KEYBOARD_STATE_INIT, b);
            }
        } else {
            // The baseline only grows, so a later taller layout becomes the new keyboard-free
            // height.
            mHeight = mHeight < b ? b : mHeight;
        }
        // SHOW is sent on every layout pass while b stays below the baseline, not just once; e.g.
        // baseline 1800 and b 1000 reports SHOW with 1000.
        if (mHasInit && mHeight > b) {
            mHasKeybord = true;
            if (mListener != null) {
                mListener.onKeyBoardStateChange(KEYBOARD_STATE_SHOW, b);
            }
            Log.w(TAG, "show keyboard.......");//显示键盘了
        }
        // HIDE fires once, when b returns to the baseline after a SHOW, and clears the flag so it
        // is not repeated.
        if (mHasInit && mHasKeybord && mHeight == b) {
            mHasKeybord = false;
            if (mListener != null) {
                mListener.onKeyBoardStateChange(KEYBOARD_STATE_HIDE, b);
            }
        }
    }
}
