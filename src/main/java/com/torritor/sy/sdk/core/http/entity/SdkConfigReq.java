/*
 * Body of AppApi.checkThirdSDK; Gson serializes its one field, signSha256.
 */
package com.torritor.sy.sdk.core.http.entity;

public class SdkConfigReq {
    private String signSha256;

    public void setSignSha256(String signSha256) {
        this.signSha256 = signSha256;
    }
}
