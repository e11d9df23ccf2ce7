// Stand-in for the ad library's dynamic-view listener: not the real SDK (the ad library is not rebuilt).
package com.anythink.expressad.video.dynview.listener;

import com.anythink.expressad.video.dynview.DynamicViewResult;
import com.anythink.expressad.video.dynview.error.DynamicViewError;

public interface DynamicViewListener {
    void onViewCreated(DynamicViewResult result);

    void onViewFailed(DynamicViewError error);
}
