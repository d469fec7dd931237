/*
 * Updates the text of a TrainingFloatOverlay's countdown view from CountDownTimer callbacks,
 * reading and writing the owner's fields directly.
 */
package app.overlay;

import android.os.CountDownTimer;

import com.obrelio.fitness.R;

/** 休息倒计时：每 250ms 刷新剩余秒数文字，结束时显示完成文字并调用 animateIconState(false)。 */
public final class CountdownTextTimer extends CountDownTimer {

    private final TrainingFloatOverlay owner;

    public CountdownTextTimer(TrainingFloatOverlay owner, long millisInFuture) {
        super(millisInFuture, 250);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // While the view is null, ticks are skipped and the countdown keeps running.
        if (owner.countdownText == null) return;
        // Adding 999 before dividing rounds up: 4001 ms shows 5 and 1 ms shows 1, so the text
        // never reads 0 before onFinish.
        owner.countdownText.setText(owner.context.getString(R.string.training_float_countdown_rest, (millisUntilFinished + 999) / 1000));
    }

    @Override
    public void onFinish() {
        if (owner.countdownText != null) {
            owner.countdownText.setText(owner.context.getString(R.string.training_float_countdown_finished));
        }
        // The icon animation runs even when countdownText is null.
        owner.animateIconState(false);
    }
}
