/*
 * Places one state view on top of the layout's own children, and removes it again to reveal the
 * content. Each show call builds a fresh IStateView, inflates it through create, and adds it as
 * the last child so it draws over the rest; mCurrentView is the only record of it. The text,
 * visibility and listener setters act only on the overlay present at call time, so call them after
 * the show method. The button listener and background color are kept in fields and reapplied to
 * later overlays.
 */
package com.obrelio.fitness.widget.status;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrelio.fitness.widget.status.state.IStateView;
import com.obrelio.fitness.widget.status.state.StateEmpty;
import com.obrelio.fitness.widget.status.state.StateError;
import com.obrelio.fitness.widget.status.state.StateLoading;
import com.obrelio.fitness.widget.status.state.StateNoNet;

public class StatusView extends FrameLayout implements IStatusView {

	/**
	 * Null while content is shown; otherwise the state whose view is currently attached.
	 */
	private IStateView mCurrentView;
	/**
	 * Zero means no custom color, so new overlays keep their layout background.
	 */
	private int mCustomBackgroundColor;
	/**
	 * Kept so showCustom can reattach it to each new overlay's button.
	 */
	private OnClickListener mListener;

	public StatusView(Context context) {
		super(context);
	}

	public StatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StatusView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void showContent() {
		removeLastView();
	}

	@Override
	public void showLoading() {
		showCustom(new StateLoading());
	}

	@Override
	public void showEmpty() {
		showCustom(new StateEmpty());
	}

	@Override
	public void showError() {
		showCustom(new StateError());
	}

	@Override
	public void showNoNet() {
		showCustom(new StateNoNet());
	}

	@Override
	public void showButton() {
		if (mCurrentView != null) {
			View view = mCurrentView.getView();
			// A zero button ID means the state has no button, as with StateLoading, so the call
			// does nothing.
			if (mCurrentView.getButtonID() != 0) {
				view.findViewById(mCurrentView.getButtonID()).setVisibility(VISIBLE);
			}
	    }
	}

	/**
	 * 显示自定义状态View
	 */
	public void showCustom(IStateView view) {
		// Drops any previous overlay first, so at most one state view is attached at a time.
		removeLastView();
		mCurrentView = view;
		View v = mCurrentView.create(getContext());
		// A clickable overlay consumes touches, which keeps taps from reaching the content beneath
		// it.
		v.setClickable(true);
		if (mCustomBackgroundColor != 0) {
			v.setBackgroundColor(mCustomBackgroundColor);
		}
		addView(v);
		// Reapplies the stored listener, this time to the view just created.
		setOnButtonClickListener(mListener);
	}

	private void removeLastView() {
		if (mCurrentView != null) {
			removeView(mCurrentView.getView());
			mCurrentView = null;
		}
	}

	@Override
	public void setButtonText(String text) {
		if (mCurrentView != null) {
			View view = mCurrentView.getView();
			if (mCurrentView.getButtonID() != 0) {
				TextView textView = view.findViewById(
					mCurrentView.getButtonID());
				textView.setText(text);
			}
		}
	}

	@Override
	public void setTitle(String title) {
		if (mCurrentView != null) {
			View view = mCurrentView.getView();
			if (mCurrentView.getTitleID() != 0) {
				TextView textView = view.findViewById(
					mCurrentView.getTitleID());
				// Made visible because the empty, error and no-network states hide their title
				// when created.
				textView.setVisibility(VISIBLE);
				textView.setText(title);
			}
		}
	}

	@Override
	public void setSubTitle(String subtitle) {
		if (mCurrentView != null) {
			View view = mCurrentView.getView();
			if (mCurrentView.getSubTitleID() != 0) {
				TextView textView = view.findViewById(
					mCurrentView.getSubTitleID());
				textView.setVisibility(VISIBLE);
				textView.setText(subtitle);
			}
		}
	}

	@Override
	public void setOnButtonClickListener(OnClickListener listener) {
		mListener = listener;
		if (mCurrentView != null) {
			View view = mCurrentView.getView();
			if (mCurrentView.getButtonID() != 0) {
				TextView textView = view.findViewById(
					mCurrentView.getButtonID());
				textView.setOnClickListener(listener);
			}
		}
	}

	@Override
	public void hideButton() {
		if (mCurrentView != null) {
			View view = mCurrentView.getView();
			if (mCurrentView.getButtonID() != 0) {
				TextView textView = view.findViewById(
					mCurrentView.getButtonID());
				textView.setVisibility(GONE);
			}
		}
	}

	@Override
	public ImageView getImage() {
		if (mCurrentView != null) {
			// Returns null while content is shown.
			return (ImageView)mCurrentView.getView().findViewById(mCurrentView.getImageID());
		}
		return null;
	}

	@Override
	public TextView getTitle() {
		if (mCurrentView != null) {
			return (TextView)mCurrentView.getView().findViewById(mCurrentView.getTitleID());
		}
		return null;
	}

	@Override
	public TextView getSubTitle() {
		if (mCurrentView != null) {
			return (TextView)mCurrentView.getView().findViewById(mCurrentView.getSubTitleID());
		}
		return null;
	}

	@Override
	public TextView getButton() {
		if (mCurrentView != null) {
			return (TextView)mCurrentView.getView().findViewById(mCurrentView.getButtonID());
		}
		return null;
	}

	@Override
	public void setStatusBackgroundColor(int color) {
		mCustomBackgroundColor = color;
		if (mCurrentView != null) {
			mCurrentView.getView().setBackgroundColor(color);
		}
	}
}
