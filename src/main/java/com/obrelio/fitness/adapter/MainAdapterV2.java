/*
 * Renders the home screen's list of MainData in one of three layouts chosen by item type. Type 0
 * is a plan card with a blurred background image and the last training time, type 1 is a body
 * record that lists its action names and a formatted time, and type 2 is a section title. The date
 * format and the background decode size are worked out once, in the constructor, and shared by
 * every bind. Both card types show a body's showName when it is set and fall back to bodyName
 * otherwise.
 */
package com.obrelio.fitness.adapter;

import android.net.Uri;
import android.text.TextUtils;

import com.obrelio.fitness.R;
import com.obrelio.fitness.base.FitnessAction;
import com.obrelio.fitness.base.FitnessBody;
import com.obrelio.fitness.net.model.MainData;
import com.obrelio.fitness.util.ALiUtils;
import com.obrelio.fitness.util.DateUtils;
import com.obrelio.fitness.util.Utils;
import com.obrelio.fitness.widget.StringFlowLayout;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainAdapterV2 extends BaseMultiItemQuickAdapter<MainData, BaseViewHolder> {
    private final SimpleDateFormat mDateFormat;
    private final int mPlanBackgroundWidth;
    private final int mPlanBackgroundHeight;

    public MainAdapterV2(List<MainData> data) {
        super(data);
        addItemType(0, R.layout.include_main_plan_item);
        addItemType(1, R.layout.include_main_body);
        addItemType(2, R.layout.include_main_title);

        // The pattern holds a literal prefix and a line break, so each formatted time fills two
        // lines of text.
        mDateFormat = new SimpleDateFormat("上次更新时间：\nyyyy年MM月dd日 HH:mm", Locale.getDefault());
        // Backgrounds are decoded at half the screen width by 60dp, which keeps the blur working
        // on a small bitmap.
        mPlanBackgroundWidth = ScreenUtils.getScreenWidth() / 2;
        mPlanBackgroundHeight = SizeUtils.dp2px(60f);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainData item) {
        if (item.getItemType() == 0){
            inflatePlan(helper, item);
        }else if (item.getItemType() == 1){
            inflateRecord(helper, item);
        }else if (item.getItemType() == 2){
            // Item types other than 0, 1 and 2 bind nothing.
            helper.setText(R.id.title, item.getTitleStr());
        }
    }

    private void inflateRecord(BaseViewHolder helper, MainData item) {
        FitnessBody f = item.getBody();
        if (TextUtils.isEmpty(f.getShowName())){
            helper.setText(R.id.title, f.getBodyName());
        }else{
            helper.setText(R.id.title, f.getShowName());
        }
        StringFlowLayout stringFlowLayout = helper.getView(R.id.flow_layout);
        List<String> data = new ArrayList<>();
        // When a body has no actions, an empty list is still passed to the flow layout.
        if (f.getActions() != null) {
            for (FitnessAction action : f.getActions()) {
                data.add(action.getActionName());
            }
        }
        stringFlowLayout.setData(data);

        // A missing time is formatted as 0.
        String time = DateUtils.formatData(f.getTime() == null ? 0 : f.getTime());
        helper.setText(R.id.time, time);
        helper.addOnClickListener(R.id.time);
    }

    private void inflatePlan(BaseViewHolder helper, MainData item) {
        FitnessBody f = item.getBody();
        if (TextUtils.isEmpty(f.getShowName())){
            helper.setText(R.id.title, f.getBodyName());
        }else{
            helper.setText(R.id.title, f.getShowName());
        }

        // With no time recorded, the plan card shows the prompt "准备开始训练！" instead of a date.
        if (item.getBody().getTime() != null){
            helper.setText(R.id.last_time, mDateFormat.format(new Date(item.getBody().getTime())));
        }else{
            helper.setText(R.id.last_time, "准备开始训练！");
        }

        SimpleDraweeView draweeView = helper.getView(R.id.background);
        // Without a picture, the background is a default drawable chosen by the body name id;
        // otherwise it is the remote image at the URL that ALiUtils builds from the picture key.
        if (TextUtils.isEmpty(f.getPicture())){
            ImageRequest req = ImageRequestBuilder.newBuilderWithResourceId(Utils.getDefaultImage(f.getBodyNameId()))
                    .setResizeOptions(new ResizeOptions(mPlanBackgroundWidth, mPlanBackgroundHeight))
                    .setPostprocessor(new IterativeBoxBlurPostProcessor(5, 10))
                    .build();
            draweeView.setImageRequest(req);
        }else{
            ImageRequest req = ImageRequestBuilder.newBuilderWithSource(Uri.parse(ALiUtils.getImageUrl(f.getPicture())))
                    .setResizeOptions(new ResizeOptions(mPlanBackgroundWidth, mPlanBackgroundHeight))
                    .setPostprocessor(new IterativeBoxBlurPostProcessor(5, 10))
                    .build();
            draweeView.setImageRequest(req);
        }
    }
}
