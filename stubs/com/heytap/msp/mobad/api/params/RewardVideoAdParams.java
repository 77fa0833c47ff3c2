/* Stand-in for the ad SDK (not rebuilt here): the rewarded video's parameters, which the stand-in does not use. */
package com.heytap.msp.mobad.api.params;

public class RewardVideoAdParams {

    public static class Builder {

        public Builder setFetchTimeout(long fetchTimeout) {
            return this;
        }

        public RewardVideoAdParams build() {
            return new RewardVideoAdParams();
        }
    }
}
