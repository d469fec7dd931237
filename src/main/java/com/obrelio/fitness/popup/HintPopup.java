/*
 * A small popup that shows one line of text and opens from, and closes back toward, the middle of
 * its left edge. The constructor inflates the layout, onViewCreated binds the text view, and
 * setContent writes into that bound view and returns the popup so calls can be chained.
 */
package com.obrelio.fitness.popup;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.obrelio.fitness.R;

import razerdp.basepopup.BasePopupWindow;

public class HintPopup extends BasePopupWindow {

    private TextView mContent;

    public HintPopup(Context context) {
        super(context);
        setContentView(createPopupById(R.layout.include_hint_popup));
    }

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        mContent = findViewById(R.id.content);
    }

    public HintPopup setContent(String content) {
        mContent.setText(content);
        return this;
    }

    @Override
    protected Animation onCreateShowAnimation(int width, int height) {
        // Scales both axes from 0 to 1 around the absolute pivot (0, height/2). For a popup 40
        // pixels high the pivot is (0, 20), so it grows out of its left edge at mid-height over
        // 150 ms.
        ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1,
                0, (float) (height / 2d));
        animation.setDuration(150);
        return animation;
    }

    @Override
    protected Animation onCreateDismissAnimation(int width, int height) {
        // The reverse of the show animation: it shrinks from 1 to 0 toward the same pivot in the
        // same 150 ms.
        ScaleAnimation animation = new ScaleAnimation(1, 0, 1, 0,
                0, (float) (height / 2d));
        animation.setDuration(150);
        return animation;
    }
}
