/*
 * Drives GameActivity through init, login, role reports, a purchase, customer service, the user
 * center and logout under Robolectric. Each step is checked by the game's recorded outcome lines,
 * by the intents it starts, or by the forms the gateway receives. The login page's SDKBridge call
 * is made directly on the built activity with a fixed JSON payload. Every wait goes through the
 * BooleanSupplier waitFor, which idles the main looper between polls so that callbacks posted
 * there can run.
 */
package com.brinefen.sdk.example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.brinefen.sdk.activity.YouFeiWebViewActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdkgateway.SdkGateway;

/**
 * Runs the example game under Robolectric against the gateway stand-in:
 * mvn -B test -Dtest=ExampleGameRunner
 * Where the SDK's web page would call its bridge, this runner calls the bridge method as the page
 * would, and says so.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRunner {
    /**
     * Set in playsTheGame and read by waitFor(String), which polls its outcomes.
     */
    private GameActivity game;

    @Test
    public void playsTheGame() {
        SdkGateway gateway = SdkGateway.start();
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The prefix matches success and failure lines alike, so a failed init still lets the run
        // go on.
        waitFor("init:");

        game.login();
        // getNextStartedActivity removes the intent from the shadow's queue, so each later check
        // sees only intents started after this one.
        Intent page = shadowOf(game).getNextStartedActivity();
        say("the login page opens: " + page.getStringExtra("url"));
        YouFeiWebViewActivity login = Robolectric.buildActivity(YouFeiWebViewActivity.class, page).setup().get();
        say("playing the web page: SDKBridge.loginSuccess with accessToken tk-demo-42");
        login.loginSuccess("{\"method\":\"loginSuccess\",\"param\":{\"loginType\":1,\"userId\":\"42\",\"uuid\":\"u-42\","
                + "\"phone\":\"13800000000\",\"age\":\"20\",\"nickname\":\"demo\",\"accessToken\":\"tk-demo-42\"}}");
        waitFor("login:");

        game.enterGame();
        for (String report : new String[]{"report/createRole", "report/roleLogin", "report/roleLevel"}) {
            Map<String, String> form = gateway.await(report);
            say("the gateway got " + report + ": role " + form.get("roleId") + " level " + form.get("roleLevel"));
        }
        say("the gateway got report/gameStage: stage " + gateway.await("report/gameStage").get("stage"));

        game.buy();
        // peek leaves the intent queued, so the next line can still take it with
        // getNextStartedActivity.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        say("the order's next screen: " + describe(shadowOf(game).getNextStartedActivity()));

        game.contact();
        say("customer service opens: " + describe(shadowOf(game).getNextStartedActivity()));
        game.userCenter();
        say("the user center opens: " + shadowOf(game).getNextStartedActivity().getStringExtra("url"));

        game.logout();
        waitFor("logout:");
    }

    private static String describe(Intent intent) {
        // An absent FUNCTION_CODE prints as 0, and the order part is added only when APP_ORDER_ID
        // is present.
        return intent.getComponent().getShortClassName() + " FUNCTION_CODE " + intent.getIntExtra("FUNCTION_CODE", 0)
                + (intent.hasExtra("APP_ORDER_ID") ? " order " + intent.getStringExtra("APP_ORDER_ID") : "");
    }

    private void waitFor(String prefix) {
        waitFor(() -> game.outcomes.stream().anyMatch(line -> line.startsWith(prefix)));
    }

    private static void waitFor(java.util.function.BooleanSupplier done) {
        // Polls every 10 ms for up to 10000 ms; once that time has passed with the condition still
        // false, the assertion fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("the SDK did not answer in time", System.currentTimeMillis() < end);
            // Runs the tasks posted to the main looper, so callbacks delivered there can change
            // the condition between polls.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void say(String line) {
        System.out.println("[runner] " + line);
    }
}
