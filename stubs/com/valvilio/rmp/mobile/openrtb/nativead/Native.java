/*
 * Stand-in of the rmp SDK's OpenRTB native request (not the real SDK): the assets a native load asks
 * for. The stand-in's server cuts texts to the asked lengths and gives images as its response has them.
 */
package com.valvilio.rmp.mobile.openrtb.nativead;

public class Native {
    public final int titleLength;
    public final int summaryLength;
    public final int ctaLength;

    private Native(Builder builder) {
        titleLength = builder.titleLength;
        summaryLength = builder.summaryLength;
        ctaLength = builder.ctaLength;
    }

    public static class Builder {
        private int titleLength;
        private int summaryLength;
        private int ctaLength;

        public Builder withTitle(int length) {
            titleLength = length;
            return this;
        }

        public Builder withSummary(int length) {
            summaryLength = length;
            return this;
        }

        public Builder withMainImg(int width, int height) {
            return this;
        }

        public Builder withIconImg(int width, int height) {
            return this;
        }

        public Builder withCTA(int length) {
            ctaLength = length;
            return this;
        }

        public Native build() {
            return new Native(this);
        }
    }
}
