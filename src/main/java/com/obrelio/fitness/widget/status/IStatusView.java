/*
 * Contract for a container that swaps between content and loading, empty, error and no-network
 * overlays, and edits the current overlay's image, title, subtitle, button and background.
 */
package com.obrelio.fitness.widget.status;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public interface IStatusView {
    void showContent();

    void showLoading();

    void showEmpty();

    void showError();

    void showNoNet();

    void showButton();

    void setButtonText(String text);

    void setTitle(String title);

    void setSubTitle(String subtitle);

    void setOnButtonClickListener(View.OnClickListener listener);

    void hideButton();

    ImageView getImage();

    TextView getTitle();

    TextView getSubTitle();

    TextView getButton();
    void setStatusBackgroundColor(int color);
}
