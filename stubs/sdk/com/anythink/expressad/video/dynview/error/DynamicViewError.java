// Stand-in for the ad library's dynamic-view error: not the real SDK (the ad library is not rebuilt).
package com.anythink.expressad.video.dynview.error;

public class DynamicViewError {
    private final String errorMessage;

    public DynamicViewError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
