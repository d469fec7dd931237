/*
 * Opens linkUrl with a view intent when the view is clicked, starting it from the activity held by
 * the ad renderer.
 */
package app.jalmetor;

import app.ads.AdRenderer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obrelio.fitness.MainActivity;

public final class LinkClickListener implements View.OnClickListener {

    public final AdRenderer holder;
    public final String linkUrl;

    public LinkClickListener(AdRenderer adRenderer, String linkUrl) {
        this.holder = adRenderer;
        this.linkUrl = linkUrl;
    }

    @Override
    public final void onClick(View v) {
        // Any failure, such as a null URL, a holder that is not a MainActivity or no activity able
        // to handle the intent, is printed and the click is ignored.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ((MainActivity) this.holder.holder).startActivity(intent);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
