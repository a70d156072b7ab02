// Stand-in for the AnyThink/Taku ad SDK class ATSplashAdExtraInfo: the real SDK is not served by any
// registry; this plain version is only the type passed with onAdDismiss (the project reads nothing from it).
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
    ATSplashAdExtraInfo() {
    }
}
