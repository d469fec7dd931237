/*
 * Each time window insets are applied, the system-bar insets are turned into margins for four
 * views. The four LayoutParams objects are changed in place and then set on their views again, and
 * setLayoutParams makes the views lay out with the new margins. The insets are returned as
 * received.
 */
package app.overlay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.obrelio.fitness.util.plugins.ScanQrActivity;

/**
 * Applies the system-bar insets to the controls of {@link ScanQrActivity}: the two top views sit
 *   12dp below the top inset, the two bottom views 96dp and 36dp above the bottom inset.
 */
public final class ScanQrInsetsListener implements OnApplyWindowInsetsListener {

    public final ScanQrActivity activity;
    public final FrameLayout.LayoutParams topLeftParams;
    public final FrameLayout.LayoutParams topRightParams;
    public final FrameLayout.LayoutParams sideBottomParams;
    public final FrameLayout.LayoutParams bottomParams;
    public final ImageButton backButton;
    public final TextView titleView;
    public final TextView hintView;
    public final TextView albumView;
    /**
     * Horizontal margin in pixels, applied to the left of the back button, the right of the title
     * and both sides of the hint.
     */
    public final int sideMargin;

    public ScanQrInsetsListener(
            ScanQrActivity activity,
            FrameLayout.LayoutParams topLeftParams,
            int sideMargin,
            FrameLayout.LayoutParams topRightParams,
            FrameLayout.LayoutParams sideBottomParams,
            FrameLayout.LayoutParams bottomParams,
            ImageButton backButton,
            TextView titleView,
            TextView hintView,
            TextView albumView
    ) {
        this.activity = activity;
        this.topLeftParams = topLeftParams;
        this.sideMargin = sideMargin;
        this.topRightParams = topRightParams;
        this.sideBottomParams = sideBottomParams;
        this.bottomParams = bottomParams;
        this.backButton = backButton;
        this.titleView = titleView;
        this.hintView = hintView;
        this.albumView = albumView;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        ScanQrActivity activity = this.activity;
        activity.getClass();
        // Only system-bar insets count here; the keyboard and display cutout are not added.
        Insets origin = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // Example: if dp(12) is 36 px and the status bar inset is 72 px, both top views get a 108
        // px top margin.
        int topMargin = activity.dp(12) + origin.top;

        FrameLayout.LayoutParams buttonParams = this.topLeftParams;
        int margin = this.sideMargin;
        buttonParams.setMargins(margin, topMargin, 0, 0);
        this.topRightParams.setMargins(0, topMargin, margin, 0);

        // Example: if dp(96) is 288 px and the navigation bar inset is 66 px, the hint's bottom
        // margin is 354 px.
        int dp = activity.dp(96);
        int i = origin.bottom + dp;
        this.sideBottomParams.setMargins(margin, 0, margin, i);

        FrameLayout.LayoutParams params = this.bottomParams;
        params.setMargins(0, 0, 0, origin.bottom + activity.dp(36));

        this.backButton.setLayoutParams(this.topLeftParams);
        this.titleView.setLayoutParams(topRightParams);
        hintView.setLayoutParams(sideBottomParams);
        albumView.setLayoutParams(bottomParams);

        // The insets are returned unconsumed, so child views still receive them.
        return insets;
    }
}
