/* Stand-in for the ad SDK (not rebuilt here): what the app tells the SDK of the device. */
package com.heytap.msp.mobad.api;

public interface MobCustomController {
    String getDevImei();
}
