// Stand-in for the WeChat Open SDK class BaseResp: the real SDK is not served by any registry; this plain
// version is the base of a response from WeChat, with the error codes the project's code tells apart.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;

    /** The command this responds to, e.g. ConstantsAPI.COMMAND_SENDAUTH. */
    public abstract int getType();

    public static final class ErrCode {
        public static final int ERR_OK = 0;
        public static final int ERR_USER_CANCEL = -1;
        public static final int ERR_AUTH_DENIED = -2;

        private ErrCode() {
        }
    }
}
