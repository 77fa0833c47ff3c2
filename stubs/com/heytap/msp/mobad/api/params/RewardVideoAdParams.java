/* Stand-in for the ad SDK (not rebuilt here): the rewarded video's parameters, which the stand-in does not use. */
package com.heytap.msp.mobad.api.params;

public class RewardVideoAdParams {
    long fetchTimeout;

    public static class Builder {
        private final RewardVideoAdParams params = new RewardVideoAdParams();

        public Builder setFetchTimeout(long fetchTimeout) {
            params.fetchTimeout = fetchTimeout;
            return this;
        }

        public RewardVideoAdParams build() {
            return params;
        }
    }
}
