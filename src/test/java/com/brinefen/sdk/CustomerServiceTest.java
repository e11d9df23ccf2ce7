/*
 * Drives the customer-service screens end to end under Robolectric: each test calls
 * YoFiSDK.showContact, follows the started intents into VerticalContainerActivity instances, and
 * checks what those screens send to the test gateway and store through SQLFunction. The @Before
 * hook initializes the SDK on the game activity and sets the access token "tok", which the form
 * and rating posts must echo. The helpers wait for and consume the next started intent, look views
 * up by resource name, read the chat bubbles, and format stored messages, so tests can compare
 * plain strings. Whether the chat or the form opens depends on the content id SQLFunction holds
 * before showContact.
 */
package com.brinefen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brinefen.sdk.activity.VerticalContainerActivity;
import com.brinefen.sdk.imp.middle.YoFiSdkImp;
import com.brinefen.sdk.imp.middle.common.SQLFunction;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** New question form, chat, rating. */
public class CustomerServiceTest extends SdkTestCase {

    /**
     * Path of the message poll; reply() scripts its answer, and the chat test awaits and counts
     * requests to it.
     */
    private static final String QUERY = "playerCenter/message/query";

    @Before
    public void session() {
        YoFiSDK.initialize(game, false);
        YoFiSdkImp.instance().setAccessToken("tok");
    }

