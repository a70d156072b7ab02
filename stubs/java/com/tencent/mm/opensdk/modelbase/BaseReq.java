// Stand-in for the WeChat Open SDK class BaseReq: the real SDK is not served by any registry; this plain
// version is the base of a request sent to WeChat (the stand-in echoes transaction back in the response).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
