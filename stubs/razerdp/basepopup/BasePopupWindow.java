/* Stand-in for BasePopup (razerdp, not served): only the members the app calls; a PopupWindow shown below its anchor (above it when there is no room below) or at a point on the screen, with the subclass's show animation run on its content. */
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

/**
 * A popup over the anchor: the content view is set once, onViewCreated is told of it, and
 * onPopupLayout is told where the anchor and the content are before it shows.
 */
public abstract class BasePopupWindow {
    private final Context mContext;
    private final PopupWindow mPopup;
    private View mContentView;
    private int mOffsetX;
    private int mPopupGravity = Gravity.NO_GRAVITY;

    public BasePopupWindow(Context context) {
        mContext = context;
        mPopup = new PopupWindow(context);
        mPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setBackgroundDrawable(new ColorDrawable(0));
        mPopup.setOutsideTouchable(true);
        mPopup.setFocusable(true);
    }

    public Context getContext() {
        return mContext;
    }

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, null, false);
    }

    public void setContentView(View view) {
        mContentView = view;
        mPopup.setContentView(view);
        onViewCreated(view);
    }

    public View getContentView() {
        return mContentView;
    }

    public void onViewCreated(View contentView) {
    }

    public <T extends View> T findViewById(int id) {
        return mContentView == null ? null : mContentView.findViewById(id);
    }

    /** Told where the anchor and the content will be, before the popup shows. */
    public void onPopupLayout(Rect anchorBounds, Rect contentBounds) {
    }

    /** Where the content sits against the anchor: TOP when above it, BOTTOM when below. */
    public int computeGravity(Rect anchorBounds, Rect contentBounds) {
        int vertical = contentBounds.top >= anchorBounds.bottom ? Gravity.BOTTOM
                : contentBounds.bottom <= anchorBounds.top ? Gravity.TOP : Gravity.CENTER_VERTICAL;
        int horizontal = contentBounds.left >= anchorBounds.right ? Gravity.RIGHT
                : contentBounds.right <= anchorBounds.left ? Gravity.LEFT : Gravity.CENTER_HORIZONTAL;
        return vertical | horizontal;
    }

    public void showPopupWindow(View anchor) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        Rect anchorBounds = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
        mContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = mContentView.getMeasuredWidth();
        int height = mContentView.getMeasuredHeight();
        int screenHeight = anchor.getRootView().getHeight();
        boolean below = anchorBounds.bottom + height <= screenHeight || screenHeight == 0;
        int top = below ? anchorBounds.bottom : anchorBounds.top - height;
        int left = Math.max(0, anchorBounds.right - width);
        onPopupLayout(anchorBounds, new Rect(left, top, left + width, top + height));
        mPopup.showAtLocation(anchor, Gravity.NO_GRAVITY, left, top);
    }

    protected Animation onCreateShowAnimation(int width, int height) {
        return null;
    }

    protected Animation onCreateDismissAnimation(int width, int height) {
        return null;
    }

    public BasePopupWindow setBackgroundColor(int color) {
        mPopup.setBackgroundDrawable(new ColorDrawable(color));
        return this;
    }

    public BasePopupWindow setOffsetX(int offsetX) {
        mOffsetX = offsetX;
        return this;
    }

    /** Shows the content with its top-left corner at (x + offset x, y) on the screen. */
    public void showPopupWindow(int x, int y) {
        Context context = mContext;
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        View anchor = ((Activity) context).getWindow().getDecorView();
        mPopup.showAtLocation(anchor, Gravity.TOP | Gravity.START, x + mOffsetX, y);
        mContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        Animation show = onCreateShowAnimation(mContentView.getMeasuredWidth(), mContentView.getMeasuredHeight());
        if (show != null) mContentView.startAnimation(show);
    }

    /** Where showPopupWindow() places the popup in the window. */
    public BasePopupWindow setPopupGravity(int gravity) {
        mPopupGravity = gravity;
        return this;
    }

    /** Shows the popup in the current window at the popup gravity. */
    public void showPopupWindow() {
        View root = ((Activity) mContext).getWindow().getDecorView();
        mPopup.showAtLocation(root, mPopupGravity, 0, 0);
    }

    public boolean isShowing() {
        return mPopup.isShowing();
    }

    public void dismiss() {
        mPopup.dismiss();
    }
}
