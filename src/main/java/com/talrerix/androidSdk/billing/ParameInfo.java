package com.talrerix.androidSdk.billing;

import com.talrerix.androidSdk.type.CallbackResultInfo;

/**
 * What the game hands with a request: its parameter string and the callback that gets the result.
 */
public class ParameInfo {
    public interface Callback {
        void CallbackResult(CallbackResultInfo result);
    }

    private final String _parmeStr;
    private final Callback _callback;

    public ParameInfo(String parmeStr, Callback callback) {
        _parmeStr = parmeStr;
        _callback = callback;
    }

    public String GetParmeStr() {
        return _parmeStr;
    }

    public Callback GetCallback() {
        return _callback;
    }
}
