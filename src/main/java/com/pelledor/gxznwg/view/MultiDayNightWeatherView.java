/*
 * Draws a multi-day weather strip with separate day and night conditions on top of
 * MultiDayWeatherView. init keeps the base setup, enlarges the bottom chart padding and installs a
 * DrawSomething. Its draw method draws the temperature line. Its drawItem draws each day column at
 * x from the top down: top date, date, day weather text and icon, night icon and text, and wind.
 * Models passed to drawItem must be DayNightWeather, because drawDate and drawNightWeather cast to
 * it.
 */
package com.pelledor.gxznwg.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.mirorix.baselib.entity.Weather;
import com.mirorix.baselib.utils.ImageUtils;
import com.mirorix.baselib.view.MultiDayWeatherView;
import com.pelledor.gxznwg.model.DayNightWeather;

/**
 * 带昼夜的天气+温度(曲线+文字)的多天天气view,下方：日期+天气+风向风力
 */
public class MultiDayNightWeatherView extends MultiDayWeatherView {
    public MultiDayNightWeatherView(Context context) {
        super(context);
    }

    public MultiDayNightWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiDayNightWeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MultiDayNightWeatherView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Reserves one icon height plus five text heights below the chart, where the night icon
        // and text are drawn from chartBottom.
        chartPaddingBottom = imageSize + (textSize * 5);
        drawSomething = new DrawSomething() {
            @Override
            public void draw(Canvas canvas) {
                drawLine(canvas, textSize * 2);
            }

            @Override
            public void drawItem(Canvas canvas, Weather model, int x) {
                drawTopDate(canvas, model, x, 0);
                drawDate(canvas, model, x, 0);
                drawDayWeather(canvas, model, x, textSize * 2);
                drawNightWeather(canvas, model, x, chartBottom);
                drawWind(canvas, model, x, 0);
            }

        };
    }

    public void drawDate(Canvas canvas, Weather model1, final int cx, int yOffset) {
        DayNightWeather model = (DayNightWeather) model1;
        if (model != null) {
            if (model.getDateTime() != null) {
                // Baseline sits 2.5 text heights below paddingTop plus yOffset; a null model or
                // date draws nothing.
                canvas.drawText(model.getDateTime(), cx, (float) (textSize * 2.5) + paddingTop + yOffset, textPaint);
            }
        }
    }

    public void drawDayWeather(Canvas canvas, Weather model, final int cx, int yOffset) {
        canvas.drawText(model.getWeather(), cx, (float) (textSize * 2.5) + paddingTop + yOffset, textPaint);
        Bitmap icon = ImageUtils.zoomBitmapFromDrawable(mContext, model.getIconType(), imageSize, imageSize);
        // Subtracts half the icon's height from cx, which centres it when the scaled icon is
        // square; the icon's top lies half an icon below two text heights.
        canvas.drawBitmap(icon, cx - (icon.getHeight() / 2), (float) ((textSize * 2) + (icon.getHeight() / 2)) + paddingTop + yOffset, imagePaint);
    }

    public void drawNightWeather(Canvas canvas, Weather model, final int cx, int yOffset) {
        DayNightWeather model1 = (DayNightWeather) model;
        Bitmap icon = ImageUtils.zoomBitmapFromDrawable(mContext, model1.getNightIcon(), imageSize, imageSize);
        // The night text baseline lies 2 × textSize + imageSize / 2 + paddingTop below the icon's
        // top, so the text sits under the icon.
        canvas.drawBitmap(icon, cx - (icon.getHeight() / 2), (float) (textSize + (imageSize / 2) + yOffset + paddingTop * 2), imagePaint);
        canvas.drawText(model1.getNightWeather(), cx, (float) ((textSize * 3) + (imageSize) + yOffset + paddingTop * 3), textPaint);
    }
}
