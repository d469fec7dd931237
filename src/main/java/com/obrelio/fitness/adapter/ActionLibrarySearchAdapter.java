/*
 * Binds action search results: a resized icon, the name with the search key highlighted, and a tag
 * line of position, mode, level and type joined by a grey separator. When the action has a best
 * weight, the tag line also ends with it in the theme colour. setLightKey supplies the key used on
 * the next bind.
 */
package com.obrelio.fitness.adapter;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import com.obrelio.fitness.R;
import com.obrelio.fitness.modle.ActionLibraryAction;
import com.obrelio.fitness.util.SpannableStringUtils;
import com.obrelio.fitness.util.Utils;
import com.obrelio.fitness.util.span.SpanStringBuilder;
import com.obrelio.fitness.util.span.style.ForegroundColorStyle;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ActionLibrarySearchAdapter extends BaseQuickAdapter<ActionLibraryAction, BaseViewHolder> {

    /**
     * Icon edge in pixels from 30 dp, plus colours for the separator and for the best-weight text.
     */
    private final int mSize;
    private final int mGapColor;
    private final int mThemeColor;

    /**
     * Search key to highlight in names; it is only read in convert, so rows already shown keep
     * their old highlight until they are rebound.
     */
    private String mLightKey;

    public ActionLibrarySearchAdapter() {
        super(R.layout.include_action_library_search_item);
        mSize = SizeUtils.dp2px(30);
        mGapColor = Color.parseColor("#DDDDDD");
        mThemeColor = Color.parseColor("#2E6FEC");
    }

    @Override
    protected void convert(BaseViewHolder helper, ActionLibraryAction item) {
        // With no image the request is skipped and the icon view is reset to the default icon.
        SimpleDraweeView icon = helper.getView(R.id.icon);
        if (!TextUtils.isEmpty(item.getActionImage())) {
            icon.setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(item.getActionImage()))
                    .setResizeOptions(new ResizeOptions(mSize, mSize))
                    .build());
        } else {
            icon.setImageResource(R.drawable.action_default_icon);
        }
        helper.setText(R.id.title, SpannableStringUtils.getHighLightText(item.getActionName(), mLightKey));
        TextView tag = helper.getView(R.id.tag);
        // Only a positive weight adds the best-record part. Unit 0 appends KG and any other unit
        // LB, so weight 60 with unit 0 gives "历史最佳：60KG" as the last segment.
        if (item.getWeight() > 0) {
            String weight = "历史最佳：" + item.getWeight() + (item.getWeightUnit() == 0 ? "KG" : "LB");
            SpanStringBuilder.newBuilder(Utils.generateMarkGapString("  |  ", item.getActionPositionName(),
                    item.getActionModeName(), item.getActionLevelName(), item.getActionTypeName(), weight))
                    .addSpan(new ForegroundColorStyle(mGapColor), "  |  ")
                    .addSpan(new ForegroundColorStyle(mThemeColor), weight)
                    .bindView(tag);
        } else {
            SpanStringBuilder.newBuilder(Utils.generateMarkGapString("  |  ", item.getActionPositionName(),
                    item.getActionModeName(), item.getActionLevelName(), item.getActionTypeName()))
                    .addSpan(new ForegroundColorStyle(mGapColor), "  |  ")
                    .bindView(tag);
        }
    }

    public void setLightKey(String lightKey) {
        this.mLightKey = lightKey;
    }
}
