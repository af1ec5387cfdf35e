// Stand-in for the Sigmob ad SDK (not served here): every load answers with an error, so no Sigmob ad is shown.
package com.sigmob.windad;

import java.util.Map;

/**
 * What every Sigmob ad object shares: its request and the bidding calls.
 */
public class WindAdRequestBase {
    public final String placementId;

    public WindAdRequestBase(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public static class Ad {
        public final String placementId;

        public Ad(WindAdRequestBase request) {
            placementId = request.placementId;
        }

        public String getEcpm() {
            return "";
        }

        public void setBidFloor(int floor) {
        }

        public void setCurrency(String currency) {
        }

        public void setBidEcpm(int ecpm) {
        }

        public void sendWinNotificationWithInfo(Map<String, Object> info) {
        }

        public boolean isReady() {
            return false;
        }

        public void destroy() {
        }
    }
}
