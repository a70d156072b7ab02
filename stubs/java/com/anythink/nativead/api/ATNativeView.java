// Stand-in for the AnyThink/Taku ad SDK class ATNativeView: the real SDK is not served by any registry;
// this plain version is an empty FrameLayout that a layout can inflate (ActivityMyBinding holds one).
package com.anythink.nativead.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ATNativeView extends FrameLayout {
    public ATNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
