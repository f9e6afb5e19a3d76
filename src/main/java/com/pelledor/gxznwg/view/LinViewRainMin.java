/*
 * Draws an animated rainfall chart: setData supplies y values, x labels, a maximum and a step,
 * onSizeChanged fixes the plot geometry once, and each onDraw lays out x positions, horizontal
 * grid lines with three rain-level icons, then the points as a filled smooth curve or as straight
 * gray segments. A one-second Animation started in the constructor feeds aniProgress and redraws
 * each frame, raising the curve from yPos to its real height. setData must be called before the
 * first draw, as onDraw reads the data lists directly.
 */
package com.pelledor.gxznwg.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.github.mikephil.charting.data.LineDataSet;
import com.mirorix.baselib.utils.ImageUtils;
import com.pelledor.gxznwg.R;

import java.util.ArrayList;
import java.util.List;

public class LinViewRainMin extends View {

	/**
	 * Animation fraction from HistogramAnimation, 0 at the start and 1 at the end; read by
	 * drawScrollLine.
	 */
	private float aniProgress;
	private Paint mPaint;
	private Paint grayPaint;
	private Paint bluePaint;
	private Paint blackPaint;
	private Paint whitePaint;
	private Paint lgPaint;
	private Paint bluePaint2;
	private Resources res;

	private Linestyle mStyle = Linestyle.Curve;
	private final static int CIRCLE_SIZE = 10;
	/**
	 * Y of the chart baseline in pixels; 0 lets onSizeChanged derive it, while a value from
	 * setBheight set earlier is kept.
	 */
	private int bheight = 0;

	/**
	 * blwidh is the left plot offset, copied from blwidhDx (the x30 dimension) when the view is
	 * sized.
	 */
	private int blwidh, blwidhDx;
	private boolean isMeasure = true;
	private int canvasHeight;
	private int canvasWidth;
	private int marginTop=5;
	private int marginBottom=50;
	private DisplayMetrics dm;
	private Point[] mPoints;
	private int maxValue;
	private int averageValue;
	private ArrayList<Integer> xList = new ArrayList<Integer>();
	private ArrayList<Double> yRawData;
	private ArrayList<String> xRawDatas;
	private HistogramAnimation ani;
	/**
	 * Static, so shared by every instance; the curve is drawn rising from this y while aniProgress
	 * is below 1.
	 */
	private static int yPos;
	
	
	/**
	 * 折线或线
	 * 
	 */
	private enum Linestyle {
		Line, // 线
		Curve // 曲线

	}
	private Context mContext;
	private List<Bitmap> Ybitmap = new ArrayList<Bitmap>();
	private int[] YbitmapArray = new int[]{R.mipmap.minutes_smallrain,R.mipmap.minutes_rainfall,R.mipmap.minutes_bigrain};
	LineDataSet lineDataSet ;
	int textmarginBottom=0;
	int textSize =0 ;
	int marginleft=0 ;
	int height;
	public LinViewRainMin(Context context,int height) {
		this(context,height,null);

	}

	public LinViewRainMin(Context context,int height, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		this.height=height;
		// Resource dimensions replace the field defaults of 50 and 5.
		marginBottom = (int) mContext.getResources().getDimension(R.dimen.x50);
		marginTop=(int) mContext.getResources().getDimension(R.dimen.x5);
		initView();
	}

	private void initView() {
		textmarginBottom = (int) mContext.getResources().getDimension(R.dimen.x12);
		textSize = (int) mContext.getResources().getDimension(R.dimen.x28);
		marginleft = (int) mContext.getResources().getDimension(R.dimen.x25);
		blwidhDx =(int) mContext.getResources().getDimension(R.dimen.x30);
		res = mContext.getResources();
		dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		// Starting here means the rise animation begins when the view is created, not when setData
		// is called.
		ani = new HistogramAnimation();
		ani.setDuration(1000);
		startAnimation(ani);
		for (int i = 0; i < YbitmapArray.length; i++) {
			Ybitmap.add(ImageUtils.zoomBitmapFromDrawable(mContext, YbitmapArray[i],(int) mContext.getResources().getDimension(R.dimen.x50),
					(int)mContext.getResources().getDimension(R.dimen.x50)));
		}
		grayPaint = new Paint();
		grayPaint.setColor(Color.parseColor("#459efc"));
		grayPaint.setAntiAlias(true);
		grayPaint.setStrokeWidth (1f);
		grayPaint.setStyle(Paint.Style.STROKE);
		bluePaint = new Paint();
		// 设置画笔宽度为
		bluePaint.setStrokeWidth ((int) mContext.getResources().getDimension(R.dimen.x5));

		
		bluePaint.setStyle(Paint.Style.STROKE);
		bluePaint.setColor(Color.parseColor("#04D6D5"));
		bluePaint.setAntiAlias(true);
		
		bluePaint.setStyle(Paint.Style.STROKE);
		blackPaint = new Paint();
		blackPaint.setColor(Color.parseColor("#000000"));
		blackPaint.setStrokeWidth(3f);
		blackPaint.setTextSize(mContext.getResources().getDimension(
				R.dimen.x15));
		blackPaint.setAntiAlias(true);

		whitePaint = new Paint();
		whitePaint.setColor(Color.parseColor("#ffffff"));
		whitePaint.setStrokeWidth(2.5f);
		whitePaint.setTextSize((textSize));
		whitePaint.setAntiAlias(true);

		bluePaint2 = new Paint();
		bluePaint2.setColor(Color.parseColor("#0E77EA"));
		bluePaint2.setStrokeWidth(2.5f);

	}
	
