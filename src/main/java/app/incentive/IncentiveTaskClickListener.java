package app.incentive;

import android.view.View;

import com.belrenor.china.formatbusiness.ui.RvDoubleTaskIncentiveTaskView;

/**
 * Click listener for views in {@link RvDoubleTaskIncentiveTaskView}: branch 0 forwards the click to
 *   {@code onPrimaryClick}, any other branch to {@code onSecondaryClick}.
 */
public final class IncentiveTaskClickListener implements View.OnClickListener {

    public final int branch;
    public final RvDoubleTaskIncentiveTaskView target;

    /**
     * The branch is fixed at construction, so one class can serve both buttons of the view.
     */
    public IncentiveTaskClickListener(RvDoubleTaskIncentiveTaskView target, int branch) {
        this.branch = branch;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        RvDoubleTaskIncentiveTaskView view = target;
        // Only 0 selects the primary action; every other value, including negative ones, falls
        // through to the secondary click.
        switch (branch) {
            case 0:
                view.onPrimaryClick(v);
                break;
            default:
                view.onSecondaryClick(v);
                break;
        }
    }
}
