/*
 * One overlay state: its layout and child IDs, zero meaning absent, plus its inflated view.
 */
package com.obrelio.fitness.widget.status.state;

import android.content.Context;
import android.view.View;

public interface IStateView {

    int getLayoutID();

    int getImageID();

    int getTitleID();

    int getSubTitleID();

    int getButtonID();

    View create(Context context);

    View getView();
}
