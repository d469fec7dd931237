/*
 * Base for a floating view placed through a WindowManager. The view follows the finger while
 * dragged, and a touch with no drag is treated as a click. On release after a drag, it animates
 * horizontally to the nearer screen edge. Touch handling writes straight into the window manager
 * and layout params, so setManager and setLayoutParams must be called before any drag. Subclasses
 * may override onClick and must implement updateLocation.
 */
package com.obrelio.fitness.inter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

public abstract class WindowManagerBaseView extends FrameLayout {

    protected WindowManager.LayoutParams mLayoutParams;
    protected WindowManager mManager;

    /**
     * Grab point inside the view at ACTION_DOWN. It is subtracted from raw screen coordinates so
     * the view's corner follows the finger without jumping.
     */
    private int startX = 0, startY = 0;
    /**
     * Becomes true once a move passes the 2-pixel threshold. On ACTION_UP it decides between a
     * click and a snap to the edge.
     */
    private boolean isMove;
    private final int mMargin;
    private final int mScreenWidth;
    private final int mStatusBarHeight;

    public WindowManagerBaseView(@NonNull Context context) {
        this(context, null);
    }

    public WindowManagerBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WindowManagerBaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMargin = SizeUtils.dp2px(10);
        // Screen width and status bar height are read once at construction and are final, so later
        // size changes are not reflected.
        mScreenWidth = ScreenUtils.getScreenWidth();
        mStatusBarHeight = BarUtils.getStatusBarHeight();
    }

    public void setManager(WindowManager manager) {
        mManager = manager;
    }

    /**
     * This overloads View.setLayoutParams rather than overriding it. With a
     * WindowManager.LayoutParams argument this version is chosen: it only stores the params for
     * later updateViewLayout calls and does not call the View method.
     */
    public void setLayoutParams(WindowManager.LayoutParams layoutParams) {
        mLayoutParams = layoutParams;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The new window position is the raw screen coordinate minus the grab offset, and y also
        // drops the status bar height. For example, raw (500, 800), status bar 60 and grab point
        // (40, 30) give x 460 and y 710.
        int x = (int) event.getRawX() - startX;
        int y = (int) event.getRawY() - mStatusBarHeight - startY;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isMove = false;
                // getX and getY are view-relative, so they record where inside the view the finger
                // landed.
                startX = (int) event.getX();
                startY = (int) event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                // A move within 2 pixels of the grab point on both axes, measured in view
                // coordinates, returns false without moving the window. Until a larger move
                // arrives, isMove stays false and the release counts as a click.
                if (Math.abs(event.getX() - startX) < 2 && Math.abs(event.getY() - startY) < 2)
                    return false;
                isMove = true;

                // The shared params are written and then pushed to the window manager, which fails
                // unless setManager and setLayoutParams were called first.
                mLayoutParams.x = x;
                mLayoutParams.y = y;
                mManager.updateViewLayout(this, mLayoutParams);
                break;

            case MotionEvent.ACTION_UP:
                //可以理解为点击事件
                if (!isMove) {
                    // A tap without drag calls the hook, then lets FrameLayout handle the up event
                    // as usual.
                    onClick();
                    return super.onTouchEvent(event);
                }

                //松开 判断 横坐标 算出位置
                int targetX = mScreenWidth - getWidth();
                // If the left gap x is smaller than the right gap, snap to 0; otherwise x snaps to
                // the right edge. For example, screen 1080, width 200, x 300: right gap 580, so x goes to
                // 0.
                if (x < mScreenWidth - getWidth() - x) { //靠左
                    targetX = 0;
                }

                // If the view already sits at the target edge, no animation starts.
                if (x != targetX) { //有差别
                    // A 200 ms animation moves only x. Each frame re-applies the y from the
                    // release, so the view slides straight sideways.
                    ValueAnimator va = ValueAnimator.ofInt(x, targetX).setDuration(200);
                    va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            mLayoutParams.x = (Integer) animation.getAnimatedValue();
                            mLayoutParams.y = y;
                            mManager.updateViewLayout(WindowManagerBaseView.this, mLayoutParams);
                        }
                    });
                    va.start();
                }
                break;
        }
        return true;
    }

    /**
     * The view is removed only when a manager is set and it is attached, so repeated calls, or a
     * call before adding, do nothing.
     */
    public void close() {
        if (mManager != null && isAttachedToWindow()) {
            mManager.removeView(this);
        }
    }

    /**
     * Hook for taps without a drag. The default does nothing.
     */
    protected void onClick() {
    }

    /**
     * Subclasses define how their position is refreshed. This class never calls it itself.
     */
    public abstract void updateLocation();
}
