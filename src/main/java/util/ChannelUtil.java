package util;

import app.jalmetor.JalmeTorLayouter;
import app.jalmetor.TextStyle;

import com.obrelio.fitness.MainActivity;

/** Size and layout helpers of the self-rendered ads. */
public final class ChannelUtil {

    private ChannelUtil() {
    }

    /** dp to px, rounded. */
    public static int dp(float density, int dp) {
        return (int) (dp * density + 0.5f);
    }

    /** sp to px at the display density, rounded. */
    public static int sp(float density, int sp) {
        return (int) (sp * density + 0.5f);
    }

    public static TextStyle createStyle(String tag, int left, int top, int width, int height) {
        TextStyle style = new TextStyle();
        style.tag = tag;
        style.left = left;
        style.top = top;
        style.width = width;
        style.height = height;
        return style;
    }

    /**
     * The self-rendered banner: icon on the left, title and description beside it, the button on
     * the right, ad logo and close button in the corners, widthPx wide and 64dp high.
     */
    public static JalmeTorLayouter buildLayouter(MainActivity activity, int widthPx) {
        float density = activity.getResources().getDisplayMetrics().density;
        int w = widthPx;
        JalmeTorLayouter layouter = new JalmeTorLayouter();
        int ctaW = dp(density, 72);
        int textW = w - dp(density, 60) - ctaW - dp(density, 24);
        layouter.widthConfig = createStyle("icon", dp(density, 12), dp(density, 12), dp(density, 40), dp(density, 40));
        TextStyle title = createStyle("title", dp(density, 60), dp(density, 12), textW, dp(density, 20));
        title.textColor = "#FF333333";
        title.textSize = sp(density, 14);
        layouter.heightConfig = title;
        TextStyle desc = createStyle("desc", dp(density, 60), dp(density, 34), textW, dp(density, 18));
        desc.textColor = "#FF666666";
        desc.textSize = sp(density, 12);
        layouter.colorConfig = desc;
        TextStyle cta = createStyle("cta", w - ctaW - dp(density, 16), dp(density, 18), ctaW, dp(density, 28));
        cta.textColor = "#FFFFFFFF";
        cta.textSize = sp(density, 12);
        cta.color = "#FF2E6FEC";
        cta.radius = dp(density, 14);
        layouter.shadowConfig = cta;
        layouter.borderConfig = createStyle("adLogo", w - dp(density, 32), dp(density, 50), dp(density, 28), dp(density, 12));
        layouter.radiusConfig = createStyle("dislike", w - dp(density, 20), 0, dp(density, 20), dp(density, 20));
        TextStyle root = createStyle("root", 0, 0, w, dp(density, 64));
        root.color = "#FFFFFFFF";
        layouter.leftConfig = root;
        return layouter;
    }
}
