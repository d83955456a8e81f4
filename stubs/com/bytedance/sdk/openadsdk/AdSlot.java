// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): the request for one ad position.
package com.bytedance.sdk.openadsdk;

/**
 * Each Builder setter writes into one AdSlot, which build() returns. This stub gives no getters
 * for its fields, unlike Pangle's AdSlot, which offers getters such as getCodeId.
 */
public class AdSlot {

    String codeId;
    boolean supportDeepLink;
    int imageWidth, imageHeight;
    int adCount = 1;
    float expressWidth, expressHeight;
    String userId;
    int nativeAdType;
    int orientation;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            slot.supportDeepLink = supportDeepLink;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imageWidth = width;
            slot.imageHeight = height;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressWidth = width;
            slot.expressHeight = height;
            return this;
        }

        public Builder setUserID(String userId) {
            slot.userId = userId;
            return this;
        }

        public Builder setNativeAdType(int nativeAdType) {
            slot.nativeAdType = nativeAdType;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
