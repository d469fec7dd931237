/*
 * Runs one frame of the top panel's expand or collapse. Each frame writes an interpolated height
 * and the fixed savedY into the window parameters, sets the panel's fade and slide, and pushes the
 * layout to the WindowManager.
 */
package app.overlay;

import android.animation.ValueAnimator;
import android.util.Log;

/**
 * 顶部面板展开/收起的逐帧 listener：插值窗口 LayoutParams 的 height，
 * 同时让 topPanel 淡入淡出并做竖直位移。
 */
public final class OverlayHeightAnimator implements ValueAnimator.AnimatorUpdateListener {

    private final int startHeight, endHeight, slideDistance;
    private final TrainingFloatOverlay owner;
    private final boolean expanding;

    public OverlayHeightAnimator(int startHeight, int endHeight, int slideDistance, TrainingFloatOverlay owner, boolean expanding) {
        this.owner = owner;
        this.startHeight = startHeight;
        this.endHeight = endHeight;
        this.expanding = expanding;
        this.slideDistance = slideDistance;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        TrainingFloatOverlay o = owner;

        if (o.layoutParams == null || o.windowManager == null || o.rootLayout == null) return;

        // The animator must produce Float values from 0 to 1; any other value type fails this
        // cast.
        float fraction = (float) animation.getAnimatedValue();
        // Height is linear in fraction: going from 100 to 300, a fraction of 0.5 gives 200.
        o.layoutParams.height = Math.round(startHeight + (endHeight - startHeight) * fraction);
        o.layoutParams.y = o.savedY;

        // Only part of the run fades. When expanding, progressBetween takes fraction over 0.35 to
        // 1. When collapsing it takes 0 to 0.6, so the panel is already transparent for the rest
        // of the shrink.
        float alpha = expanding
                ? TrainingFloatOverlay.easeOutQuad(TrainingFloatOverlay.progressBetween(fraction, 0.35f, 1f))
                : 1f - TrainingFloatOverlay.easeOutQuad(TrainingFloatOverlay.progressBetween(fraction, 0f, 0.6f));
        o.topPanel.setAlpha(alpha);
        // At alpha 0 the panel sits slideDistance pixels up and at alpha 1 it rests at 0. For
        // example, alpha 0.5 with 40 px gives -20.
        o.topPanel.setTranslationY((1f - alpha) * -slideDistance);

        try {
            o.windowManager.updateViewLayout(o.rootLayout, o.layoutParams);
        } catch (Exception e) {
            Log.e("TrainingFloatOverlay", "顶部展开/收起更新失败", e);
        }
    }
}
