// Stand-in for the WeChat Open SDK interface IWXAPIEventHandler: the real SDK is not served by any
// registry; this plain version has the two callbacks WeChatLoginCoordinator implements.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
