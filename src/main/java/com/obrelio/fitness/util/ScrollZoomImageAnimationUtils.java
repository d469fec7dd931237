/*
 * Drives a pull-to-zoom effect. A touch listener on a scrolling view enlarges a zoom view while
 * the finger drags down from the point where the scroll reached its top, grows a second view's
 * height as the drag goes on, and on release animates both back. The setters for the touch, zoom
 * and temp views and setSize must be called before startAnimation installs the listener, and
 * touches are ignored until setSize runs. mFirstPosition and mScaling carry the drag state between
 * MOVE events. The optional listener receives the extra height and, after a long enough release,
 * startMore.
 */
package com.obrelio.fitness.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import com.obrelio.fitness.inter.ScrollZoomImageAnimationListener;
import com.blankj.utilcode.util.SizeUtils;

import java.lang.ref.WeakReference;

public class ScrollZoomImageAnimationUtils {

    /**
     * 最原始的位置 也是上方没有空白的位置
     */
    private float mFirstPosition = 0;
    /**
     * 缩放开始
     */
    private boolean mScaling = false;
    /**
     * Up view.
     */
    private WeakReference<View> mOnTouch;
    /**
     * Zoom view.
     */
    private View mZoomView;

    /**
     * Temp view.
     */
    private View mTempView;
    /**
     * 多滑动的距离
     */
    private int mKeepDistance = 100;
    /**
     * 缩放系数
     */
    private float mZoomArg = 0.6f;

    /**
     * Original width and height that zooming adds to and that replyImage restores; while null, the
     * touch listener and replyImage do nothing.
     */
    private Size mSizes;
    /**
     * Optional receiver of the stretch height and of startMore on release.
     */
    private ScrollZoomImageAnimationListener mListener;

    public void setOnTouchView(View view) {
        mOnTouch = new WeakReference<>(view);
    }

    public void setZoomView(View zoomView) {
        mZoomView = zoomView;
    }

    public void setTempView(View tempView) {
        mTempView = tempView;
    }

    public void setKeepDistance(int keepDistance) {
        mKeepDistance = keepDistance;
    }

    public void setZoomArg(float zoomArg) {
        mZoomArg = zoomArg;
    }

