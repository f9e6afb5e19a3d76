/*
 * Specialises the base TimeLine by plugging in a drawing callback and rendering each scale label
 * as an hour:minute time. Every constructor calls init after the superclass constructor, so the
 * callback is installed however the view is created. The callback's draw hook paints the play
 * button and the current position, and its drawItem hook paints one scale mark plus its text for a
 * given position.
 */
package com.pelledor.gxznwg.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.mirorix.baselib.utils.TimeUtils;
import com.mirorix.baselib.view.TimeLine;

public class ZnwgTimeLine extends TimeLine {
    public ZnwgTimeLine(Context context) {
        super(context);
        init();
    }

    public ZnwgTimeLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZnwgTimeLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ZnwgTimeLine(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void init(){
        setDrawSomething(new DrawSomething() {
            @Override
            public void draw(Canvas canvas, int count, String label) {
                drawPlayButton(canvas);
                drawPosition(canvas,count);
            }

            @Override
            public void drawItem(Canvas canvas, int position, String label) {
                drawScale(canvas,position,label);
                drawScaleText(canvas,position,label);
            }
        });
    }

    public void drawScaleText(Canvas canvas, int count, String label){
        // Centre alignment makes x the middle of the text. The label is converted from the Chinese
        // date-time pattern to HH:mm and placed halfway across its cell, at half the view height.
        // For example, scaleStartX 20, scalePadding 100 and count 2 give x = 270.
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(TimeUtils.string2String(label,"yyyy年MM月dd日HH时mm分",
                "HH:mm"),scaleStartX + scalePadding *count+scalePadding*0.5f,height/2, textPaint);
    }

}
