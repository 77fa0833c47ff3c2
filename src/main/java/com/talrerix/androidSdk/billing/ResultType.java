/*
 * PlugMngr.rechargeResult sends the ordinal as the code: Success 0, Fail 1.
 */
package com.talrerix.androidSdk.billing;

public enum ResultType {
    Success,
    Fail
}
