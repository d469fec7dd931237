/*
 * Each frame recomputes every value from f alone, so the output does not depend on earlier frames.
 * expandedPanel is resized through the owner's applyLayoutSize, and the remaining views are faded
 * on their own staggered intervals.
 */
package app.overlay;

import android.animation.ValueAnimator;

/**
 * 展开/收起动画的逐帧 {@link ValueAnimator.AnimatorUpdateListener}：按进度
 * f ∈ [0, 1] 同时驱动——
 * <ol>
 *   <li>expandedPanel 的宽高（在起止尺寸之间插值）；</li>
 *   <li>collapsedPanel 与 iconView 的透明度；</li>
 *   <li>侧边把手（sideHandle）的透明度；</li>
 *   <li>内容区（contentLayout）的透明度 + 水平偏移。</li>
 * </ol>
 * 各通道使用不同的进度区间，使它们错开出现。
 */
public final class OverlayPanelAnimator implements ValueAnimator.AnimatorUpdateListener {

    private final TrainingFloatOverlay owner;

    private final int startWidth, endWidth, startHeight, endHeight;
    private final boolean expanding;

    public OverlayPanelAnimator(TrainingFloatOverlay owner, int startWidth, int endWidth, int startHeight, int endHeight, boolean expanding) {
        this.owner = owner;
        this.startWidth = startWidth;
        this.endWidth = endWidth;
        this.startHeight = startHeight;
        this.endHeight = endHeight;
        this.expanding = expanding;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        TrainingFloatOverlay o = owner;
        float f = (float) animation.getAnimatedValue();
        // Size is linear in f, while the fades below are eased. For example, a width going from
        // 200 to 400 is 250 at f = 0.25.
        o.applyLayoutSize(o.expandedPanel, Math.round(startWidth + (endWidth - startWidth) * f), Math.round(startHeight + (endHeight - startHeight) * f), false);

        // When expanding, the collapsed look fades out within the first 32% of the run. When
        // collapsing, it comes back only in the last 32%, after the content (gone by 0.45) and the
        // handle (gone by 0.38).
        float minimizedAlpha = expanding
                ? 1f - TrainingFloatOverlay.easeOutQuad(TrainingFloatOverlay.progressBetween(f, 0f, 0.32f))
                : TrainingFloatOverlay.easeOutQuad(TrainingFloatOverlay.progressBetween(f, 0.68f, 1f));
        // The collapsed panel peaks at 0.6 opacity while the icon reaches full opacity, so a
        // minimizedAlpha of 0.5 gives 0.3 and 0.5.
        o.collapsedPanel.setAlpha(0.6f * minimizedAlpha);
        if (o.iconView != null) o.iconView.setAlpha(minimizedAlpha);

        float handleAlpha = expanding
                ? TrainingFloatOverlay.easeOutQuad(TrainingFloatOverlay.progressBetween(f, 0.06f, 0.48f))
                : 1f - TrainingFloatOverlay.easeOutQuad(TrainingFloatOverlay.progressBetween(f, 0f, 0.38f));
        if (o.sideHandle != null) o.sideHandle.setAlpha(handleAlpha);

        o.expandedPanel.setAlpha(1f);
        float contentAlpha = expanding
                ? TrainingFloatOverlay.easeOutQuad(TrainingFloatOverlay.progressBetween(f, 0.5f, 1f))
                : 1f - TrainingFloatOverlay.easeOutQuad(TrainingFloatOverlay.progressBetween(f, 0f, 0.45f));
        if (o.contentLayout != null) {
            o.contentLayout.setAlpha(contentAlpha);
            float translation = (1f - contentAlpha) * TrainingFloatOverlay.dpToPx(o.context, 10);
            // Hidden content sits 10 dp toward the snapped edge, at -10 dp when left-snapped and
            // +10 dp when right-snapped, and it slides back as alpha rises.
            o.contentLayout.setTranslationX(o.snappedLeft ? -translation : translation);
        }
    }
}
