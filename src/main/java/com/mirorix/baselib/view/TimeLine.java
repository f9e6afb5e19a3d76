/*
 * Custom Android view that draws a row of tick marks, one per label up to maxScale, with an
 * optional play/pause button on the left and a marker line that glides from tick to tick while
 * playing. A Handler drives the animation: play() and stop() post PLAY or STOP messages, and each
 * PLAY or LOOP message advances a sub-step counter, redraws and re-posts LOOP, giving about 47
 * redraws per interval. onDraw builds paints and button bitmaps on demand, derives the tick
 * spacing from the view size and the tick count, and then passes drawing to the DrawSomething
 * callback, which can be replaced. A touch on the button toggles playback. A touch elsewhere stops
 * playback and jumps to the nearest tick. Position changes are reported to the TimeLineListener
 * from onDraw.
 */
package com.mirorix.baselib.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.mirorix.baselib.R;
import com.mirorix.baselib.utils.HeightUtils;
import com.mirorix.baselib.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件功能：时间轴
 */
public class TimeLine extends View {

    public Paint textPaint ;

    /**
     * Notified from onDraw whenever position differs from the last reported value.
     */
    TimeLineListener timeLineListener ;

    public interface TimeLineListener {

        void onChange( int position) ;

    }

    public void setListener(TimeLineListener timeLineListener ) {
        this.timeLineListener = timeLineListener ;
    }

    ObjectAnimator animator ;

    Paint palyPaint,scalePaint ,positionPaint;
    Paint titlePaint ;
    List<String> data ;
    Boolean isDraw  = false ;//画笔和图片是否初始化
    int width = 0 ;//控件宽度
    public int height = 0 ;//控件高度
    public int scalePadding   = 0 ;//刻度间隔
    int padding   = 5 ;//刻度主体离右侧的距离

    public int scaleStartX = 0;//刻度起始X坐标点
    public int textSize = 0 ;//文本大小
    int titleSize = 0 ;//文标题大小
    int position  = 0 ;//当前进度
    int oldPosition ;//更新回调进度
    int maxScale  = 0 ;//最大刻度,默认数组大小
    int scalePaddingPosition = 0 ;//刻度间隔中的移动距离
    double positionPaddinig = 0  ;//进度移动距离

    /**
     * Number of sub-steps per interval. The marker moves scalePadding / SCALE_FPS pixels per tick,
     * and position advances once the counter reaches this value.
     */
    double SCALE_FPS = 47 ;//额外移动的FPS

    /**
     * Also used as an index into bitmaps. STOP (0) picks the play icon and PLAY (1) the pause
     * icon, so the button shows the action a tap would take.
     */
    int playState  = PLAY ;//当前播放状态

    boolean playing = true ;

    /**
     * Milliseconds per interval. Each tick is scheduled after Delayed / SCALE_FPS, which truncates
     * to 21 ms with the defaults.
     */
    int Delayed = 1000 ;//延迟 ，默认1次每秒

    protected DrawSomething drawSomething ;//画东西

    Handler mHandler;

    List<Bitmap> bitmaps = new ArrayList<>() ;//参数图片

    /**
     * LOOP, STOP and PLAY are Handler message codes. STOP and PLAY also serve as playState values.
     */
    public static final int LOOP = -1 ;//循环

    public static final int STOP = 0 ;//暂停

    public static final int PLAY = 1 ;//播放


    public static final int PLAY_BUTTON = 1 ;//点击播放暂停按钮
    public static final int SCALE       = 2 ;//点击刻度

    Boolean showScaleText = false ;//为true时不画刻度文字，改画标题

    Boolean canPlay = true ;//是否可以播放

    public TimeLine(Context context) {
        super(context);
        mContext = context ;
        init();
    }

