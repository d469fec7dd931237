/*
 * Callback for quick login success, plus access to the host activity.
 */
package com.obrelio.fitness.view;

import androidx.fragment.app.FragmentActivity;

public interface IQuickLoginView {

    void quickLoginSuccess();

    FragmentActivity getActivity();
}
