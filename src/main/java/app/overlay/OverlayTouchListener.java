/*
 * Touch listeners act on the shared TrainingFloatOverlay state. Branches 0, 1 and 3 first pass the
 * event to overlay.onTouch, which updates moved and dragActive, and act only when no drag
 * happened. Branch 4 measures offsets from its own ACTION_DOWN point, stored in touchStartRawX and
 * touchStartRawY. A vertical move over 28dp down expands, one over 28dp up shrinks to the mini
 * state, and a release within 10 px toggles expand and collapse. The upward swipe sets
 * dragPending, which OverlayRunnable branch 1 later clears. Only branch 2 returns the overlay's
 * own result; every other branch returns true.
 */
package app.overlay;

import android.animation.ValueAnimator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;

import io.flutter.plugin.common.MethodChannel;

/**
 * Touch listeners for {@link TrainingFloatOverlay}: branch 0 collapses on a plain tap while expanded;
 *   branches 1 and 3 press-animate the check button and report {@code onQuickActionComplete} on tap;
 *   branch 2 only forwards to the overlay's drag handling; branch 4 handles taps and vertical swipes
 *   (down expands, up shrinks to the mini state).
 */
public final class OverlayTouchListener implements View.OnTouchListener {

    /**
     * Selects the behaviour in onTouch; every value above 3 falls through to the swipe handler.
     */
    public final int branch;
    public final TrainingFloatOverlay overlay;

