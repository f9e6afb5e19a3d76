/*
 * A title bar that inflates its own layout into itself and offers setters that attach click
 * listeners and text to child views, which it looks up by id. The constructor inflates the layout
 * before any setter can run, so every setter depends on that layout holding the ids it uses.
 * Attaching a listener to the change or left layout also makes that view visible, while the two
 * text views only get listeners and text. setImmerseLayout pushes the root row down by a status
 * bar height.
 */
package com.pelledor.gxznwg.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelledor.gxznwg.R;

public class PlaceSelectTitleBar extends RelativeLayout {
    protected LinearLayout titleLayout;
    private Context context;

    public PlaceSelectTitleBar(Context context) {
        this(context, null);
    }

    public PlaceSelectTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as the root attaches the layout's views as children, so later
        // findViewById calls find them.
        inflate(context, R.layout.view_placeselecttitlebar, this);
        titleLayout = (LinearLayout) findViewById(R.id.root);
    }

    /**
     * 沉浸式状态栏修改高度
     *
     * @param height 状态栏高度
     */
    public void setImmerseLayout(int height) {
        // Before KitKat the call does nothing. On KitKat and later it sets the left, right and
        // bottom padding to zero, along with setting the top.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            titleLayout.setPadding(0, height, 0, 0);
        }
    }

    /**
     * The view is looked up on each call and becomes visible only once a listener is attached.
     */
    public void setOnChangeLayoutClickListener(View.OnClickListener l) {
        findViewById(R.id.change_layout).setOnClickListener(l);
        findViewById(R.id.change_layout).setVisibility(VISIBLE);
    }

    public void setOnLeftLayoutClickListener(View.OnClickListener l) {
        findViewById(R.id.left_layout).setOnClickListener(l);
        findViewById(R.id.left_layout).setVisibility(VISIBLE);
    }

    /**
     * Unlike the layout setters, this leaves visibility unchanged.
     */
    public void setOnText1ClickListener(View.OnClickListener l) {
        findViewById(R.id.text1).setOnClickListener(l);
    }

    public void setOnText2ClickListener(View.OnClickListener l) {
        findViewById(R.id.text2).setOnClickListener(l);
    }

    public void setText1Text(String value) {
        ((TextView) findViewById(R.id.text1)).setText(value);
    }

    public void setText2Text(String value) {
        ((TextView) findViewById(R.id.text2)).setText(value);
    }
}
