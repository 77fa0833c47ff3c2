package com.talrerix.androidSdk.plug;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.talrerix.androidSdk.billing.ParameInfo;
import com.talrerix.androidSdk.billing.PayInfo;
import com.talrerix.androidSdk.billing.ResultType;
import com.talrerix.androidSdk.core.DbAndroid;
import com.talrerix.androidSdk.type.CallbackResultInfo;
import com.talrerix.androidSdk.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the game screen's plugs: runs each lifecycle hook on every plug, hands every plug the game's
 * messages, and passes the game's pay requests to the pay plug.
 */
public class PlugMngr {
    private final List<PlugBase> _plugs = new ArrayList<PlugBase>();
    private PlugBase _payPlug;
    private ParameInfo _payParame;

    public void AddPlug(Activity activity, PlugBase plug, PlugInfo plugInfo, boolean isPayPlug) {
        plug._activity = activity;
        plug._plugInfo = plugInfo;
        _plugs.add(plug);
        if (isPayPlug) {
            _payPlug = plug;
        }
    }

    public boolean HasPlugById(String id) {
        for (PlugBase plug : _plugs) {
            if (plug._plugInfo.GetId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    public void onApplicationOnCreate(Context context) {
        for (PlugBase plug : _plugs) {
            plug.onApplicationOnCreate(context);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        for (PlugBase plug : _plugs) {
            plug.onCreate(savedInstanceState);
        }
    }

    /** The screen is gone: every plug is told, then let go. */
    public void onDestroy() {
        for (PlugBase plug : _plugs) {
            plug.onDestroy();
        }
        _plugs.clear();
        _payPlug = null;
    }

    /** A message from the game, handed to every plug. */
    public void Execution(int msgType, Object msgObj, int result) {
        for (PlugBase plug : _plugs) {
            plug.onExecution(msgType, msgObj, result);
        }
    }

    /** The game asks to pay for product pid; the result reaches parame's callback. */
    public void Pay(String pid, ParameInfo parame) {
        _payParame = parame;
        PayInfo payInfo = DbAndroid.BillingMngr().GetPayInfo(pid, parame.GetParmeStr());
        if (payInfo == null || _payPlug == null) {
            rechargeResult(ResultType.Fail, "无法购买商品: " + pid);
            return;
        }
        _payPlug._plugInfo.setPayInfo(payInfo);
        _payPlug.startPay();
    }

    /** The pay plug's answer, reported once to the pay request's callback (code "0" for Success, "1" for Fail). */
    public void rechargeResult(ResultType result, String msg) {
        Logger.Info("rechargeResult " + result + " " + msg);
        ParameInfo parame = _payParame;
        _payParame = null;
        if (parame != null) {
            parame.GetCallback().CallbackResult(new CallbackResultInfo(result, String.valueOf(result.ordinal()), msg));
        }
    }
}
