// Stand-in for the WeChat Open SDK class ConstantsAPI: the real SDK is not served by any registry; this
// plain version holds the one command type the project's code compares against.
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {
    /** The type of an auth (SendAuth) request and its response. */
    public static final int COMMAND_SENDAUTH = 1;

    private ConstantsAPI() {
    }
}
