/*
 * Pages through saved photos one at a time, each page a zoomable image plus its extra text.
 * instantiateItem inflates a page, adds it to the container and returns its root view as the page
 * key; isViewFromObject matches on that identity, and destroyItem detaches the image controller
 * before removing the view. The data list only grows, through addData.
 */
package com.obrelio.fitness.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.obrelio.fitness.R;
import com.obrelio.fitness.base.UserImage;
import com.obrelio.fitness.util.ALiUtils;
import com.obrelio.fitness.widget.zoomable.DoubleTapGestureListener;
import com.obrelio.fitness.widget.zoomable.ZoomableDraweeView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;

import java.util.ArrayList;
import java.util.List;

public class PhotoHistoryDetailAdapter extends PagerAdapter {

    private final Context mContext;
    /**
     * Starts empty and only grows; addData appends and refreshes the pager.
     */
    private final List<UserImage> mDatas;

    public PhotoHistoryDetailAdapter(Context context) {
        mContext = context;
        mDatas = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View image = View.inflate(mContext, R.layout.include_photo_history_detail_item, null);
        final UserImage item = mDatas.get(position);
        ZoomableDraweeView view = image.findViewById(R.id.photo_view);
        // Long-press is turned off, and taps go to a double-tap listener bound to the same view.
        view.setAllowTouchInterceptionWhileZoomed(true);
        view.setIsLongpressEnabled(false);
        view.setTapListener(new DoubleTapGestureListener(view));
        // The Fresco controller loads the image from the URL built from the object name; the
        // caller context string only tags the request.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(ALiUtils.getImageUrl(item.getObjectName()))
                .setCallerContext("ZoomableApp-MyPagerAdapter")
                .build();
        view.setController(controller);
        TextView extraTV = image.findViewById(R.id.extra_connect);
        extraTV.setText(item.getExtra());
        container.addView(image);
        image.requestLayout();
        // The inflated root itself is the page key, which isViewFromObject compares by identity.
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast requires the page layout's root to be a FrameLayout; clearing the controller
        // releases the image before the view leaves the pager.
        FrameLayout layout = (FrameLayout) object;
        ZoomableDraweeView view = layout.findViewById(R.id.photo_view);
        view.setController(null);
        container.removeView(layout);
    }

    public void addData(List<UserImage> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Returns the same value as getCount.
     */
    public int getSize() {
        return mDatas.size();
    }
}
