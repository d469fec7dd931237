// Stand-in for the Taku (AnyThink) SDK's ATAdInfo: what the placeholder ad reports about itself.
package com.anythink.core.api;

public class ATAdInfo {
    private final String placementId;
    private final String showId;

    public ATAdInfo(String placementId, String showId) {
        this.placementId = placementId;
        this.showId = showId;
    }

    public String getNetworkName() {
        return "Placeholder";
    }

    public double getEcpm() {
        return 0.0;
    }

    public String getNetworkPlacementId() {
        return placementId;
    }

    public String getShowId() {
        return showId;
    }

    public int getNetworkFirmId() {
        return 0;
    }
}
