/* Stand-in for the ad SDK (not rebuilt here): the init answer. */
package com.heytap.msp.mobad.api.listener;

public interface IInitListener {
    void onSuccess();

    void onFailed(String msg);
}
