/*
 * Builds the view for a self-rendered native ad: image and text make each part from the material,
 * returning null when the material lacks it. JalmeTorLayouter.addToParentView places each part in
 * the root with the layouter's matching config. After placement the prepare info gets, as click
 * views, whichever of icon, media, title, description and call-to-action ended up inside the root,
 * and the close label if it did.
 */
package app.ads;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.jalmetor.JalmeTorLayouter;
import app.jalmetor.RoundedFrameLayout;
import app.jalmetor.RoundedImageView;
import app.jalmetor.RoundedTextView;
import app.jalmetor.TextStyle;

import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.obrelio.fitness.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the view of a self-rendered native ad from its material, placing each part at the box the
 * layouter gives for it, and names the parts to the SDK through the prepare info.
 */
public final class AdRenderer {
    /** The host activity. */
    public final Object holder;
    public final int networkFirmId;

    public AdRenderer(MainActivity activity, int networkFirmId) {
        this.holder = activity;
        this.networkFirmId = networkFirmId;
    }

    public RoundedFrameLayout bindNativeAd(ATNativeMaterial material, ATNativePrepareExInfo prepareInfo,
                                           JalmeTorLayouter layouter) {
        MainActivity activity = (MainActivity) holder;
        RoundedFrameLayout root = new RoundedFrameLayout(activity, null);
        // leftConfig sizes and styles the root; when it is null the root keeps default layout
        // params, colour and corners.
        TextStyle rootStyle = layouter.leftConfig;
        if (rootStyle != null) {
            root.setLayoutParams(new FrameLayout.LayoutParams(rootStyle.width, rootStyle.height));
            // Color.parseColor takes strings such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException on any other text.
            if (!TextUtils.isEmpty(rootStyle.color)) root.setBackgroundColor(Color.parseColor(rootStyle.color));
            if (rootStyle.radius > 0) root.setRadiusInDip(rootStyle.radius);
        }
        List<View> clickViews = new ArrayList<>();

        // Each part is built only when the material has it; a null view is still passed to
        // addToParentView with its config.
        View icon = image(activity, material.getIconImageUrl());
        JalmeTorLayouter.addToParentView(root, icon, layouter.widthConfig);
        View media = image(activity, material.getMainImageUrl());
        JalmeTorLayouter.addToParentView(root, media, layouter.topConfig);
        View title = text(activity, material.getTitle(), layouter.heightConfig);
        JalmeTorLayouter.addToParentView(root, title, layouter.heightConfig);
        View adFrom = text(activity, material.getAdFrom(), layouter.extraConfig);
        JalmeTorLayouter.addToParentView(root, adFrom, layouter.extraConfig);
        View desc = text(activity, material.getDescriptionText(), layouter.colorConfig);
        JalmeTorLayouter.addToParentView(root, desc, layouter.colorConfig);
        // Null when the material has no call-to-action text, hence the check before setGravity.
        RoundedTextView cta = text(activity, material.getCallToActionText(), layouter.shadowConfig);
        if (cta != null) cta.setGravity(Gravity.CENTER);
        JalmeTorLayouter.addToParentView(root, cta, layouter.shadowConfig);
        View adLogo = image(activity, material.getAdChoiceIconUrl());
        JalmeTorLayouter.addToParentView(root, adLogo, layouter.borderConfig);
        // The fixed label is never empty, so close is always built; whether it becomes the close
        // view is decided by its parent below.
        RoundedTextView close = text(activity, "\u00D7", layouter.radiusConfig);
        if (close != null) close.setGravity(Gravity.CENTER);
        JalmeTorLayouter.addToParentView(root, close, layouter.radiusConfig);

        // Only parts that have a box in the layout are handed to the SDK.
        for (View v : new View[]{icon, media, title, desc, cta}) {
            // adFrom and adLogo may be placed but are never put in the click list.
            if (v != null && v.getParent() == root) clickViews.add(v);
        }
        prepareInfo.setClickViewList(clickViews);
        if (close != null && close.getParent() == root) prepareInfo.setCloseView(close);
        return root;
    }

    /** An image part, or null when the material has none. */
    private static RoundedImageView image(MainActivity activity, String url) {
        // A null or empty URL gives no view at all rather than an empty image.
        if (TextUtils.isEmpty(url)) return null;
        RoundedImageView view = new RoundedImageView(activity);
        view.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
        view.setImage(url);
        return view;
    }

    /** A text part in the style's colour and px size, or null when the material has no text. */
    private static RoundedTextView text(MainActivity activity, String value, TextStyle style) {
        if (TextUtils.isEmpty(value)) return null;
        RoundedTextView view = new RoundedTextView(activity);
        view.setText(value);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        if (style != null && !TextUtils.isEmpty(style.textColor)) view.setTextColor(Color.parseColor(style.textColor));
        // The size unit is pixels, so the style's textSize is used unscaled; zero or less keeps
        // the view's default size.
        if (style != null && style.textSize > 0) view.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize);
        return view;
    }
}