    /**
     * Pre run.
     */
    public void startAnimation() {
        // Does nothing if the touch view has already been garbage collected.
        if (mOnTouch.get() == null) {
            return;
        }
        mOnTouch.get().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mSizes == null) {
                    return false;
                }
                ViewGroup.LayoutParams lp = mZoomView.getLayoutParams();
                ViewGroup.LayoutParams lpUser = mTempView.getLayoutParams();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        //向上滑动的时候 优先执行RV的滑动事件
                        if (!mScaling) {
                            //RecyclerView不滑动才判断下滑事件
                            if (canScrollUp()) {
                                // While no drag is active, a list that can still scroll up keeps
                                // the event. Otherwise each MOVE moves mFirstPosition to the
                                // current Y, so the pull is measured from where the list reached
                                // its top.
                                return false;
                            } else {
                                //获取最原始的位置
                                mFirstPosition = event.getY();
                            }
                        }
                        // Worked example with mZoomArg 0.6: a finger 80 px below mFirstPosition
                        // gives distance 48. Since 80 is below mKeepDistance 100, the zoom view
                        // becomes 48 px wider and taller.
                        int distance = (int) ((event.getY() - mFirstPosition) * mZoomArg);// 滚动距离乘以一个系数
                        if (distance < 0) {
                            // An upward drag past the start point is left to the scrolling view,
                            // and mFirstPosition is not reset.
                            return false;
                        }
                        // 无论如何开始执行缩放 这个是防止焦距一点点差异都会导致缩放比例问题
                        //当图片放大到最大尺寸再移动才触发滑动事件
                        mScaling = true;
                        // 这个是第一阶段 这个阶段缩放图片 但是不会影响按钮
                        // 刚开始的位置相对距离 + 偏移量
                        if (mKeepDistance > event.getY() - mFirstPosition) {
                            // Phase one runs only while the raw drag is under mKeepDistance, so
                            // with the defaults the zoom view grows by less than 60 px.
                            lp.width = mSizes.width + distance;
                            lp.height = mSizes.height + distance;
                            mZoomView.setLayoutParams(lp);
                        }
                        // 第二阶段 增长距离
                        if ((mKeepDistance - SizeUtils.dp2px(80)) <= event.getY() - mFirstPosition) {
                            // Phase two starts once the raw drag reaches mKeepDistance minus
                            // dp2px(80). If dp2px(80) were 240, the threshold would be -140, so
                            // any downward drag qualifies and a distance of 48 gives a height of
                            // 188.
                            if (mTempView != null) {
                                // 设置一个扯动距离 超过80个dp就是扯动 否则什么都不干
                                lpUser.height = Math.max(0, distance - (mKeepDistance - SizeUtils.dp2px(80)));
                                // The same clamped height is reported to the listener and then
                                // applied to the temp view.
                                if (mListener != null) {
                                    //计算偏移量的时候需要减去开始那一段 80dp
                                    mListener.moreDistance(lpUser.height);
                                }
                                mTempView.setLayoutParams(lpUser);
                            }
                        }
                        // Consuming the move keeps the scrolling view from scrolling while the
                        // header is stretched.
                        return true;
                    case MotionEvent.ACTION_UP:
                        // mScaling is saved before it is cleared, so startMore fires only after a
                        // drag that actually scaled and went past mKeepDistance in raw pixels;
                        // moreDistance(0) then reports the reset height.
                        boolean wasScaling = mScaling;
                        mScaling = false;
                        if (mListener != null && wasScaling && mKeepDistance < event.getY() - mFirstPosition) {
                            mListener.startMore();
                            mListener.moreDistance(0);
                        }
                        // The views are restored on every release, even when no scaling took
                        // place.
                        replyImage();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mScaling = false;
                        replyImage();
                        break;
                    default:
                        break;
                }
                // UP, CANCEL and other actions are not consumed, so the touched view still handles
                // them.
                return false;
            }
        });
    }

    /**
     * The values must be nonzero, or replyImage returns before restoring the zoom view.
     */
    public void setSize(int width, int height) {
        mSizes = new Size();
        mSizes.width = width;
        mSizes.height = height;
    }

    /**
     * Animates each view back over 200 ms in linear steps. For example, width 400 returning to 300
     * is 350 at the halfway value 0.5, and the temp view's height goes down to 0.
     */
    private void replyImage() {
        if (mSizes == null) {
            return;
        }
        if (mZoomView != null) {
            final ViewGroup.LayoutParams lp = mZoomView.getLayoutParams();
            final float w = mZoomView.getLayoutParams().width;// 图片当前宽度
            final float h = mZoomView.getLayoutParams().height;// 图片当前高度
            final float newW = mSizes.width;// 图片原宽度
            final float newH = mSizes.height;// 图片原高度
            if (newW == 0 || newH == 0) {
                return;
            }
            // No animation runs when the layout size is not positive, as with MATCH_PARENT or
            // WRAP_CONTENT, or when it already equals the original.
            if (w <= 0 || h <= 0 || (w == newW && h == newH)) {
            }else{
                ValueAnimator anim = ObjectAnimator.ofFloat(0.0f, 1.0f).setDuration(200);
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float cVal = (Float) valueAnimator.getAnimatedValue();
                        lp.width = (int) (w - (w - newW) * cVal);
                        lp.height = (int) (h - (h - newH) * cVal);
                        mZoomView.setLayoutParams(lp);
                    }
                });
                anim.start();
            }
        }
        if (mTempView != null) {
            final ViewGroup.LayoutParams lp = mTempView.getLayoutParams();
            final float h = mTempView.getLayoutParams().height;// 图片当前高度
            if (h == 0) {
            }else{
                ValueAnimator anim = ObjectAnimator.ofFloat(0.0f, 1.0f).setDuration(200);
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float cVal = (Float) valueAnimator.getAnimatedValue();
                        lp.height = (int) (h - (h - 0) * cVal);
                        mTempView.setLayoutParams(lp);
                    }
                });
                anim.start();
            }
        }
    }

    public void setMoreListener(ScrollZoomImageAnimationListener listener) {
        mListener = listener;
    }

    private class Size {
        int width;
        int height;
    }

    /**
     * Returns false once the touch view is gone, so a MOVE then starts a pull.
     */
    private boolean canScrollUp() {
        if (mOnTouch.get() == null) {
            return false;
        }
        // -1表示检查向上滚动
        return ViewCompat.canScrollVertically(mOnTouch.get(), -1);
    }

}
