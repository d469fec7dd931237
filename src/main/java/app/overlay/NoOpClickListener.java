package app.overlay;

import android.view.View;

/**
 * {@link View.OnClickListener} that does nothing.
 */
public final class NoOpClickListener implements View.OnClickListener {
    /**
     * Setting this listener still makes a view clickable, so it takes clicks without acting on
     * them.
     */
    @Override
    public final void onClick(View view) {
    }
}
