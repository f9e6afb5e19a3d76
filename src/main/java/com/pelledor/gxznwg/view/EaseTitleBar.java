/*
 * Builds a reusable title bar by inflating one layout into this RelativeLayout, caching its left,
 * close, title, right and center child views, and then applying the EaseTitleBar XML attributes to
 * them. Construction runs inflation, view lookup and attribute parsing in that order, because the
 * attribute step writes into the cached views. After that, the public setters and getters forward
 * to one cached child each, so callers change text, icons, colors, visibility and click handling
 * without touching the inner layout ids.
 */
package com.pelledor.gxznwg.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelledor.gxznwg.R;

public class EaseTitleBar extends RelativeLayout {
    protected ImageView leftImage;
    protected RelativeLayout leftLayout;
    protected TextView leftText;
    protected TextView closeText;
    protected TextView titleView;
    protected ImageView rightImage;
    protected RelativeLayout rightLayout;
    protected TextView rightText;
    /**
     * Root of the inflated layout; the background attribute, setBackgroundColor and
     * setImmerseLayout all act on this view rather than on the outer bar.
     */
    protected RelativeLayout titleLayout;
    private Context context;
    protected RelativeLayout closeLayout;
    protected ImageView center_icon;

    /**
     * Delegates to the two-argument constructor, which does the inflation and attribute parsing.
     */
    public EaseTitleBar(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
        this.context = context;
    }

    public EaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public EaseTitleBar(Context context) {
        super(context);
        this.context = context;
        // With no AttributeSet, parseStyle does nothing, so the inflated layout's own texts and
        // images stay as they are.
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with this as the root attaches the layout's views as children, which the
        // findViewById calls below depend on; each lookup returns null if the layout lacks that
        // id.
        LayoutInflater.from(context).inflate(R.layout.view_easytitlebar, this);
        leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
        leftImage = (ImageView) findViewById(R.id.left_image);
        center_icon = (ImageView) findViewById(R.id.center_icon);
        leftText = (TextView) findViewById(R.id.left_text);
        closeText = (TextView) findViewById(R.id.close_text);
        closeLayout = (RelativeLayout) findViewById(R.id.close_layout);

        rightLayout = (RelativeLayout) findViewById(R.id.right_layout);
        rightImage = (ImageView) findViewById(R.id.right_image);
        rightText = (TextView) findViewById(R.id.right_text);

        titleView = (TextView) findViewById(R.id.title);
        titleLayout = (RelativeLayout) findViewById(R.id.root);
        // title需要有这句才能实现跑马灯效果
        titleView.setSelected(true);

        // Must run after the lookups above, since it writes straight into titleView, leftText,
        // rightText, the two images and titleLayout.
        parseStyle(context, attrs);
    }

    private void parseStyle(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // All reads below go through this one TypedArray, which must be recycled once they are
            // done.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.EaseTitleBar);
            String titleStr = array.getString(R.styleable.EaseTitleBar_titleText);
            // Texts are applied even when the attribute is absent; getString then gives null and
            // the TextView shows empty text, replacing any text set in the layout.
            titleView.setText(titleStr);

            String rightStr = array.getString(R.styleable.EaseTitleBar_rightText);
            rightText.setText(rightStr);
            String leftStr = array.getString(R.styleable.EaseTitleBar_leftText);
            leftText.setText(leftStr);
            Drawable leftImageDrawable = array.getDrawable(R.styleable.EaseTitleBar_leftImage);
            // Drawables, unlike texts, are applied only when the attribute is set, so the layout's
            // default icons survive when it is missing.
            if (leftImageDrawable != null) {
                leftImage.setImageDrawable(leftImageDrawable);
            }
            Drawable rightImageDrawable = array.getDrawable(R.styleable.EaseTitleBar_rightImage);
            if (rightImageDrawable != null) {
                rightImage.setImageDrawable(rightImageDrawable);
            }

            Drawable backgroundDrawable = array.getDrawable(R.styleable.EaseTitleBar_background);
            if (backgroundDrawable != null) {
                titleLayout.setBackground(backgroundDrawable);
            }

            array.recycle();
        }
    }

    /**
     * Adds top padding equal to statusBarHeight on KitKat and above so the content sits below a
     * translucent status bar; on older versions nothing changes. setPadding replaces all four
     * sides, so any other padding on titleLayout becomes 0.
     */
    public void setImmerseLayout(int statusBarHeight) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // 高版本
            titleLayout.setPadding(0, statusBarHeight, 0, 0);

        } // 低版本不用管


    }

    public void setLeftImageResource(int resId) {
        leftImage.setImageResource(resId);

    }

    public void setRightImageResource(int resId) {
        rightImage.setImageResource(resId);
    }

    public void setLeftDrawable(Drawable drawable) {
        leftImage.setImageDrawable(drawable);
    }

    public void setRightDrawable(Drawable drawable) {
        rightImage.setImageDrawable(drawable);
    }
    
    public void setLeftText(String stringId) {
        leftText.setText(stringId);
    }

    public void setRightText(String stringId) {
        rightText.setText(stringId);
    }
    
    /**
     * The listener goes on the whole left container rather than on leftImage or leftText, so a
     * touch on either one triggers it.
     */
    public void setOnLeftLayoutClickListener(View.OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    public void setOnRightLayoutClickListener(View.OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
    }

    public void setOnCloseLayoutClickListener(View.OnClickListener listener) {
        closeLayout.setOnClickListener(listener);
    }

    public void setLeftLayoutVisibility(int visibility) {
        leftLayout.setVisibility(visibility);
    }

    public void setRightLayoutVisibility(int visibility) {
        rightLayout.setVisibility(visibility);
    }

    public void setCloseLayoutVisibility(int visibility) {
        closeLayout.setVisibility(visibility);
    }
    
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Overrides the View method so the color goes to the inner titleLayout, the same target as the
     * background attribute; the outer view's own background is left unchanged.
     */
    @Override
    public void setBackgroundColor(int color) {
        titleLayout.setBackgroundColor(color);
    }

    public void setTitleTextColor(int color){
        titleView.setTextColor(color);
    }

    public void setLeftTextColor(int color){
        leftText.setTextColor(color);
    }

    public void setRightTextColor(int color){
        rightText.setTextColor(color);
    }
    public void setCloseTextColor(int color){
        closeText.setTextColor(color);
    }

    /**
     * Returns the live child view, so callers can change it directly beyond what the setters
     * offer.
     */
    public RelativeLayout getLeftLayout(){
        return leftLayout;
    }

    public RelativeLayout getRightLayout(){
        return rightLayout;
    }

}
