/*
 * Builds the empty-data overlay from the shared status layout. It sets the empty icon and a fixed
 * message in the subtitle, and hides both the title and the button.
 */
package com.obrelio.fitness.widget.status.state;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrelio.fitness.R;

public class StateEmpty implements IStateView {

	/**
	 * Set only by create; getView returns null before the first create call.
	 */
	private View mView;

	@Override
	public View create(Context context) {
		// A null root means the layout's root view is returned unattached; StatusView adds it to
		// itself.
		mView = View.inflate(context, getLayoutID(), null);
		ImageView image = mView.findViewById(getImageID());
		image.setImageResource(R.drawable.status_empty_icon);
		TextView title = mView.findViewById(getTitleID());
		title.setVisibility(View.GONE);
		TextView subtitle = mView.findViewById(getSubTitleID());
		subtitle.setText("啊哦，数据空空如也");
		TextView button = mView.findViewById(getButtonID());
		button.setVisibility(View.GONE);
		return mView;
	}

	@Override
	public View getView() {
		return mView;
	}

	@Override
	public int getButtonID() {
		return R.id.status_button;
	}

	@Override
	public int getImageID() {
		return R.id.status_image;
	}

	@Override
	public int getLayoutID() {
		return R.layout.status_empty;
	}

	@Override
	public int getSubTitleID() {
		return R.id.status_subtitle;
	}

	@Override
	public int getTitleID() {
		return R.id.status_title;
	}
}
