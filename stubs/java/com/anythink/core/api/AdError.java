// Stand-in for the AnyThink/Taku ad SDK class AdError: the real SDK is not served by any registry; this
// plain version carries a code and a description and reads them back as one line.
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getFullErrorInfo() {
        return "code:[ " + code + " ] desc:[ " + desc + " ]";
    }
}
