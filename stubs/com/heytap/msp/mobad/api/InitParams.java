/* Stand-in for the ad SDK (not rebuilt here): the init parameters, as the builder is given them. */
package com.heytap.msp.mobad.api;

public class InitParams {
    boolean debug;
    MobCustomController mobCustomController;

    public static class Builder {
        private final InitParams params = new InitParams();

        public Builder setDebug(boolean debug) {
            params.debug = debug;
            return this;
        }

        public Builder setMobCustomController(MobCustomController mobCustomController) {
            params.mobCustomController = mobCustomController;
            return this;
        }

        public InitParams build() {
            return params;
        }
    }
}
