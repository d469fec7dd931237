/*
 * Receives the URI of an image the user picked, plus access to the host activity.
 */
package com.obrelio.fitness.view;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

public interface ISelectImgView {

    void selectComplete(Uri uri);

    FragmentActivity getActivity();

}
