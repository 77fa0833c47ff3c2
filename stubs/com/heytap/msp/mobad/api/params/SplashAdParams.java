/* Stand-in for the ad SDK (not rebuilt here): the splash ad's parameters, which the stand-in does not use. */
package com.heytap.msp.mobad.api.params;

public class SplashAdParams {

    public static class Builder {

        public Builder setFetchTimeout(long fetchTimeout) {
            return this;
        }

        public Builder setTitle(String title) {
            return this;
        }

        public Builder setDesc(String desc) {
            return this;
        }

        public SplashAdParams build() {
            return new SplashAdParams();
        }
    }
}
