/*
 * Robolectric tests that construct the numbered inner classes of AnythinkNativeEndCardView and
 * AnythinkVideoView directly on real views and check their effects. EndCard overrides
 * onDynamicViewAdded to record the child count and endCardResult at the moment it is called. That
 * record lets the tests see what had already happened by then.
 */
package com.anythink.expressad.video.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.anythink.expressad.video.dynview.DynamicViewResult;
import com.anythink.expressad.video.dynview.error.DynamicViewError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The ad library's inner classes over the stand-in views. */
@RunWith(RobolectricTestRunner.class)
public class AdInnerClassesTest {

    /** An end card that notes what it holds when told the dynamic view was added. */
    static class EndCard extends AnythinkNativeEndCardView {
        final List<String> told = new ArrayList<>();

        EndCard() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onDynamicViewAdded() {
            // Recording at call time is what shows the view was attached and the flag set before
            // this notification.
            told.add("children=" + getChildCount() + " result=" + endCardResult);
        }
    }

    @Test
    public void createdViewIsAddedStoredThenTold() {
        EndCard card = new EndCard();
        View view = new View(card.getContext());
        new AnythinkNativeEndCardView$7(card).onViewCreated(new DynamicViewResult(view));
        assertSame(card, view.getParent());
        assertTrue(card.endCardResult);
        assertEquals(List.of("children=1 result=true"), card.told);
    }

    @Test
    public void failedViewIsOnlyLogged() {
        EndCard card = new EndCard();
        // Preset to true so the test can show that the failure path does not reset it.
        card.endCardResult = true;
        new AnythinkNativeEndCardView$7(card).onViewFailed(new DynamicViewError("no template"));
        assertEquals(0, card.getChildCount());
        assertTrue(card.endCardResult);
        assertTrue(card.told.isEmpty());
        // The only trace of a failure is a log line under the AnythinkBaseView tag, with the error
        // message appended.
        assertTrue(ShadowLog.getLogsForTag("AnythinkBaseView").stream()
                .anyMatch(l -> l.msg.equals("errorMsg:no template")));
    }

    @Test
    public void runnablesCallTheirView() {
        EndCard card = new EndCard();
        new AnythinkNativeEndCardView$6(card).run();
        // The end card's runnable leaves lastState at 2; the video's runnable raises calls exactly
        // once.
        assertEquals(2, card.lastState);
        AnythinkVideoView video = new AnythinkVideoView(RuntimeEnvironment.getApplication());
        new AnythinkVideoView$7(video).run();
        assertEquals(1, video.calls);
    }
}
