/*
 * Shared accessors that give callers the view's host activity and context.
 */
package com.obrelio.fitness.view;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

public interface ICommonView {

    FragmentActivity getActivity();

    Context getContext();
}