    /**
     * Polls with until because the intent may be started after the triggering call returns, then
     * consumes it so the next call sees the following intent.
     */
    private static Intent next(Activity a) {
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Resolves the id from its resource name at run time, since the tests name layout views by
     * string.
     */
    private static View view(Activity a, String id) {
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    /**
     * setup() runs the lifecycle through resume, so the views exist and the first requests have
     * been issued before the test touches them.
     */
    private static VerticalContainerActivity open(Intent intent) {
        return Robolectric.buildActivity(VerticalContainerActivity.class, intent).setup().get();
    }

    /**
     * Joins every row's text with a trailing '|', so rows "a" and "b" give "a|b|"; each child is
     * cast to TextView.
     */
    private static String shown(Activity a) {
        LinearLayout list = (LinearLayout) view(a, "ll_chat_msgs");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            sb.append(((TextView) list.getChildAt(i)).getText()).append('|');
        }
        return sb.toString();
    }

    /**
     * Each stored message reads id:content:type, e.g. "500:x:1", inside a list's toString.
     */
    private static String stored(Activity a, long contentId) {
        List<String> out = new ArrayList<>();
        for (JSONObject m : SQLFunction.getMessages(a, contentId)) {
            out.add(m.optLong("id") + ":" + m.optString("content") + ":" + m.optInt("type"));
        }
        return out.toString();
    }

    /**
     * Wraps the items as a code 0 answer whose data.list holds them.
     */
    private void reply(String item) {
        gateway.answer(QUERY, "{\"code\":0,\"msg\":\"ok\",\"data\":{\"list\":[" + item + "]}}");
    }

    /**
     * No content id is set first, so showContact goes through the chat screen (code 20) to the
     * form (code 21); submitting the form posts personalData and returns to the chat with a stored
     * conversation.
     */
    @Test
    public void noConversationOpensFormWhichCreatesIt() {
        YoFiSDK.showContact("r1", "角色", "s1", "一区");
        Intent chat = next(game);
        assertEquals(20, chat.getIntExtra("FUNCTION_CODE", 0));
        VerticalContainerActivity c = open(chat);
        Intent pop = next(c);
        assertEquals(21, pop.getIntExtra("FUNCTION_CODE", 0));
        assertEquals("r1", pop.getStringExtra("roleId"));
        assertTrue(c.isFinishing());

        VerticalContainerActivity p = open(pop);
        ((EditText) view(p, "et_pop_content")).setText("充值未到账");
        ((EditText) view(p, "et_pop_name")).setText("张三");
        ((EditText) view(p, "et_pop_mail")).setText("a@b.example");
        ((RadioButton) view(p, "rb_pop_register")).setChecked(true);
        // With rb_pop_register checked, the post must carry problemType 3 along with the role,
        // server and token passed to showContact.
        view(p, "btn_pop_submit").performClick();
        Map<String, String> f = gateway.await("playerCenter/message/personalData");
        assertEquals("充值未到账|张三|a@b.example|3|r1|角色|s1|tok", f.get("content") + "|" + f.get("name") + "|"
                + f.get("mail") + "|" + f.get("problemType") + "|" + f.get("roleId") + "|" + f.get("roleName") + "|"
                + f.get("serverId") + "|" + f.get("accessToken"));
        // The form restarts the chat with the server id and keeps the new content id in storage
        // and in SQLFunction.content alike.
        Intent back = next(p);
        assertEquals(20, back.getIntExtra("FUNCTION_CODE", 0));
        assertEquals("s1", back.getStringExtra("serverId"));
        assertNotEquals(0, SQLFunction.getContentId(p));
        assertEquals(SQLFunction.getContentId(p), SQLFunction.content.getId());
        assertTrue(p.isFinishing());
    }

    /**
     * With content 42 and message 500 stored, the chat polls from maxId 500, merges the reply,
     * sends a typed message, polls again after the interval, and stops polling once destroyed.
     */
    @Test
    public void chatShowsSendsPollsAndStops() throws Exception {
        SQLFunction.setContentId(game, 42);
        SQLFunction.saveMessage(game, 42, 500, "您好", 1);
        reply("{\"id\":900,\"content\":\"请稍等\",\"msgType\":0}");
        YoFiSDK.showContact("r1", "角色", "s1", "一区");
        ActivityController<VerticalContainerActivity> ctl =
                Robolectric.buildActivity(VerticalContainerActivity.class, next(game)).setup();
        VerticalContainerActivity c = ctl.get();
        Map<String, String> q = gateway.await(QUERY);
        assertEquals("42|500", q.get("contentId") + "|" + q.get("maxId"));
        until(() -> shown(c).equals("您好|请稍等|"));
        // The reply's msgType 0 is stored as type 1, while the player's own message below is
        // stored as type 0.
        assertEquals("[500:您好:1, 900:请稍等:1]", stored(c, 42));

        gateway.reset();
        ((EditText) view(c, "et_chat_msg")).setText("还没到账");
        view(c, "btn_chat_send").performClick();
        Map<String, String> s = gateway.await("playerCenter/message/send");
        assertEquals("还没到账|42|0", s.get("content") + "|" + s.get("contentId") + "|" + s.get("msgType"));
        until(() -> shown(c).endsWith("还没到账|"));
        assertTrue(stored(c, 42).contains(":还没到账:0"));

        // Takes at least one second, so a zero configured interval still advances the clock.
        Duration interval = Duration.ofSeconds(Math.max(1, YoFiSdkImp.instance().getChatIntervalSecond()));
        shadowOf(Looper.getMainLooper()).idleFor(interval);
        // The second poll asks from MAX_MSG_ID, which the first reply raised to at least 900.
        assertEquals(String.valueOf(SQLFunction.MAX_MSG_ID), gateway.await(QUERY).get("maxId"));
        assertTrue(SQLFunction.MAX_MSG_ID >= 900);

        // Polls counted before destroy must not grow over three intervals plus a short real sleep,
        // which covers work on other threads.
        int polls = gateway.count(QUERY);
        ctl.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(interval.multipliedBy(3));
        Thread.sleep(300);
        assertEquals(polls, gateway.count(QUERY));
    }

    /**
     * A reply of msgType 99 makes the chat start the rating screen (code 22), close, and forget
     * the conversation; the rating form then posts evaluate.
     */
    @Test
    public void endOpensRatingWhichPostsEvaluation() {
        SQLFunction.setContentId(game, 7);
        reply("{\"id\":3,\"content\":\"会话已结束\",\"msgType\":99}");
        YoFiSDK.showContact("r1", "角色", "s1", "一区");
        VerticalContainerActivity c = open(next(game));
        Intent rate = next(c);
        assertEquals(22, rate.getIntExtra("FUNCTION_CODE", 0));
        assertTrue(c.isFinishing());
        // the ended conversation is no longer the stored one: the next showContact leads to the form
        YoFiSDK.showContact("r1", "角色", "s1", "一区");
        assertEquals(21, next(open(next(game))).getIntExtra("FUNCTION_CODE", 0));

        VerticalContainerActivity r = open(rate);
        ((RadioButton) view(r, "rb_appraise_not_ok")).setChecked(true);
        ((RatingBar) view(r, "rb_appraise_score")).setRating(3);
        ((EditText) view(r, "et_appraise_msg")).setText("太慢");
        view(r, "btn_appraise_submit").performClick();
        Map<String, String> f = gateway.await("playerCenter/chat/evaluate");
        // The not_ok radio sends isOk 0 and three stars send score 3.
        assertEquals("0|3|太慢|tok", f.get("isOk") + "|" + f.get("score") + "|" + f.get("message") + "|" + f.get("accessToken"));
        assertTrue(f.get("closeTime").length() > 0);
        // The page closes only once the post has completed, after which the thank-you toast is the
        // latest.
        until(r::isFinishing);
        assertEquals("感谢您的评价", ShadowToast.getTextOfLatestToast());
    }
}
