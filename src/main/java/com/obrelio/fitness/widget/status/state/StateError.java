/*
 * Builds the error overlay on the same layout and IDs as StateEmpty. It shows the error icon, a
 * fixed message asking to refresh, a hidden title and a visible reload button.
 */
package com.obrelio.fitness.widget.status.state;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrelio.fitness.R;

public class StateError implements IStateView {

	private View mView;

	@Override
	public View create(Context context) {
		// Each call inflates a new view and replaces mView.
		mView = View.inflate(context, getLayoutID(), null);
		ImageView image = mView.findViewById(getImageID());
		image.setImageResource(R.drawable.status_error_icon);
		TextView title = mView.findViewById(getTitleID());
		title.setVisibility(View.GONE);
		TextView subtitle = mView.findViewById(getSubTitleID());
		subtitle.setText("似乎哪里出了问题，试试刷新");
		// Unlike in StateEmpty, the button stays visible, so a listener set through StatusView can
		// act on it.
		TextView button = mView.findViewById(getButtonID());
		button.setText("重新加载");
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
