// Stand-in for the vendor SDK's account (outside code, not served): ids and tokens of the one
// local account.
package com.taptap.sdk.login;

public final class TapTapAccount {
    private final String openId;
    private final String unionId;
    private final AccessToken accessToken;
    private final AccessToken sdkToken;

    public TapTapAccount(String openId, String unionId, AccessToken accessToken, AccessToken sdkToken) {
        this.openId = openId;
        this.unionId = unionId;
        this.accessToken = accessToken;
        this.sdkToken = sdkToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public AccessToken getSdkToken() {
        return sdkToken;
    }
}
