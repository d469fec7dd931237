/*
 * Wraps an inflated title bar with a left button, a right button, a main title and a smaller
 * second title, and lets callers fill and wire them. The child views are looked up by id only when
 * inflation finishes, so the setters take effect only after that. If a layout lacks one of the
 * ids, the setters for that view do nothing. Text, background and click setters also make their
 * target visible. Visibility, enable and color setters leave visibility alone, except the
 * right-button text color. On a button, text and background image replace each other rather than
 * combining.
 */
package com.evmerel.account.oauth.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.account.oauth.R;

public class HeaderView extends RelativeLayout {

    /**
     * Points at this view itself once inflation finishes and is null until then, which
     * setTitleClickToListViewSelection0 depends on.
     */
    public HeaderView rootView;
    /**
     * Cached in the constructor so the setters taking a string resource id can resolve it.
     */
    public final Resources resources;
    public Button leftButton;
    public Button rightButton;
    public TextView title;
    public TextView secondTitle;
    /**
     * Set only by setTitleClickToListViewSelection0 and read when the header is clicked, so the
     * most recently passed list is the one scrolled.
     */
    public ListView listView;

    public Button getLeftButton() {
        return this.leftButton;
    }

    public Button getRightButton() {
        return this.rightButton;
    }

    public TextView getSecondTitle() {
        return this.secondTitle;
    }

    public TextView getTitle() {
        return this.title;
    }

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.resources = getResources();
    }

    @Override
    public final void onFinishInflate() {
        // The XML children are attached by this point, the earliest moment findViewById can find
        // them. Any id missing from the layout leaves its field null, and the null checks in the
        // setters then skip it.
        super.onFinishInflate();
        this.leftButton = findViewById(R.id.left_button);
        this.rightButton = findViewById(R.id.right_button);
        this.title = findViewById(R.id.middle_title);
        this.secondTitle = findViewById(R.id.small_title);
        this.rootView = this;
    }

    public void setLeftButtonVisibility(int visibility) {
        if (this.leftButton != null) {
            this.leftButton.setVisibility(visibility);
        }
    }

    public void setLeftButtonText(String text) {
        // Every content setter shows the button.
        setLeftButtonVisibility(View.VISIBLE);
        if (this.leftButton != null) {
            // Clearing the background first also wipes any old text, leaving a plain button for
            // the new text. Doing it after setText would erase the text just set.
            setLeftButtonBackground(null);
            this.leftButton.setText(text);
        }
    }

    public void setLeftButtonText(int resid) {
        setLeftButtonText(this.resources.getString(resid));
    }

    /**
     * Unlike the right-button color setter, this does not make the button visible.
     */
    public void setLeftButtonTextColor(int colorID) {
        if (this.leftButton != null) {
            this.leftButton.setTextColor(colorID);
        }
    }

    public void setLeftButtonBackground(Drawable background) {
        setLeftButtonVisibility(View.VISIBLE);
        if (this.leftButton != null) {
            // Text is cleared so an image background stands alone. A null background removes it,
            // which setLeftButtonText relies on.
            this.leftButton.setText(null);
            this.leftButton.setBackground(background);
        }
    }

    public void setLeftButtonBackground(int resid) {
        setLeftButtonVisibility(View.VISIBLE);
        if (this.leftButton != null) {
            this.leftButton.setText(null);
            this.leftButton.setBackgroundResource(resid);
        }
    }

    public void setLeftButtonEnable(boolean enable) {
        if (this.leftButton != null) {
            this.leftButton.setEnabled(enable);
        }
    }

    public void setLeftButtonClickListener(OnClickListener listener) {
        // The button is shown even for a null listener. A null listener leaves any earlier one in
        // place rather than removing it.
        setLeftButtonVisibility(View.VISIBLE);
        if (listener != null && this.leftButton != null) {
            this.leftButton.setOnClickListener(listener);
        }
    }

    public void setRightButtonVisibility(int visibility) {
        if (this.rightButton != null) {
            this.rightButton.setVisibility(visibility);
        }
    }

    public void setRightButtonText(String text) {
        setRightButtonVisibility(View.VISIBLE);
        if (this.rightButton != null) {
            setRightButtonBackground(null);
            this.rightButton.setText(text);
        }
    }

    public void setRightButtonText(int resid) {
        setRightButtonText(this.resources.getString(resid));
    }

    public void setRightButtonTextColor(int colorId) {
        // Shows the button as well as recoloring it, so calling this alone can reveal a hidden
        // button.
        setRightButtonVisibility(View.VISIBLE);
        if (this.rightButton != null) {
            this.rightButton.setTextColor(colorId);
        }
    }

    public void setRightButtonBackground(Drawable background) {
        setRightButtonVisibility(View.VISIBLE);
        if (this.rightButton != null) {
            this.rightButton.setText(null);
            this.rightButton.setBackground(background);
        }
    }

    public void setRightButtonBackground(int resid) {
        setRightButtonVisibility(View.VISIBLE);
        if (this.rightButton != null) {
            this.rightButton.setText(null);
            this.rightButton.setBackgroundResource(resid);
        }
    }

    public void setRightButtonEnable(boolean enable) {
        if (this.rightButton != null) {
            this.rightButton.setEnabled(enable);
        }
    }

    public void setRightButtonClickListener(OnClickListener listener) {
        setRightButtonVisibility(View.VISIBLE);
        if (listener != null && this.rightButton != null) {
            this.rightButton.setOnClickListener(listener);
        }
    }

    public void setSecondTitleVisibility(int visibility) {
        if (this.secondTitle != null) {
            this.secondTitle.setVisibility(visibility);
        }
    }

    public void setSecondTitle(CharSequence text) {
        setSecondTitleVisibility(View.VISIBLE);
        if (this.secondTitle != null) {
            this.secondTitle.setText(text);
        }
    }

    public void setSecondTitle(int resid) {
        setSecondTitleVisibility(View.VISIBLE);
        if (this.secondTitle != null) {
            // Hands the resource id straight to the TextView to resolve, unlike the button
            // setters, which go through the cached resources.
            this.secondTitle.setText(resid);
        }
    }

    public void setSecondTitleColor(int color) {
        if (this.secondTitle != null) {
            this.secondTitle.setTextColor(color);
        }
    }

    public void setTitleVisibility(int visibility) {
        if (this.title != null) {
            this.title.setVisibility(visibility);
        }
    }

    public void setTitle(CharSequence text) {
        setTitleVisibility(View.VISIBLE);
        if (this.title != null) {
            this.title.setText(text);
        }
    }

    public void setTitle(int resid) {
        setTitleVisibility(View.VISIBLE);
        if (this.title != null) {
            this.title.setText(resid);
        }
    }

    public void setOnTitleClickListener(OnClickListener listener) {
        setTitleVisibility(View.VISIBLE);
        if (listener != null && this.title != null) {
            this.title.setOnClickListener(listener);
        }
    }

    public void setTitleColor(int colorId) {
        if (this.title != null) {
            this.title.setTextColor(colorId);
        }
    }

    public void setTitleClickToListViewSelection0(ListView listView) {
        // Installs the listener on the whole header, not on the title, and each click scrolls the
        // list to its first item. rootView is assigned only in onFinishInflate, so this must run
        // after inflation. A null list is ignored and keeps any listener already installed.
        if (listView != null) {
            this.listView = listView;
            this.rootView.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View v) {
                    HeaderView.this.listView.setSelection(0);
                }
            });
        }
    }
}
