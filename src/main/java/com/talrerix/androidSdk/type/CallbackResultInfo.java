package com.talrerix.androidSdk.type;

import com.talrerix.androidSdk.billing.ResultType;

/**
 * What the game's callback is told: the outcome, a code and a message.
 */
public class CallbackResultInfo {
    public final ResultType result;
    public final String code;
    public final String msg;

    public CallbackResultInfo(ResultType result, String code, String msg) {
        this.result = result;
        this.code = code;
        this.msg = msg;
    }
}
