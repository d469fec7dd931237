/*
 * Draws a progress bar that creeps forward on its own over time, then sweeps to full width and
 * fades out. Each onDraw measures the time since the previous frame and advances the fill through
 * ever slower stages. It draws a tail up to the fill edge with a head image at its end and a
 * moving highlight, and asks for the next frame about 30 ms later. Once progress reaches 1, the
 * finishing phase stretches the tail across the view while fading it, then reset hides the view.
 */
package com.evmerel.account.oauth.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.evmerel.account.oauth.R;

public class WebProgressBar extends View {
    /**
     * Last alpha given to the highlight drawable, kept so setAlpha runs only when the value
     * changes.
     */
    public int highlightAlpha;
    public int highlightX;
    public boolean finishing;
    public long lastDrawTime;
    /**
     * Lower bound for an extra 0.3-per-second stage. reset sets it to 0, and that stage runs only
     * while progress is below it.
     */
    public float phaseStart;
    public float progress;
    public float shimmerX;
    public float frameFactor;
    public final Drawable headDrawable;
    public final Drawable tailDrawable;
    public final Drawable highlightDrawable;
    public final Rect progressRect;
    public final Resources resources;

    public WebProgressBar(Context context) {
        this(context, null);
    }

    public WebProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.progressRect = new Rect();
        this.highlightAlpha = 255;
        this.resources = context.getResources();
        setWillNotDraw(false);
        setBackgroundColor(Color.TRANSPARENT);
        setBackgroundDrawable(null);
        reset();
        this.headDrawable = this.resources.getDrawable(R.drawable.account_webprogress_head);
        this.headDrawable.setBounds(0, 0, this.headDrawable.getIntrinsicWidth(), this.headDrawable.getIntrinsicHeight());
        this.tailDrawable = this.resources.getDrawable(R.drawable.account_webprogress_tail);
        this.tailDrawable.setBounds(0, 0, this.tailDrawable.getIntrinsicWidth(), this.tailDrawable.getIntrinsicHeight());
        this.highlightDrawable = this.resources.getDrawable(R.drawable.account_webprogress_highlight);
        this.highlightDrawable.setBounds(0, 0, this.highlightDrawable.getIntrinsicWidth(), this.highlightDrawable.getIntrinsicHeight());
    }

    /**
     * Returns to a 2% fill with the highlight parked far off the left edge, and hides the view, so
     * showing it again starts a fresh run.
     */
    public final void reset() {
        this.finishing = false;
        this.progress = 0.02f;
        this.phaseStart = 0.0f;
        this.highlightX = -10000;
        this.shimmerX = 0.0f;
        if (getVisibility() != GONE) {
            setVisibility(GONE);
        }
    }

    public int getProgress() {
        // Truncates to a whole percent, so 0.958 gives 95.
        return (int) (this.progress * 100.0f);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int overlayAlpha;
        int highlightWidth;
        int newHighlightX;
        // Advance the animation by the elapsed time and schedule the next frame.
        long time = System.currentTimeMillis();
        long delta = time - this.lastDrawTime;
        // frameFactor is the elapsed time in seconds; shimmerX moves 4000 px per second.
        this.frameFactor = Math.abs(delta / 1000.0f);
        this.shimmerX += 4000.0f * frameFactor;
        this.lastDrawTime = time;
        // Aims at a 30 ms frame period: a frame that came 12 ms after the last waits 18 ms, and a
        // late one asks for a redraw at once.
        postInvalidateDelayed(Math.max(0L, 30L - delta));
        int width2 = getMeasuredWidth();
        if (this.finishing) {
            // With a 1000 px view and shimmerX at 500, alpha is (1 - 500/2000) * 200 = 150. The
            // sweep ends at one width, so alpha is still about 100 when reset hides the view.
            overlayAlpha = (int) ((1.0d - (this.shimmerX / (width2 * 2.0d))) * 200.0d);
            if (overlayAlpha < 0) {
                overlayAlpha = 0;
            }
            if (this.shimmerX > width2) {
                reset();
            }
            this.tailDrawable.setAlpha(overlayAlpha);
            // Grows the tail from the last fill width to the full width in step with shimmerX /
            // width. At 4000 px per second, a 1080 px view finishes in about 0.27 s.
            this.tailDrawable.setBounds(0, 0, this.shimmerX == 0.0f ? width2 : (int) ((((float) width2) - this.progressRect.width()) * (this.shimmerX / width2) + this.progressRect.width()), this.tailDrawable.getIntrinsicHeight());
            this.tailDrawable.draw(canvas);
        } else {
            // shimmerX never goes below zero, so this gives at most 200, and the clamp makes it
            // 200 on every frame of this phase.
            overlayAlpha = (int) ((1.0d - (this.shimmerX / (width2 * 15.0d))) * 200.0d);
            if (overlayAlpha < 200) {
                overlayAlpha = 200;
            }
            this.tailDrawable.setAlpha(overlayAlpha);
            // The stages below 0.1, 0.5, 0.958 and 0.99 are capped at their tops, so one long
            // frame cannot skip a stage. Going from 0.1 to 0.5 at 0.15 per second takes about 2.7
            // s, and from 0.5 to 0.958 at 0.05 per second about 9.2 s.
            if (this.progress < 0.1f) {
                this.progress += 0.35f * frameFactor;
                if (this.progress > 0.1f) {
                    this.progress = 0.1f;
                }
            } else if (this.progress < this.phaseStart) {
                this.progress += 0.3f * frameFactor;
            } else if (this.progress < 0.5f) {
                this.progress += 0.15f * frameFactor;
                if (this.progress > 0.5f) {
                    this.progress = 0.5f;
                }
            } else if (this.progress < 0.958f) {
                this.progress += 0.05f * frameFactor;
                if (this.progress > 0.958f) {
                    this.progress = 0.958f;
                }
            } else if (this.progress < 0.99f) {
                this.progress += 0.005f * frameFactor;
                if (this.progress > 0.99f) {
                    this.progress = 0.99f;
                }
            } else if (Math.abs(this.progress - 1.0f) < 0.001f || this.progress > 1.0f) {
                this.progress = 1.0f;
                this.finishing = true;
                this.shimmerX = 0.0f;
            }
            // At exactly 1 the rectangle keeps its last width, which the finishing sweep then
            // grows from.
            if (this.progress < 1.0d) {
                this.progressRect.right = (int) (width2 * this.progress);
                this.progressRect.bottom = getMeasuredHeight();
            }
            this.tailDrawable.setBounds(0, 0, this.progressRect.width(), this.tailDrawable.getIntrinsicHeight());
            this.tailDrawable.draw(canvas);
            canvas.save();
            canvas.translate(this.progressRect.width() - this.headDrawable.getIntrinsicWidth(), 0.0f);
            this.headDrawable.draw(canvas);
            canvas.restore();
            width2 = this.progressRect.width();
            highlightWidth = this.highlightDrawable.getIntrinsicWidth();
            int left = this.highlightX;
            newHighlightX = -highlightWidth;
            int limit = width2 - highlightWidth;
            int right = getMeasuredWidth() - highlightWidth;
            // The highlight moves 10 px per frame, and only while the fill is wider than 400 px.
            if (this.progressRect.width() > 400) {
                left += 10;
            }
            // Past the fill end, the highlight hides and keeps moving until it leaves the view,
            // then restarts one width off the left edge. From further left, such as the -10000 set
            // by reset, it snaps to that start. It shows at 204 over the first 80% of the fill and
            // at 255 beyond.
            if (left > limit) {
                if (left <= right) {
                    newHighlightX = left;
                }
                if (this.highlightAlpha != 0) {
                    this.highlightAlpha = 0;
                    this.highlightDrawable.setAlpha(0);
                }
            } else if (left < newHighlightX) {
                if (this.highlightAlpha != 204) {
                    this.highlightAlpha = 204;
                    this.highlightDrawable.setAlpha(204);
                }
            } else if (left < width2 * 0.8f - highlightWidth) {
                if (this.highlightAlpha != 204) {
                    this.highlightAlpha = 204;
                    this.highlightDrawable.setAlpha(204);
                }
                newHighlightX = left;
            } else {
                if (this.highlightAlpha != 255) {
                    this.highlightAlpha = 255;
                    this.highlightDrawable.setAlpha(255);
                }
                newHighlightX = left;
            }
            this.highlightX = newHighlightX;
            canvas.save();
            canvas.translate(this.highlightX, 0.0f);
            this.highlightDrawable.draw(canvas);
            canvas.restore();
        }
        super.onDraw(canvas);
    }
}
