package com.calnera.eicher.eCatalouge;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import catalog.CatalogServer;

import org.junit.rules.ExternalResource;

/**
 * Runs the stand-in catalogue server around a test, and the main looper while Volley's network
 * threads answer, until the screen shows the outcome.
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("the screen never showed the expected outcome");
    }

    private static CatalogServer server;

    /** The OTP that the running stand-in server sent to this number by SMS. */
    public static String otpSentTo(String mobile) {
        return server.otpSentTo(mobile);
    }

    public static ExternalResource catalogServer() {
        return new ExternalResource() {
            @Override
            protected void before() throws Throwable {
                server = CatalogServer.start();
            }

            @Override
            protected void after() {
                server.stop();
            }
        };
    }
}
