/*
 * Receives the outcome of building a dynamic view for one AnythinkNativeEndCardView: on success it
 * attaches the view and stores a result derived from it, and on failure it only logs the error
 * message.
 */
package com.anythink.expressad.video.module;

import com.anythink.expressad.foundation.utils.Logger;
import com.anythink.expressad.video.dynview.DynamicViewResult;
import com.anythink.expressad.video.dynview.error.DynamicViewError;
import com.anythink.expressad.video.dynview.listener.DynamicViewListener;

final class AnythinkNativeEndCardView$7 implements DynamicViewListener {
    final /* synthetic */ AnythinkNativeEndCardView this$0;

    AnythinkNativeEndCardView$7(AnythinkNativeEndCardView endCardView) {
        this.this$0 = endCardView;
    }

    @Override  // com.anythink.expressad.video.dynview.listener.DynamicViewListener
    public final void onViewCreated(DynamicViewResult result) {
        // The view is added first, so the result lookup and onDynamicViewAdded both run with it
        // already a child of the end card.
        this.this$0.addView(result.getView());
        this.this$0.endCardResult = AnythinkNativeEndCardView.access$7600(this.this$0, result.getView());
        this.this$0.onDynamicViewAdded();
    }

    @Override  // com.anythink.expressad.video.dynview.listener.DynamicViewListener
    public final void onViewFailed(DynamicViewError error) {
        Logger.d("AnythinkBaseView", "errorMsg:" + error.getErrorMessage());
    }
}
