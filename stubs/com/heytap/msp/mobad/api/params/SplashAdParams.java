/* Stand-in for the ad SDK (not rebuilt here): the splash ad's parameters, which the stand-in does not use. */
package com.heytap.msp.mobad.api.params;

public class SplashAdParams {
    long fetchTimeout;
    String title;
    String desc;

    public static class Builder {
        private final SplashAdParams params = new SplashAdParams();

        public Builder setFetchTimeout(long fetchTimeout) {
            params.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            params.desc = desc;
            return this;
        }

        public SplashAdParams build() {
            return params;
        }
    }
}
