/*
 * Runnable bound to one AnythinkNativeEndCardView; each run passes that view and the value 2 to
 * one of its static helpers.
 */
package com.anythink.expressad.video.module;

final class AnythinkNativeEndCardView$6 implements Runnable {
    final /* synthetic */ AnythinkNativeEndCardView this$0;

    AnythinkNativeEndCardView$6(AnythinkNativeEndCardView endCardView) {
        this.this$0 = endCardView;
    }

    @Override  // java.lang.Runnable
    public final void run() {
        AnythinkNativeEndCardView.access$12900(this.this$0, 2);
    }
}
