/*
 * Draws a ring-shaped progress arc whose stroke is filled with a sweep gradient. The constructor
 * reads the stroke width from styled attributes and sets up a round-capped stroke paint.
 * onSizeChanged fits the arc's bounding square to the view width and builds the gradient, and
 * onDraw applies that gradient and sweeps an arc in proportion to progress over max. setProgress
 * clamps its value and requests a redraw; setColor rebuilds the gradient from the current width,
 * and a later size change rebuilds it again from colors without the positions array.
 */
package com.obrelio.fitness.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.obrelio.fitness.R;
import com.blankj.utilcode.util.SizeUtils;

//环形进度条

public class RoundProgressBar extends View {

    /**
     * Read from index 0 of the RoundProgressBar styleable, with 15dp as the default; it sets the
     * stroke width and also how far the arc is inset from the view edge.
     */
    private final float mRoundWidth;//圆环宽度
    private final Paint mProgressPaint;//画笔
    private final RectF mRectF;//用于定义的圆弧的形状和大小的界限
    //默认渐变
    int colors[] = {Color.parseColor("#175DFF"), Color.parseColor("#D8E4FA")};
    private int mMax;//最大进度
    private int mProgress; //当前进度
    //渐变
    private SweepGradient mGradient;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    //进度条
    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        //获取自定义属性的信息
        mRoundWidth = attributes.getDimension(0, SizeUtils.dp2px(15));
        //回收
        attributes.recycle();

        mRectF = new RectF();

        mProgressPaint = new Paint();
        //设置抗锯齿
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStrokeWidth(mRoundWidth);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);

        // setMax can replace this later; progress is always compared against the current value.
        mMax = 1000; //默认最大值为1000

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shader is set on every draw because onSizeChanged or setColor may have replaced
        // mGradient. The arc starts at 270 degrees (12 o'clock) and sweeps at most 350 degrees, so
        // progress 500 of 1000 gives 175 degrees.
        mProgressPaint.setShader(mGradient);
        //让当前进度 占最大进度的百分比*350度 为扫描角度
        canvas.drawArc(mRectF, 270, mProgress * 350.0f / mMax, false, mProgressPaint);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //确定外切矩形的大小
        int centre = getWidth() / 2;
        // The radius is pulled in by half the stroke so the stroke stays inside the view: width
        // 200 with stroke 30 gives centre 100, r 85 and a rect from 15 to 185. Only the width is
        // used, for both axes.
        int r = (int) (centre - mRoundWidth / 2);
        mRectF.left = centre - r;
        mRectF.top = centre - r;
        mRectF.right = centre + r;
        mRectF.bottom = centre + r;

        // 初始化渐变颜色
        mGradient = new SweepGradient(centre, centre, colors, null);
        // 先进行旋转,默认的是从水平向右.
        Matrix matrix = new Matrix();
        // A sweep gradient starts at 3 o'clock; rotating it by 265 degrees puts its start 5
        // degrees before the arc's 270-degree start.
        matrix.setRotate(265, centre, centre);
        // 加载到shader中
        mGradient.setLocalMatrix(matrix);

    }


    //获取最大进度


    public synchronized int getMax() {
        return mMax;
    }

    //设置最大进度
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.mMax = max;
    }


    //获取当前进度

    public synchronized int getProgress() {
        return mProgress;
    }

    //设置当前进度

    public synchronized void setProgress(int progress) {
        // Clamps into 0..mMax, so with max 1000 an input of 1200 is stored as 1000. setMax does
        // not re-clamp a value already stored.
        if (progress < 0) {
            progress = 0;
        }

        if (progress > mMax) {
            progress = mMax;
        }
        this.mProgress = progress;
        // postInvalidate lets callers on a background thread request the redraw.
        postInvalidate();
    }


    public void setColor(int[] colors) {
        this.colors = colors;

        // 初始化渐变颜色
        int width = getWidth() / 2;

        // With positions 0 and 0.3, the first color blends into the second over the first 30% of
        // the circle and the second color holds for the rest. Before layout getWidth() is 0, so
        // the centre is the origin.
        mGradient = new SweepGradient(width, width, this.colors, new float[]{0f, 0.3f});
        // 先进行旋转,默认的是从水平向右.
        Matrix matrix = new Matrix();
        matrix.setRotate(265, width, width);
        // 加载到shader中
        mGradient.setLocalMatrix(matrix);

    }
}
