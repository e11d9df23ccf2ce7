package com.brinefen.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.brinefen.sdk.imp.middle.YoFiSdkImp;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdkgateway.SdkGateway;

/** Runs each test on a fresh SDK and game activity against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
    protected SdkGateway gateway;
    protected Activity game;

    @Before
    public void startSdk() {
        gateway = SdkGateway.start();
        gateway.reset();
        new YoFiSdkImp();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the main looper until {@code done} holds, for five seconds at most. */
    protected static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
