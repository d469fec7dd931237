/*
 * Scrolls the header (top_view) away before a nested child may scroll, sizes the body to fill the
 * rest of the screen, and passes leftover fling momentum to a RecyclerView inside the body.
 * fling() stores a downward velocity. handleScrollChange then counts the distance scrolled, and
 * when the scroll reaches the bottom of its range, dispatchChildFling turns what the fling had
 * left into a new velocity for the child. mTotalDy and mVelocityY carry state between these steps
 * and are reset after each handoff.
 */
package com.obrelio.fitness.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.obrelio.fitness.R;
import com.obrelio.fitness.util.FlingHelper;
import com.blankj.utilcode.util.SizeUtils;
import com.githang.statusbar.StatusBarTools;

public class MainNestedScrollLayout extends NestedScrollView {
    int mTotalDy = 0;
    boolean mIsStartFling = false;
    /**
     * Status bar height plus 5dp. The header scroll stops this much short of top_view's height, so
     * the body's top rests this far below this view's top edge.
     */
    private int mGap = 0;
    private View mTopView;
    private ViewGroup mContentView;
    private OnScrollListener mScrollListener;
    private FlingHelper mFlingHelper;
    private int mVelocityY = 0;

    public MainNestedScrollLayout(Context context) {
        this(context, null);
        init();
    }

    public MainNestedScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    public MainNestedScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
        init();
    }

    public MainNestedScrollLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.mGap = StatusBarTools.getStatusBarHeight(getContext()) + SizeUtils.dp2px(5);
        mFlingHelper = new FlingHelper(getContext());
        // View.setOnScrollChangeListener needs API 23. Below that, onScrollChanged calls
        // handleScrollChange, so each change is handled once on every level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (scrollY != oldScrollY) {
                        MainNestedScrollLayout.this.handleScrollChange(v, scrollY, oldScrollY);
                    }
                }
            });
        }
    }

    private void handleScrollChange(View v, int scrollY, int oldScrollY) {
        // The first change after fling() zeroes the tally, so mTotalDy counts only the distance
        // this fling has covered.
        if (mIsStartFling) {
            mTotalDy = 0;
            mIsStartFling = false;
        }

        // v is always this view, so this tests for the maximum scroll offset: the child's height
        // minus the viewport's height.
        if (scrollY == getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
            dispatchChildFling();
        }
        mTotalDy += (scrollY - oldScrollY);

        if (null != mScrollListener) {
            mScrollListener.onScroll(scrollY);
        }

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && t != oldt) {
            handleScrollChange(this, t, oldt);
        }
    }


    /**
     * Turns the stored velocity into the full distance that fling would travel and subtracts what
     * this view already scrolled. It then flings the child with the velocity for the remainder;
     * for example, a 1500px fling after 900px scrolled sends the velocity for 600px.
     */
    private void dispatchChildFling() {
        if (0 != mVelocityY) {
            double velocity = mFlingHelper.getSplineFlingDistance(mVelocityY);

            if (velocity > mTotalDy) {
                velocity = velocity - mTotalDy;

                int second_velocityY = mFlingHelper.getVelocityByDistance(velocity);
                childFling(second_velocityY);
            }
        }
        // Reset even when nothing was passed on, so a later bottom hit cannot reuse an old fling.
        mTotalDy = 0;
        mVelocityY = 0;
    }

    private void childFling(int velocityY) {
        RecyclerView childRecyclerView = getChildRecyclerView(mContentView);
        if (null != childRecyclerView) {
            childRecyclerView.fling(0, velocityY);
        }
    }

    @Override
    public void fling(int velocityY) {
        super.fling(velocityY);
        // Only positive velocity, which moves content toward the bottom, is kept for handoff.
        if (velocityY <= 0){
            mVelocityY = 0;

        }else {
            mIsStartFling = true;
            mVelocityY = velocityY;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTopView = findViewById(R.id.top_view);
        mContentView = findViewById(R.id.body);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Needs a child with id body. For example, 2000px tall with 120px for 40dp and a 90px gap
        // gives the body 1710px.
        ViewGroup.LayoutParams layoutParams = mContentView.getLayoutParams();

        int height = getMeasuredHeight() - SizeUtils.dp2px(40) - mGap;
        layoutParams.height = height;
        mContentView.setLayoutParams(layoutParams);
    }


    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        // Upward drags from a child are taken here first while the offset is below the header
        // limit, and the whole dy is marked consumed so the child stays still. Downward drags are
        // left to the child.
        boolean isNeedDown = dy > 0 && (getScrollY() < mTopView.getMeasuredHeight() - mGap);

        if (isNeedDown) {
            scrollBy(0, dy);
            consumed[1] = dy;
        }
    }

    /**
     * Depth-first search for the first view whose class is exactly RecyclerView. Subclasses are
     * not returned but are searched into as ViewGroups. Returns null if none is found.
     */
    private RecyclerView getChildRecyclerView(ViewGroup parent) {
        for (int index = 0; index < parent.getChildCount(); index++) {
            if (parent.getChildAt(index) instanceof RecyclerView && parent.getChildAt(index).getClass() == RecyclerView.class) {
                return (RecyclerView) parent.getChildAt(index);
            }

            if (parent.getChildAt(index) instanceof ViewGroup) {
                RecyclerView recyclerView = getChildRecyclerView((ViewGroup) parent.getChildAt(index));
                if (null != recyclerView) {
                    return recyclerView;
                }
            }
        }

        return null;
    }

    public void setScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }


    /**
     * Targets the same offset at which onNestedPreScroll stops consuming.
     */
    public void scrollToBodyTop() {
        smoothScrollTo(0, mTopView.getMeasuredHeight() - mGap);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    public void setOnIntercept(boolean b) {
        // 拦截时关闭嵌套滚动
        setNestedScrollingEnabled(!b);
    }
}