	/**
	 * 设置高度
	 */
	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Runs once per instance, so later size changes keep the first canvas size and baseline;
		// e.g. a 600 px tall view with marginBottom 50 gets bheight 550.
		if (isMeasure) {

			// 获取控件高度
			canvasHeight = getHeight();
			// 获取控件的宽度
			canvasWidth = getWidth();
			// 计算竖高度
			 
			if (bheight == 0) {
				bheight = canvasHeight - marginBottom;
			}
			// 计算长度
			blwidh =blwidhDx;
			isMeasure = false;

		}

	}
	@Override
	protected void onDraw(Canvas canvas) {
		drawAllYLine(canvas);
		drawAllXLine(canvas);
		// Points are rebuilt from the data every frame, so the animation's in-place edits to them
		// never carry over to the next frame.
		mPoints = getPoints();
		// 判断模式
		if (mStyle == Linestyle.Curve) {
			drawScrollLine(canvas);
		} else {
			drawLine(canvas);
		}

	}

	/**
	 * X轴数据展示
	 */
	private void drawAllXLine(Canvas canvas) {

		// Draws spacingHeight lines upward from the baseline, bheight/spacingHeight apart in
		// integer pixels; with max 40, step 10 and bheight 550 the lines sit at 550, 413, 276 and
		// 139 plus marginTop.
		for (int i = 0; i < spacingHeight; i++) {


				canvas.drawLine(blwidh, bheight-bheight/spacingHeight*i+ marginTop, canvasWidth -
						blwidh+marginleft, bheight-bheight/spacingHeight*i + marginTop,grayPaint);

			if (i == 1) {
				canvas.drawBitmap(Ybitmap.get(0), blwidh/2-mContext.getResources().getDimension(R.dimen.x10), bheight-bheight/spacingHeight*i + marginTop+mContext.getResources().getDimension(R.dimen.x10), bluePaint2);
			}else if(i ==2){
				canvas.drawBitmap(Ybitmap.get(1), blwidh/2-mContext.getResources().getDimension(R.dimen.x10), bheight-bheight/spacingHeight*i + marginTop+(int)mContext.getResources().getDimension(R.dimen.x10), bluePaint2);
			}else if(i ==3){
				canvas.drawBitmap(Ybitmap.get(2), blwidh/2-mContext.getResources().getDimension(R.dimen.x10), bheight-bheight/spacingHeight*i + marginTop+mContext.getResources().getDimension(R.dimen.x10), bluePaint2);
			}

		}

	}

	// 横向网格线的条数(最大值/平均值)
	int spacingHeight;

	private void drawAllYLine(Canvas canvas) {

		// Cleared each frame because getPoints indexes xList by the same positions as yRawData.
		xList.clear();
		int ss = yRawData.size();
		for (int i = 0; i < ss; i++) {
			// 计算x轴点位置
			xList.add(blwidh+(canvasWidth-blwidh)/ss*i+marginleft);
			// 计算X轴具体数值的位置
			if(i ==ss-1){
				// The last label is moved left by x40 to keep it inside the right edge; labels
				// leave out marginleft, so each sits left of its point.
				canvas.drawText(xRawDatas.get(i), blwidh+(canvasWidth-blwidh)/ss*i-mContext.getResources().getDimension(R.dimen.x40),
						bheight+textmarginBottom*3, whitePaint);
				
			}else{
				canvas.drawText(xRawDatas.get(i), blwidh+(canvasWidth-blwidh)/ss*i,
						bheight+textmarginBottom*3, whitePaint);
			}
		}

	}
	Path fullpath = new Path();
	private void drawScrollLine(Canvas canvas) {

		Point b1 =new Point();
		Point c1 =new Point();
		// 进行绘制
		for (int i = 0; i < mPoints.length - 1; i++) {
			Point a = mPoints[i];
			Point b = mPoints[i + 1];
			
			// Progress 0 pins both ends at yPos, 1 keeps the real values, and anything between
			// moves each y toward yPos by (1 - aniProgress); e.g. y 300, yPos 0 and progress 0.25
			// give 75.
			if(aniProgress<=0){
				a.y=yPos;
				b.y=yPos;
			}else if(aniProgress>=1){
				
			}else{
				a.y = (int) (a.y + (yPos - a.y) * (1 - aniProgress));
				b.y = (int) (b.y + (yPos - b.y) * (1 - aniProgress));
			}
			// 第一点和第二点X的中点
			int k = (a.x + b.x) / 2;
			// 设置点的位置
			b1.x= k;
			// Both control points share the x midpoint, one at a's height and one at b's, so each
			// segment leaves and enters its points flat, giving a smooth S-shaped step.
			b1.y =a.y;
			c1.x = k;
			c1.y = b.y;
			Path path = new Path();
			
			path.moveTo(a.x, a.y);
			path.cubicTo(b1.x, b1.y, c1.x, c1.y, b.x, b.y);
			canvas.drawPath(path, bluePaint);

			
			// After stroking, the same path is extended down to just below the baseline and back,
			// and the fill closes it, shading the area under the segment.
			path.lineTo(b.x, bheight+mContext.getResources().getDimension(R.dimen.x5));
			path.lineTo(a.x, bheight+mContext.getResources().getDimension(R.dimen.x5));
			path.lineTo(a.x, b.y);

			Paint p = new Paint();
			p.setAntiAlias(true);
			p.setStyle(Paint.Style.FILL);
			// Translucent fill; in this eight-digit form the first two hex digits are the alpha.
			p.setColor(Color.parseColor("#50A8CEF7"));
			p.setAntiAlias(true);

			
			canvas.drawPath(path, p);
		}
	}

	/**
	 * 画线
	 * 
	 */
	private void drawLine(Canvas canvas) {
		Point b = new Point();
		Point c = new Point();
		// 进行绘制
		for (int i = 0; i < mPoints.length - 1; i++) {
			Point a = mPoints[i];
			b = mPoints[i + 1];
			// Straight segments between neighbouring points, with no animation and no fill.
			canvas.drawLine(a.x, a.y, b.x, b.y, grayPaint);

		}
	}

	private void drawText(String information, int X, int Y, Canvas canvas) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setTextSize((int) mContext.getResources().getDimension(R.dimen.x36));
		p.setColor(res.getColor(R.color.color));
		p.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(information, X, Y, p);
	}



	/**
	 * 设置点
	 * 
	 * 
	 */
	private Point[] getPoints() {
		Point[] points = new Point[yRawData.size()];
		for (int i = 0; i < yRawData.size(); i++) {

			int temp = bheight;
			if (yRawData.get(i)>0) {
				// Height is proportional to value over maxValue; e.g. bheight 550, max 40 and
				// value 10 give 550 - 137 = 413, then marginTop is added. Values of zero or less
				// stay on the baseline, and values above maxValue rise above the plot top.
				temp =  bheight-((int)((double)bheight * (yRawData.get(i) / (double) maxValue)));
			}
			Point point = new Point(xList.get(i), temp+marginTop);

			points[i] = point;
		}
		return points;

	}

	/**
	 * 设置数据
	 * @param mylist
	 *            设置数据
	 */
	public void setData(ArrayList<Double> mylist,ArrayList<String> xnmae,int maxvalue,int averagevalue) {
		maxValue = maxvalue;
		averageValue =averagevalue;
		// Only a placeholder; onDraw replaces mPoints from getPoints.
		mPoints = new Point[mylist.size()];
		xRawDatas = xnmae;
		yRawData = mylist;
		// Integer count of grid lines, so averagevalue must be non-zero; the lists are kept as
		// passed, so later changes to them show in the next draw.
		spacingHeight =  maxValue/averageValue;
		invalidate();
	}

	/**
	 * 设置最高值
	 * @param totalvalue
	 *            设置最大值
	 */
	public void setTotalvalue(int totalvalue) {
		// Unlike setData, this neither recomputes spacingHeight nor redraws; the new maximum shows
		// up in point heights on the next draw.
		maxValue = totalvalue;
	}

	/**
	 * 设置平均值
	 * @param avgvalue
	 *            设置平均值
	 */
	public void setPjvalue(int avgvalue) {
		averageValue = avgvalue;
	}

	/**
	 * 距顶高度
	 * @param margint
	 */
	public void setMargint(int margint) {
		marginTop = margint;
	}

	/**
	 * 距底高度
	 * @param marginb
	 */
	public void setMarginb(int marginb) {
		// Read only when onSizeChanged first derives bheight, so it must be set before the view is
		// sized.
		marginBottom = marginb;
	}

	/**
	 * 折线或线
	 * @param style
	 *            折线或线
	 */
	public void setMstyle(Linestyle style) {
		mStyle = style;
	}

	/**
	 * 底线高度
	 * @param height
	 */
	public void setBheight(int height) {
		// A non-zero value set before the first size change stops onSizeChanged from deriving
		// bheight.
		bheight = height;
	}
	
    private int dip2px(float dpValue) {
        final float scale = dm.density;
        // Rounds to the nearest pixel; e.g. 10 dp at density 2 gives 20.
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * 自定义HistogramAnimation类实现Animation动画
     * 
     * 
     */
    private class HistogramAnimation extends Animation {
    	@Override
    	protected void applyTransformation(float interpolatedTime,
    			Transformation t) {
    		super.applyTransformation(interpolatedTime, t);
    		// Stores the 0-to-1 fraction and schedules a redraw so onDraw sees each step;
    		// postInvalidate can be called from any thread.
    		aniProgress = interpolatedTime;
    		postInvalidate();
    	}
    }

}
