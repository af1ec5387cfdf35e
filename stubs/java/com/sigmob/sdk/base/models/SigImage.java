// Stand-in for the Sigmob ad SDK (not served here): every load answers with an error, so no Sigmob ad is shown.
package com.sigmob.sdk.base.models;

public interface SigImage {
    String getImageUrl();

    int getWidth();

    int getHeight();
}
