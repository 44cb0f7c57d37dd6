package com.rensalia.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import lottery.LotteryApi;
import org.junit.rules.ExternalResource;

/**
 * Test rule: runs the lottery API stand-in on a copy of stubs/data that a test may rewrite, points
 * the app at it, and lets the main looper run while the app's requests are under way.
 */
public final class Api extends ExternalResource {

    /**
     * The same zone is the device default and the zone in which draw rows are written.
     */
    static final ZoneId BANGKOK = ZoneId.of("Asia/Bangkok");
    private static LotteryApi api;
    private static Path dir;

    @Override
    protected void before() throws IOException {
        start();
    }

    @Override
    protected void after() {
        stop();
    }

    static void start() throws IOException {
        // The device's time zone, as on a phone in Thailand.
        TimeZone.setDefault(TimeZone.getTimeZone(BANGKOK));
        // Each test gets a fresh temp copy, so write() never touches stubs/data and tests cannot
        // see each other's rows.
        dir = Files.createTempDirectory("lottery");
        for (String name : new String[] {"draws.tsv", "twodays.tsv", "settings.properties"}) {
            Files.copy(Paths.get("stubs/data", name), dir.resolve(name));
        }
        api = new LotteryApi(dir);
        // The app is pointed at the running server through this system property.
        System.setProperty("api.base", api.base());
    }

    static void stop() {
        // Runs after every test, so each test gets its own server.
        api.stop();
    }

    static void write(String name, String text) throws IOException {
        Files.write(dir.resolve(name), text.getBytes(StandardCharsets.UTF_8));
    }

    /** A draws.tsv row for a draw at epoch seconds time, with its prizes. */
    static String draw(String id, long time, String... prizes) {
        // Draw rows carry Bangkok wall-clock time, which is the zone the app's default is set to.
        ZonedDateTime at = Instant.ofEpochSecond(time).atZone(BANGKOK);
        StringBuilder row = new StringBuilder(id + "\t" + at.format(DateTimeFormatter.ofPattern("yyyy-MM-dd\tHH:mm:ss")));
        // There are always six prize columns. Missing prizes are written empty and any past six
        // are dropped. For example, draw("3001", t, "123456") gives "3001, date, time, 123456"
        // followed by five empty tabs.
        for (int n = 0; n < 6; n++) {
            row.append('\t').append(n < prizes.length ? prizes[n] : "");
        }
        return row.append('\n').toString();
    }

    /** The next activity that the given one starts, once its request has been answered. */
    static Intent nextStarted(Activity activity) {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static long now() {
        // Epoch seconds, truncated, the same unit that draw() takes.
        return System.currentTimeMillis() / 1000L;
    }

    /** Runs the main looper until the condition holds, as the app's callbacks arrive. */
    static void waitUntil(BooleanSupplier condition) {
        // Short 50 ms steps suit waiting on network replies.
        runUntil(condition, Duration.ofMillis(50));
    }

    /** Moves the clock on a second at a time until the condition holds, as the app's timers run. */
    static void runUntil(BooleanSupplier condition) {
        // One-second steps suit timers that tick every second.
        runUntil(condition, Duration.ofSeconds(1));
    }

    private static void runUntil(BooleanSupplier condition, Duration step) {
        // The 30-second limit is wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The real sleep gives the app's background threads time to answer. An interrupt
                // fails the test.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for the app");
    }
}
