// Stand-in for the ad library's video view: not the real SDK (the ad library is not rebuilt).
package com.anythink.expressad.video.module;

import android.content.Context;
import android.widget.FrameLayout;

public class AnythinkVideoView extends FrameLayout {
    /** How often access$13900 was called. */
    public int calls;

    public AnythinkVideoView(Context context) {
        super(context);
    }

    static void access$13900(AnythinkVideoView videoView) {
        videoView.calls++;
    }
}
