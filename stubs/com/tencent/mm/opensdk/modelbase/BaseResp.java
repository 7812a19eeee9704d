// Stands in for the WeChat SDK's response base.
package com.tencent.mm.opensdk.modelbase;

/**
 * Has no getType, transaction or openId, all of which WeChat's BaseResp declares.
 */
public abstract class BaseResp {
    public int errCode;
    public String errStr;
}
