/* Stand-in for the GroMore ad SDK (com.bytedance.msdk), which is not served here: declarations of the members the SDK calls. */
package com.bytedance.msdk.api;

public class TTVideoOption {
    /**
     * Each setter ignores its value here, unlike the GroMore builder.
     */
    public static class Builder {
        public Builder setMuted(boolean muted) {
            return this;
        }

        public Builder setAdmobAppVolume(float volume) {
            return this;
        }

        public TTVideoOption build() {
            return new TTVideoOption();
        }
    }
}
