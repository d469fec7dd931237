package app.jalmetor;

/**
 * One box of a self-rendered ad layout, in px: where it sits in the ad's root, its background
 * colour and corner radius, and for text its colour and size.
 */
public final class TextStyle {
    public String tag;
    public int left, top, width, height;
    public String color;
    public int radius;
    public String textColor;
    public int textSize;
}
