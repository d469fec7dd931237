/*
 * Builds the loading overlay from its own layout and spins its icon endlessly. Subtitle and button
 * IDs are zero, so StatusView's subtitle and button setters skip this state.
 */
package com.obrelio.fitness.widget.status.state;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.obrelio.fitness.R;

public class StateLoading implements IStateView {

	private View mView;

	@Override
	public View create(Context context) {
		mView = View.inflate(context, getLayoutID(), null);
		ImageView image = mView.findViewById(getImageID());
		image.setImageResource(R.drawable.icon_loading);
		//-----------------创建旋转动画-----------------  
        RotateAnimation animation =new RotateAnimation(0f,360f,                    
                Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);  
        //设置插入器，这里为线性插入器  
        animation.setInterpolator(new LinearInterpolator());  
        // Each 0 to 360 degree turn about the icon's center lasts 800 ms, and the linear
        // interpolator keeps the speed even.
        animation.setDuration(800);// 速度  
        animation.setRepeatCount(Animation.INFINITE);//重复次数
        
        image.startAnimation(animation);
		return mView;
	}


	@Override
	public View getView() {
		return mView;
	}

	@Override
	public int getButtonID() {
		return 0;
	}

	@Override
	public int getImageID() {
		return R.id.loading_icon;
	}

	@Override
	public int getLayoutID() {
		return R.layout.status_loading;
	}

	@Override
	public int getSubTitleID() {
		return 0;
	}

	@Override
	public int getTitleID() {
		// Title text is not set in create, so the layout's own text shows until setTitle is
		// called.
		return R.id.load_text;
	}
}
