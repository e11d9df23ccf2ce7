// Stand-in for the ad library's native end-card view: not the real SDK (the ad library is not rebuilt).
package com.anythink.expressad.video.module;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class AnythinkNativeEndCardView extends FrameLayout {
    public boolean endCardResult;
    /** The last value given to access$12900, -1 before any. */
    public int lastState = -1;

    public AnythinkNativeEndCardView(Context context) {
        super(context);
    }

    public void onDynamicViewAdded() {
    }

    /** Whether the view is attached to this end card. */
    static boolean access$7600(AnythinkNativeEndCardView endCardView, View view) {
        return view.getParent() == endCardView;
    }

    static void access$12900(AnythinkNativeEndCardView endCardView, int state) {
        endCardView.lastState = state;
    }
}
