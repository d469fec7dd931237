/* Stand-in for BasePopup (razerdp, not served): only the members the app calls; a plain PopupWindow
 * over the activity's window, with the subclass's show/dismiss animations run on its content. */
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {
    private final Context mContext;
    private final PopupWindow mPopup;
    private View mContentView;
    private int mOffsetX;

    public BasePopupWindow(Context context) {
        mContext = context;
        mPopup = new PopupWindow(context);
        mPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setOutsideTouchable(true);
        mPopup.setFocusable(true);
    }

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, null, false);
    }

    public void setContentView(View view) {
        mContentView = view;
        mPopup.setContentView(view);
        onViewCreated(view);
    }

    public void onViewCreated(View contentView) {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return mContentView == null ? null : (T) mContentView.findViewById(id);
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
}
