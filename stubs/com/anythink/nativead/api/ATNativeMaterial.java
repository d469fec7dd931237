// Stand-in for the Taku (AnyThink) SDK's ATNativeMaterial: the placeholder ad's texts and images.
package com.anythink.nativead.api;

public class ATNativeMaterial {
    public String getTitle() {
        return "Placeholder ad";
    }

    public String getDescriptionText() {
        return "A plain ad stand-in";
    }

    public String getCallToActionText() {
        return "Open";
    }

    public String getAdFrom() {
        return "Ad";
    }

    public String getIconImageUrl() {
        return "placeholder://icon";
    }

    public String getMainImageUrl() {
        return "placeholder://main";
    }

    public String getAdChoiceIconUrl() {
        return "placeholder://logo";
    }
}
