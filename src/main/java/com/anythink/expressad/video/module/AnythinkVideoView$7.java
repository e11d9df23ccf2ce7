/*
 * Runnable bound to one AnythinkVideoView; each run hands that view to one of its static helpers
 * with no other arguments.
 */
package com.anythink.expressad.video.module;

final class AnythinkVideoView$7 implements Runnable {
    final /* synthetic */ AnythinkVideoView this$0;

    AnythinkVideoView$7(AnythinkVideoView videoView) {
        this.this$0 = videoView;
    }

    @Override  // java.lang.Runnable
    public final void run() {
        AnythinkVideoView.access$13900(this.this$0);
    }
}
