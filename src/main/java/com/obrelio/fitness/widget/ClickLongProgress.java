/*
 * A ring progress view that fills while it is pressed. ACTION_DOWN animates mProgress up to mMax
 * (50) over the share of 3 seconds that remains. Reaching 50 calls Listener.end, and an early
 * release or cancel animates the ring back down toward 0. A single ValueAnimator in mAnimator
 * drives either direction; each path cancels the current one before starting its own.
 * onSizeChanged derives the arc bounds from the width alone, for both axes.
 */
package com.obrelio.fitness.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.obrelio.fitness.R;
import com.blankj.utilcode.util.SizeUtils;

/**
 * 长按 3 秒进度充满后回调结束，
 * 未充满时松手进度回退到 0。
 */
public class ClickLongProgress extends View {

  private final int mMax;
  private final RectF mRectF;
  private final Paint mPaint;
  private final Paint mProgressPaint;
  private final float mRoundWidth;
  private int mProgress;
  private Listener mListener;
  private ValueAnimator mAnimator;

  public ClickLongProgress(Context context) {
    this(context, null);
  }

  public ClickLongProgress(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ClickLongProgress(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
    // Attribute index 0 of RoundProgressBar gives the stroke width, defaulting to 15dp; both
    // paints use it.
    mRoundWidth = array.getDimension(0, SizeUtils.dp2px(15));
    array.recycle();
    mPaint = new Paint();
    mPaint.setColor(Color.parseColor("#44175DFF"));
    mPaint.setAntiAlias(true);
    mPaint.setStrokeWidth(mRoundWidth);
    mPaint.setStyle(Paint.Style.STROKE);
    // 设置圆环的形状为圆角
    mPaint.setStrokeCap(Paint.Cap.ROUND);
    // 设置绘画区域
    mRectF = new RectF();
    mProgressPaint = new Paint();
    mProgressPaint.setAntiAlias(true);
    mProgressPaint.setStrokeWidth(mRoundWidth);
    mProgressPaint.setStyle(Paint.Style.STROKE);
    // 设置圆环的形状为圆角
    mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
    mProgressPaint.setColor(Color.parseColor("#175DFF"));
    mMax = 50;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.drawArc(mRectF, 0, 360, false, mPaint);
    // 正方形的区域内  开始角  扫过角度 是否显示块中心
    canvas.drawArc(mRectF, 270F, 350.F * mProgress / mMax, false, mProgressPaint);
  }

  @Override
  protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    int center = getWidth() / 2;
    // The radius is inset by half the stroke so the stroke stays inside the view. A width of 200
    // with a 30px stroke gives centre 100, radius 85 and bounds 15 to 185.
    int radius = (int) (center - mRoundWidth / 2);   // 圆环的半径
    mRectF.left = (center - radius);  // 左上角x
    mRectF.top = (center - radius);                 // 左上角y
    mRectF.right = (center + radius);   // 右下角x和y
    mRectF.bottom = (center + radius);
  }

  @Override
  public boolean onTouchEvent(final MotionEvent event) {
    Log.d("ObreLio", "onTouchEvent");
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        //3 秒完成进度
        startProgress();
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // Once the ring has filled, mProgress stays at 50, so a later release leaves it full; the
        // next press resets it in startProgress.
        if (mProgress < mMax) {
          //未充满时松手进度回退
          fallBack();
        }
        break;
    }
    return true;
  }

  private void fallBack() {
    if (mAnimator != null) {
      mAnimator.cancel();
    }
    // The duration scales with the current fill: progress 20 gives 21 / 50 * 3000 = 1260 ms.
    float v = ((float) mProgress + 1) / mMax;
    float timeFactor = 3000 * v;
    mAnimator = ValueAnimator.ofInt(mProgress, 0);
    mAnimator.setDuration((long) timeFactor);
    mAnimator.addUpdateListener(animation -> {
      // Each frame lowers mProgress by one and ignores the animated value, so the speed of the
      // drop depends on the frame rate. When mProgress falls below 1, the animator cancels itself.
      mProgress--;
      if (mProgress >= 1) {
        postInvalidate();
      } else {
        postInvalidate();
        mAnimator.cancel();
        mAnimator = null;
      }
    });
    mAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(final Animator animation) {
        super.onAnimationEnd(animation);
        // cancel() also triggers onAnimationEnd, which clears mAnimator before startProgress
        // assigns a new one.
        mAnimator = null;
      }
    });
    mAnimator.start();
  }

  private void startProgress() {
    // Only one animator changes mProgress at a time. mProgress is reset only after a full ring,
    // so a new press continues from where the fall-back stopped.
    if (mAnimator != null) {
      mAnimator.cancel();
    }
    // Only a completed ring starts again from 0; otherwise the new press continues from the
    // current value.
    if (mProgress >= mMax) {
      mProgress = 0;
    }
    mAnimator = ValueAnimator.ofInt(mProgress, mMax);
    // Only the remaining part of the 3 seconds is used: from progress 20 it takes 3000 * 30 / 50 =
    // 1800 ms.
    mAnimator.setDuration(3000L * (mMax - mProgress) / mMax);
    mAnimator.addUpdateListener(animation -> {
      mProgress = (int) animation.getAnimatedValue();
      postInvalidate();
      // The animator is cleared before end() is called, so a listener that starts a new press does
      // not have it cancelled afterwards.
      if (mProgress >= mMax) {
        mAnimator.cancel();
        mAnimator  = null;
        //通知进度结束
        if (mListener != null) {
          mListener.end();
        }
      }
    });
    mAnimator.start();
  }

  public void setListener(final Listener listener) {
    mListener = listener;
  }

  public interface Listener {

    void end();
  }
}
