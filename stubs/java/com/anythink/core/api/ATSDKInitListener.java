// Stand-in for the AnyThink/Taku ad SDK interface ATSDKInitListener: the real SDK is not served by any
// registry; this plain version has the two callbacks TakuSdkInitializer implements.
package com.anythink.core.api;

public interface ATSDKInitListener {
    void onSuccess();

    void onFail(String message);
}
