// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here).
package com.facebook.share.model;

public class AppInviteContent {
    private AppInviteContent() {
    }

    public static class Builder {
        public Builder setApplinkUrl(String applinkUrl) {
            return this;
        }

        public Builder setPreviewImageUrl(String previewImageUrl) {
            return this;
        }

        public AppInviteContent build() {
            return new AppInviteContent();
        }
    }
}
