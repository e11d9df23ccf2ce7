// Stand-in for the ad library's dynamic-view result: not the real SDK (the ad library is not rebuilt).
package com.anythink.expressad.video.dynview;

import android.view.View;

public class DynamicViewResult {
    private final View view;

    public DynamicViewResult(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