    public OverlayTouchListener(TrainingFloatOverlay overlay, int branch) {
        this.branch = branch;
        this.overlay = overlay;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        TrainingFloatOverlay overlay = this.overlay;
        switch (branch) {
            case 0:
                overlay.onTouch(event);
                // A plain tap with nothing animating or dragging only collapses. This branch
                // always consumes the event.
                if (event.getAction() == MotionEvent.ACTION_UP && !overlay.moved && !overlay.animating && !overlay.dragActive && overlay.expanded) {
                    overlay.cancelScheduledHide();
                    overlay.collapse();
                }
                return true;
            case 1:
                overlay.onTouch(event);
                // Press feedback and the tap report happen only while the finger has not dragged
                // the window.
                if (!overlay.moved && !overlay.dragActive) {
                    int action = event.getAction();
                    // On ACTION_DOWN the view shrinks to 90%. ACTION_UP and ACTION_CANCEL restore
                    // full size, and only UP reports the tap.
                    if (action != MotionEvent.ACTION_DOWN) {
                        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                            v.animate().scaleX(1.0F).scaleY(1.0F).setDuration(100L).start();
                            // While the rest icon (iconState) shows, the report is blocked but not the
                            // release animation. A null channel drops the report silently.
                            if (event.getAction() == MotionEvent.ACTION_UP && !overlay.animating && !overlay.iconState) {
                                overlay.cancelScheduledHide();
                                Log.d("TrainingFloatOverlay", "\u7528\u6237\u70b9\u51fb\u52fe\u9009");
                                MethodChannel channel = overlay.channel;
                                if (channel != null) {
                                    channel.invokeMethod("onQuickActionComplete", null);
                                }
                            }
                        }
                    } else if (!overlay.iconState) {
                        v.animate().scaleX(0.9F).scaleY(0.9F).setDuration(80L).start();
                    }
                }
                return true;
            case 2:
                return overlay.onTouch(event);
            case 3:
                // Same as branch 1, except it animates stateIcon rather than the touched view.
                overlay.onTouch(event);
                if (!overlay.moved && !overlay.dragActive) {
                    int action = event.getAction();
                    if (action != MotionEvent.ACTION_DOWN) {
                        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                            overlay.stateIcon.animate().scaleX(1.0F).scaleY(1.0F).setDuration(100L).start();
                            if (event.getAction() == MotionEvent.ACTION_UP && !overlay.animating && !overlay.iconState) {
                                overlay.cancelScheduledHide();
                                Log.d("TrainingFloatOverlay", "\u7528\u6237\u70b9\u51fb\u52fe\u9009");
                                MethodChannel channel = overlay.channel;
                                if (channel != null) {
                                    channel.invokeMethod("onQuickActionComplete", null);
                                }
                            }
                        }
                    } else if (!overlay.iconState) {
                        overlay.stateIcon.animate().scaleX(0.9F).scaleY(0.9F).setDuration(80L).start();
                    }
                }
                return true;
            default:
                // Records the start point used by the swipe and tap distances below. On each new
                // touch while expanded and not animating, scheduleHide is called.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    overlay.touchStartRawX = event.getRawX();
                    overlay.touchStartRawY = event.getRawY();
                    if (overlay.expanded && overlay.expanded && !overlay.animating) {
                        overlay.scheduleHide();
                    }
                }
                // After training is completed, touches are still consumed but trigger no swipe or
                // tap handling.
                if (!overlay.trainingCompleted) {
                    int action = event.getAction();
                    if (action != MotionEvent.ACTION_UP) {
                        // Past here only ACTION_MOVE and ACTION_UP are handled, and every other
                        // action is consumed.
                        if (action != MotionEvent.ACTION_MOVE) {
                            return true;
                        }
                        // Example: offsets (5, 40) count as vertical because 40 > 5; the window
                        // expands only if dpToPx(context, 28) is below 40.
                        float rawX = event.getRawX() - overlay.touchStartRawX;
                        float rawY = event.getRawY() - overlay.touchStartRawY;
                        // Horizontal moves are ignored, as are moves during an animation or in the
                        // mini state. Each MOVE event re-tests the threshold, so expand() is
                        // guarded by !expanded.
                        if (!overlay.dragPending && !overlay.animating && Math.abs(rawY) > Math.abs(rawX)) {
                            if (rawY > TrainingFloatOverlay.dpToPx(overlay.context, 28)) {
                                if (!overlay.expanded) {
                                    overlay.cancelScheduledHide();
                                    overlay.expand();
                                }
                            } else if (rawY < -TrainingFloatOverlay.dpToPx(overlay.context, 28) && overlay.active && !overlay.dragPending && !overlay.animating && overlay.topStyle && overlay.layoutParams != null && overlay.windowManager != null && overlay.rootLayout != null && overlay.bottomLayout != null) {
                                overlay.cancelAnimations();
                                overlay.cancelPendingTask();
                                // expanded is cleared and the top panel is hidden and reset before
                                // measuring, so the shrink starts from the collapsed layout.
                                overlay.expanded = false;
                                View view = overlay.topPanel;
                                if (view != null) {
                                    view.setVisibility(View.GONE);
                                    overlay.topPanel.setAlpha(1.0F);
                                    overlay.topPanel.setTranslationY(0.0F);
                                }
                                // Uses the measured root height once the root has been laid out,
                                // otherwise the computed collapsed height.
                                int collapsedHeight = overlay.rootLayout.getHeight() > 0 ? overlay.rootLayout.getHeight() : overlay.getCollapsedHeight();
                                int statusBarHeight = overlay.getStatusBarHeight();
                                int dpToPx = TrainingFloatOverlay.dpToPx(overlay.context, 10);
                                overlay.animating = true;
                                // dragPending marks the mini state; OverlayRunnable branch 1
                                // checks it and clears it when animating back.
                                overlay.dragPending = true;
                                WindowManager.LayoutParams layoutParams = overlay.layoutParams;
                                // The window starts at its current height, so the first animation
                                // frame does not jump.
                                layoutParams.height = collapsedHeight;
                                layoutParams.y = overlay.savedY;
                                try {
                                    overlay.windowManager.updateViewLayout(overlay.rootLayout, layoutParams);
                                } catch (Exception e) {
                                    Log.e("TrainingFloatOverlay", "\u8ff7\u4f60\u6001\u6536\u7f29\u51c6\u5907\u5931\u8d25", e);
                                }
                                overlay.expandAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                                overlay.expandAnimator.setDuration(340L);
                                overlay.expandAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                                // Mode 0 shrinks from collapsedHeight to statusBarHeight while
                                // fading the bottom layout out with a 10dp slide.
                                overlay.expandAnimator.addUpdateListener(new OverlayAnimatorListener(overlay, collapsedHeight, statusBarHeight, dpToPx, 0));
                                overlay.expandAnimator.addListener(new OverlayModeEndListener(overlay, 0));
                                overlay.expandAnimator.start();
                                return true;
                            }
                        }
                        return true;
                    }
                    // On ACTION_UP, a release within 10 px on both axes counts as a tap; larger
                    // moves were already handled as swipes. Example: offsets (4, -8) toggle, but
                    // (4, 12) do not.
                    if (!overlay.animating) {
                        float rawX = event.getRawX() - overlay.touchStartRawX;
                        float rawY = event.getRawY() - overlay.touchStartRawY;
                        if (Math.abs(rawX) <= 10.0F && Math.abs(rawY) <= 10.0F) {
                            overlay.cancelScheduledHide();
                            if (overlay.expanded) {
                                overlay.collapse();
                            } else {
                                overlay.expand();
                            }
                        }
                    }
                }
                return true;
        }
    }
}
