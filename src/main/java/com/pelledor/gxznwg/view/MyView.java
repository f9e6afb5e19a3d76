/*
 * Draws a fixed level chart on a hardcoded pixel grid. It shows three icons up the Y axis, an axis
 * line with seven time labels starting at "现在", and a polyline of seven levels between 1 and 3
 * with a gradient-filled area beneath it. The constructor sets up the labels, data and icon
 * bitmaps, and onDraw reads them on each draw. A background thread that sleeps in one-second steps
 * starts with the view, is restarted on attach if it is not running, and is interrupted on detach.
 * The handler redraws only for message code 0x1234.
 */
package com.pelledor.gxznwg.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.pelledor.gxznwg.R;

import java.util.ArrayList;
import java.util.List;

public class MyView extends View {

    private int XPoint = 60;    //原点X坐标
    private int YPoint = 200;   //原点Y坐标
    private int XScale = 105;    //X坐标刻度长度
    private int YScale = 40;    //Y坐标刻度长度
    private int XLength = 690;  //X轴长
    private int YLength = 120;  //Y轴长
    private int MaxDataSize = XLength / XScale; //最大数据个数
    private List<Integer> data = new ArrayList<Integer>(); //模拟数据
    /**
     * 120 / 40 = 3 entries, one per icon row.
     */
    private String[] YLabel = new String[YLength / YScale];//Y轴坐标刻度
    private String[] xLabel = new String[7];//x刻度
    private List<Bitmap> Ybitmap = new ArrayList<>();
    int dataint[] = {10, 11, 15, 12, 18, 14, 13};
    private int YbitmapArray[] = {R.mipmap.minutes_smallrain, R.mipmap.minutes_rainfall, R.mipmap.minutes_bigrain};
    private Runnable tickRunnable;
    private Thread tickThread;


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0x1234) {

                invalidate();
            }
        }
    };

    public MyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        xLabel[0] = "现在";
        xLabel[1] = "14:30";
        xLabel[2] = "15:30";
        xLabel[3] = "16:30";
        xLabel[4] = "17:30";
        xLabel[5] = "18:30";
        xLabel[6] = "19:30";
        data.add(1);
        data.add(2);
        data.add(3);
        data.add(1);
        data.add(2);
        data.add(3);
        data.add(3);
        for (int i = 0; i < YbitmapArray.length; i++) {
            Ybitmap.add(BitmapFactory.decodeResource(getContext().getResources(), YbitmapArray[i]));
        }

        // Sleeps one second per pass until interrupted; the interrupt ends the sleep and the run
        // returns. The runnable is kept so onAttachedToWindow can start a new thread with it.
        tickThread = new Thread(tickRunnable = new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(1000);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        });
        tickThread.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A Thread can be started only once, so a fresh one wraps the same runnable when the
        // previous one has ended, e.g. after a detach and attach.
        if (tickThread == null || !tickThread.isAlive()) {
            tickThread = new Thread(tickRunnable);
            tickThread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (tickThread != null) {
            tickThread.interrupt();
        }
        super.onDetachedFromWindow();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#000000"));
        Paint paint2 = new Paint();
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setAntiAlias(true);
        paint2.setColor(Color.parseColor("#59A1F0"));
        paint2.setStrokeWidth(5);

        // Yi runs 0, 1, 2 while Yi × 40 < 120, one per decoded bitmap; each icon is drawn 30 px
        // left of and above its tick, so the first sits at (30, 170).
        for (int Yi = 0; Yi * YScale < YLength; Yi++) {
            canvas.drawBitmap(Ybitmap.get(Yi), XPoint - 30, YPoint - Yi * YScale - 30, paint);
        }

        //x轴
        canvas.drawLine(XPoint, YPoint, XPoint + XLength - 50, YPoint, paint2);


        for (int i = 0; i < 7; i++) {
            // Labels step by XScale - 3 = 102 px from x = 60, so the seventh lands at 672, 25 px
            // below the axis.
            canvas.drawText(xLabel[i], XPoint + 50 + ((XScale - 3) * i) - 50, YPoint + 25, paint);
        }


        // paint turns blue only after the labels are drawn, so the labels stay black while the
        // polyline is blue at width 5.
        paint.setColor(Color.parseColor("#59A1F0"));
        paint.setStrokeWidth(5);
        // Vertical gradient from light blue at y = 100 to white at y = 0, mirrored outside that
        // band.
        LinearGradient shader = new LinearGradient(0, 100, 0, 0, Color.parseColor("#A8CEF7"), Color.parseColor("#FFFFFF"), Shader.TileMode.MIRROR);
        Paint paint1 = new Paint();
        paint1.setShader(shader);
        paint1.setStyle(Paint.Style.FILL);

        // At least two values are needed to form a line.
        if (data.size() > 1) {
            Path path = new Path();
            Path path1 = new Path();
            // Each value v maps to y = 200 - 40v, so level 3 sits at y = 80 and level 1 at y =
            // 160; points are 105 px apart.
            path.moveTo(XPoint, YPoint - data.get(0) * YScale);

            // The fill path starts on the axis, follows the points and drops back to the axis
            // under the last one at x = 690, so the FILL paint closes it into the area under the
            // line.
            path1.moveTo(XPoint, YPoint);
            for (int i = 0; i < data.size(); i++) {
                path.lineTo(XPoint + XScale * i, YPoint - data.get(i) * YScale);


                path1.lineTo(XPoint + XScale * i, YPoint - data.get(i) * YScale);

            }
            path1.lineTo(XPoint + XScale * (data.size() - 1), YPoint);

            canvas.drawPath(path, paint);
            canvas.drawPath(path1, paint1);

        }
    }
}