    public TimeLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context ;
        init();
    }

    public TimeLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context ;
        init();
    }

    public TimeLine(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context ;
        init();
    }
    Context mContext ;
    /**
     * Runs from every constructor, before the view has a size, so it only sets up the tick handler
     * and the default drawing callbacks.
     */
    private void init(){
        /**
         * 定时器
         *
         */
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // A PLAY that arrives while a tick is already queued is dropped, so calling play()
                // twice never starts a second tick chain.
                if (msg.what == PLAY && playing && mHandler.hasMessages(LOOP)){
                    return;
                }

                // A tick still queued after STOP has been handled ends the chain instead of
                // continuing it.
                if (msg.what == LOOP && !playing){
                    return;
                }

                switch (msg.what){
                    case STOP:
                        playState = STOP ;
                        playing = false ;
                        invalidate() ;
                        break ;
                    case PLAY:
                    case LOOP:
                        playState = PLAY ;
                        playing = true ;
                        // The counter climbs from 0 to 47 over 47 ticks, and the 48th tick resets
                        // it and advances position. One interval therefore lasts about 48 × 21 =
                        // 1008 ms. After the last tick, position wraps to 0.
                        if (scalePaddingPosition == SCALE_FPS){
                            scalePaddingPosition = 0 ;
                            if (position >= maxScale - 1){
                                position = 0 ;
                            }else {
                                position++ ;
                            }
                        }else {
                            scalePaddingPosition++ ;
                        }
                        invalidate() ;
                        mHandler.sendEmptyMessageDelayed(LOOP ,(long)( Delayed / SCALE_FPS ));
                        break;
                }
            }
        };

        /**
         * 画图片
         */
        drawSomething = new DrawSomething() {
            @Override
            public void draw(Canvas canvas, int position ,  String text) {
                // Button, title and marker are drawn in this order, so the marker lies on top of
                // the title.
                drawPlayButton(canvas) ;
                drawTitle(canvas, position , text ) ;
                drawPosition(canvas, position ) ;
            }

            @Override
            public void drawItem(Canvas canvas , int position , String text) {
                drawScale(canvas, position, text) ;
            }
        } ;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();

        // Runs on the first draw and again after setData or setDataNew, since both clear isDraw.
        // Width and height are read here because they are zero before layout.
        if (!isDraw){
            //获取控件高宽
            width = getWidth() ;
            height = getHeight() ;
            //初始化参数
            palyPaint = new Paint();
            palyPaint.setColor(Color.parseColor("#0E77EA"));// 画笔颜色
            palyPaint.setStrokeWidth(HeightUtils.x(3));// 画笔宽度
            palyPaint.setAntiAlias(true);// 消除锯齿

            scalePaint = new Paint();
            scalePaint.setStrokeWidth(HeightUtils.x(2));// 画笔宽度
            scalePaint.setStyle(Paint.Style.STROKE);// 设置空心
            scalePaint.setColor(Color.parseColor("#bbbbbb"));// 画笔颜色
            scalePaint.setAntiAlias(true);// 消除锯齿

            textPaint = new Paint() ;
            textPaint.setColor(Color.parseColor("#bbbbbb"));
            textSize = (int)mContext.getResources().getDimension(R.dimen.x24);
            textPaint.setTextSize(textSize);
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setAntiAlias(true);// 消除锯齿

            titlePaint = new Paint();
            titlePaint.setColor(Color.parseColor("#000000"));
            titleSize = (int)mContext.getResources().getDimension(R.dimen.x42);
            titlePaint.setTextSize(titleSize);
            titlePaint.setTextAlign(Paint.Align.CENTER);
            titlePaint.setAntiAlias(true);// 消除锯齿


            positionPaint = new Paint();
            positionPaint.setStrokeWidth(HeightUtils.x(5));// 画笔宽度
            positionPaint.setStyle(Paint.Style.STROKE);// 设置空心
            positionPaint.setColor(Color.parseColor("#2f78e3"));// 画笔颜色
            positionPaint.setAntiAlias(true);// 消除锯齿

            // maxScale is taken from the data size when setMaxScale has not set it or it exceeds
            // the data size, so a preset value that fits survives setData.
            if (data != null && (maxScale == 0 || maxScale > data.size())){
                maxScale = data.size() ;
                if (position >= maxScale){
                    position = 0 ;
                }
            }
            getContext().getResources();
            bitmaps.add(ImageUtils.zoomBitmapFromDrawable(mContext ,R.mipmap.ic_map_play   ,  (int)mContext.getResources().getDimension(R.dimen.x80) , (int)mContext.getResources().getDimension(R.dimen.x80))) ;
            bitmaps.add(ImageUtils.zoomBitmapFromDrawable(mContext ,R.mipmap.ic_map_pause    ,  (int)mContext.getResources().getDimension(R.dimen.x80) , (int)mContext.getResources().getDimension(R.dimen.x80))) ;

            isDraw = true ;
        }

        if (data != null && maxScale > 0){
            if (canPlay){
                // With the button shown, ticks start one and a half heights from the left, leaving
                // a square area for the button. Without it they start half a height in.
                scaleStartX = (int)(height * 1.5) ;
            }else {
                scaleStartX = (int)(height * 0.5) ;
            }
            // Example: width 1000, height 100, canPlay and maxScale 10 give scaleStartX 150,
            // scalePadding (1000 - 150 - 5) / 10 = 84 by integer division, and positionPaddinig 84
            // / 47 ≈ 1.79 px per tick.
            scalePadding  =( width - scaleStartX - padding ) / maxScale ;
            positionPaddinig = scalePadding / SCALE_FPS ;
            //画刻度
            for (int i = 0 ; i < maxScale ; i ++){
                drawSomething.drawItem(canvas ,i , data.get(i) );
            }
            canvas.save();
            //画进度轴
            drawSomething.draw(canvas , position , data.get(position) );

        }

        // setData resets oldPosition to -1, so the first draw after new data always reports.
        // setDataNew sets it to the last index, so a position at that index is not reported.
        if (timeLineListener != null && oldPosition != position ){
            oldPosition = position ;
            // The reported value is shifted by data.size() - maxScale. With 20 labels and maxScale
            // 10, position 3 is reported as 13.
            timeLineListener.onChange(  position - maxScale + data.size()) ;
        }

        if (position == maxScale){
            Log.d("tag" ,  "maxScale" ) ;
        }


    }

    /**
     * 画刻度
     */
    protected void drawScale(Canvas canvas ,int i ,String text){
        // Tick lines run from mid-height to the bottom. The label sits at the next tick's x minus
        // half the text size, and is drawn only when the spacing exceeds twice the text size.
        canvas.drawLine(scaleStartX + scalePadding * i, height /2, scaleStartX + scalePadding * i , height  , scalePaint) ;
        if (!showScaleText && scalePadding > textSize * 2 ){
            canvas.drawText(text , scaleStartX + scalePadding * (i + 1 ) - textSize / 2, height /2, textPaint) ;
        }
    }

    /**
     * 画进度轴
     */
    protected void drawPosition(Canvas canvas ,int i  ){
        // The marker starts at 40% of the height. It sits at the tick's x plus
        // scalePaddingPosition steps of positionPaddinig, so it glides across one interval before
        // position advances.
        canvas.drawLine( (float)(scaleStartX + scalePadding * i + scalePaddingPosition * positionPaddinig), (float)(height * 0.4), (float)(scaleStartX + scalePadding * i + positionPaddinig * scalePaddingPosition), height  , positionPaint) ;
    }

    /**
     * 画按钮
     */
    protected void drawPlayButton(Canvas canvas ){
        if (canPlay){
            Bitmap bitmap = bitmaps.get(playState) ;
            // Both offsets use the bitmap width, which centres a square icon on the point (height
            // / 2, height / 2) inside the button area.
            canvas.drawBitmap(bitmap ,  height /2 - bitmap.getWidth() / 2  , height /2 - bitmap.getWidth() / 2   , palyPaint);
        }
    }

    /**
     * 画标题
     */
    protected void drawTitle(Canvas canvas ,int i ,  String text  ){
        // The title is drawn exactly when drawScale omits the tick labels. It is centred
        // horizontally, with its baseline titleSize from the top.
        if ( showScaleText || scalePadding <= textSize * 2){
            if (i < maxScale){
                canvas.drawText( text  , width  / 2 , titleSize , titlePaint) ;
            }
        }
    }


    /**
     * A replacement draws only what it draws itself. Layout values such as scaleStartX and
     * scalePadding are still computed in onDraw before it is called.
     */
    public void setDrawSomething(DrawSomething mDrawSomething){
        this.drawSomething = mDrawSomething ;
    }


    /**
     * 画东西
     */
    public interface DrawSomething {

        void draw(Canvas canvas , int position ,String text ) ;
        void drawItem(Canvas canvas , int i, String text ) ;
    }

    /**
     * 开始播放
     */
    public synchronized void play(){
        // Pending ticks are removed before PLAY is posted, so the PLAY message starts the only
        // chain. The state changes when the handler's looper processes it, not during this call.
        mHandler.removeMessages(LOOP);
        mHandler.sendEmptyMessage(PLAY);
    }

    /**
     * 停止播放
     */
    public synchronized void stop(){
        // playState and playing change only when the STOP message is handled, and a redraw
        // follows.
        mHandler.removeMessages(LOOP);
        mHandler.sendEmptyMessage(STOP); 
    }

    private boolean resumeOnAttach = false ;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Records whether a tick or PLAY was pending so playback can resume on reattach. Removing
        // them stops the handler from animating a detached view.
        resumeOnAttach = mHandler.hasMessages(LOOP) || mHandler.hasMessages(PLAY) ;
        mHandler.removeMessages(LOOP);
        mHandler.removeMessages(PLAY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeOnAttach){
            resumeOnAttach = false ;
            mHandler.sendEmptyMessage(PLAY);
        }
    }

    /**
     * 触摸区域判断
     */
    public int getPressArea(float x , float y){
        // Only x is tested. A touch left of two thirds of scaleStartX (100 px when scaleStartX is
        // 150) counts as the button, with scaleStartX / 3 done by integer division. With canPlay
        // false, every touch counts as the scale.
        if (x < scaleStartX / 3 * 2 && canPlay){
            return PLAY_BUTTON ;
        }else {
            return SCALE ;
        }
    }
    private void doSomething(float x ,float y ){
        switch (getPressArea(x ,y)){
            case PLAY_BUTTON:
                // stop() and play() act asynchronously, so playState reflects the last message the
                // handler has processed.
                if (playState == PLAY){
                    stop() ;
                }else{
                    play() ;
                }
                invalidate();
                break;
            case SCALE:
                stop() ;
                // Rounds to the nearest tick by adding half a spacing before dividing. For x 300,
                // scaleStartX 150 and scalePadding 84, (150 + 42) / 84 = 2.28, so tick 2. Indices
                // of maxScale or more leave position unchanged.
                if ((int)((x - scaleStartX + scalePadding / 2)/ scalePadding ) < maxScale){
                    scalePaddingPosition = 0 ;
                    position = (int)((x - scaleStartX + scalePadding / 2)/ scalePadding );
                }
                invalidate() ;
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only ACTION_DOWN triggers an action. The return value is whatever View.onTouchEvent
        // decides.
        if (event.getAction() == MotionEvent.ACTION_DOWN ){
            doSomething(event.getX(),event.getY());
        }
        return super.onTouchEvent(event);
    }


    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        // Takes effect on the next redraw and keeps scalePaddingPosition. onDraw resets position
        // to 0 only during re-initialisation, and only when it is at or past maxScale.
        this.position = position;
    }

    public void setData(List<String> data){
        oldPosition = -1 ;
        this.data = data ;
        isDraw = false ;
        invalidate() ;
        if (canPlay){
            // stop() comes first so playing is false when PLAY arrives. A lone play() during
            // playback would simply restart the tick chain.
            stop() ;
            play() ;
        }
    }


    public void setDataNew(List<String> data){
        oldPosition = data.size() - 1 ;
        this.data = data ;
        isDraw = false ;
        invalidate() ;
        if (canPlay){
            // Unlike setData, playback is only stopped here, not restarted.
            stop() ;
        }
    }

    public void setMaxScale(int maxScale){
        // Read at the next re-initialisation in onDraw, where 0 or a value above the data size is
        // replaced by data.size(). A value that fits stays in force for later data.
        this.maxScale = maxScale ;
    }

    public List<String> getData() {
        return data;
    }

    public void setShowScaleText(Boolean showText){
        this.showScaleText = showText ;
        invalidate() ;
    }


    public void setCanPlay(Boolean canPlay){
        // Moves the tick start and shows or hides the button on the next draw. It neither starts
        // nor stops playback.
        this.canPlay = canPlay ;
        invalidate() ;
    }

}
