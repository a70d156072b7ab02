// Stand-in for the AnyThink/Taku ad SDK class ATAdInfo: the real SDK is not served by any registry; this
// plain version describes one display of a stand-in ad (its placement and a fresh show id). The project's
// code receives it in callbacks but reads none of its members.
package com.anythink.core.api;

import java.util.UUID;

public class ATAdInfo {
    private final String placementId;
    private final String showId;

    /** A new display of an ad on placementId, with a show id of its own. */
    public ATAdInfo(String placementId) {
        this.placementId = placementId;
        this.showId = UUID.randomUUID().toString();
    }

    @Override
    public String toString() {
        return "ATAdInfo{placementId=" + placementId + ", showId=" + showId + "}";
    }
}
