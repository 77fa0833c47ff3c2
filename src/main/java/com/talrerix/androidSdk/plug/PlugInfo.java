/*
 * Holds a plug's id, app id and secret, all fixed at construction, and a PayInfo that stays null
 * until PlugMngr.Pay sets it just before startPay. The setter is package-private, so only this
 * package changes it.
 */
package com.talrerix.androidSdk.plug;

import com.talrerix.androidSdk.billing.PayInfo;

/**
 * A plug's settings, and the product it is paying for.
 */
public class PlugInfo {
    private final String _id;
    private final String _appId;
    private final String _appsecret;
    private PayInfo _payInfo;

    public PlugInfo(String id, String appId, String appsecret) {
        _id = id;
        _appId = appId;
        _appsecret = appsecret;
    }

    public String GetId() {
        return _id;
    }

    public String GetAppId() {
        return _appId;
    }

    public String get_appsecret() {
        return _appsecret;
    }

    public PayInfo getPayInfo() {
        return _payInfo;
    }

    void setPayInfo(PayInfo payInfo) {
        _payInfo = payInfo;
    }
}
