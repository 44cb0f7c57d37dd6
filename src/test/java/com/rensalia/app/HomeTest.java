/*
 * Tests the Home screen under Robolectric. Before each start, the single draw 3001 with six prizes
 * is written. The tests check the front page tiles and the contact dialog, and the dashboard's
 * latest draw, countdown and blinking gold cell. They check navigation to the daily results,
 * two-day results, video and next-draw screens. They also check that recreating or stopping Home
 * neither duplicates its front page nor halts its loops. Countdowns are compared with
 * toNextSunday, allowing 2 seconds for the time between reads.
 */
package com.rensalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.DayOfWeek;
import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.time.temporal.TemporalAdjusters;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Rule
    public final Api api = new Api();

    private ActivityController<Home> controller;
    private Home home;

    @Before
    public void setUp() throws Exception {
        // With one row in the file, every dashboard value is known in advance: gold 123456, silver
        // 1 234567, silver 3 456789.
        Api.write("draws.tsv", "3001\t2026-12-01\t16:00:00\t123456\t234567\t345678\t456789\t567890\t678901\n");
        controller = Robolectric.buildActivity(Home.class).setup();
        home = controller.get();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Seconds that a "DD D : HH H : MM M : SS S" timer shows. */
    private static long seconds(String timer) {
        // Converts days, hours, minutes and seconds to seconds; for example 02D : 03H : 04M : 05S
        // gives ((2*24+3)*60+4)*60+5 = 183845. The day count may have more than two digits.
        Matcher m = Pattern.compile("(\\d{2,})D : (\\d{2})H : (\\d{2})M : (\\d{2})S").matcher(timer);
        // The timer text is the assertion message, so a format failure prints what was shown.
        assertTrue(timer, m.matches());
        return ((Long.parseLong(m.group(1)) * 24 + Long.parseLong(m.group(2))) * 60
                + Long.parseLong(m.group(3))) * 60 + Long.parseLong(m.group(4));
    }

    private static long toNextSunday() {
        ZonedDateTime now = ZonedDateTime.now(Api.BANGKOK);
        // nextOrSame keeps today if it is Sunday. If 15:30 today is not after now, the next week
        // is used, so Sunday 16:00 gives 167.5 hours.
        ZonedDateTime sunday = now.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY)).with(LocalTime.of(15, 30));
        return (sunday.isAfter(now) ? sunday : sunday.plusWeeks(1)).toEpochSecond() - now.toEpochSecond();
    }

    @Test
    public void startShowsFrontPageMenuAndContactDialog() {
        assertEquals(View.VISIBLE, home.findViewById(R.id.ly_tv).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ly_draw_daily).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ly_draw_2days).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_tv).getVisibility());
        // The refresh button is expected to be hidden while the front page is shown.
        assertEquals(View.GONE, home.findViewById(R.id.btn_refresh).getVisibility());
        home.findViewById(R.id.btn_contact).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DailogContact);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void dashboardShowsLatestDrawAndCountsDownToNextSundayAsNextDrawDoes() {
        Api.waitUntil(() -> text(home.getWindow().getDecorView(), R.id._draw_no).equals("3001"));
        assertEquals("123456", text(home.getWindow().getDecorView(), R.id.g_winner));
        assertEquals("234567", text(home.getWindow().getDecorView(), R.id.s_winner_1));
        assertEquals("456789", text(home.getWindow().getDecorView(), R.id.s_winner_3));
        // The update line shows only the draw's date, without its time.
        assertEquals("Updated at : 2026-12-01", text(home.getWindow().getDecorView(), R.id._updated_at));
        Api.waitUntil(() -> !text(home.getWindow().getDecorView(), R.id._timer).isEmpty());
        assertTrue(Math.abs(seconds(text(home.getWindow().getDecorView(), R.id._timer)) - toNextSunday()) <= 2);
        View gold = home.findViewById(R.id.g_winner);
        // The gold cell's colour must change within one simulated second, which shows the blink is
        // running.
        int colour = ((ColorDrawable) gold.getBackground()).getColor();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertNotEquals(colour, ((ColorDrawable) gold.getBackground()).getColor());

        home.findViewById(R.id.btn_daily_result).performClick();
        assertEquals(DailyResults.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btn_next_draw).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // The intent that Home started is built into NextDraw, so that screen runs on exactly what
        // Home passed.
        NextDraw nextDraw = Robolectric.buildActivity(NextDraw.class, next).setup().get();
        Api.waitUntil(() -> !text(nextDraw.getWindow().getDecorView(), R.id._timer).isEmpty());
        assertTrue(Math.abs(seconds(text(nextDraw.getWindow().getDecorView(), R.id._timer)) - toNextSunday()) <= 2);
        nextDraw.findViewById(R.id.btn_home).performClick();
        assertEquals(Home.class.getName(), shadowOf(nextDraw).getNextStartedActivity().getComponent().getClassName());
        assertTrue(nextDraw.isFinishing());
    }

    @Test
    public void homeButtonAddsFrontPageWhoseTilesReachHome() {
        home.findViewById(R.id.btn_home).performClick();
        LinearLayout page = home.findViewById(R.id.page);
        // Pressing home should leave two children, with the new front page first, and its tiles
        // are used from there.
        assertEquals(2, page.getChildCount());
        View front = page.getChildAt(0);
        front.findViewById(R.id.ly_draw_daily).performClick();
        assertEquals(DailyResults.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        front.findViewById(R.id.ly_draw_2days).performClick();
        assertEquals(TwoDaysResult.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        front.findViewById(R.id.ly_tv).performClick();
        // The TV tile starts the video screen only once a request is answered, so nextStarted
        // waits for it.
        assertEquals(ActivityVideo.class.getName(), Api.nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void recreatedHomeShowsItsFrontPageOnce() {
        // After recreation, the page must still hold two children, meaning the front page is not
        // added twice.
        controller.recreate();
        LinearLayout page = controller.get().findViewById(R.id.page);
        assertEquals(2, page.getChildCount());
        Api.waitUntil(() -> text(page, R.id._draw_no).equals("3001"));
    }

    @Test
    public void dashboardLoopsGoOnAfterHomeIsStoppedAndStartedAgain() {
        // A stopped Home is still expected to receive the draw. The check reads the decor view
        // taken before the stop.
        controller.pause().stop();
        View window = home.getWindow().getDecorView();
        Api.waitUntil(() -> text(window, R.id._draw_no).equals("3001"));

        // After restart and resume, both the countdown and the blink must be running again.
        controller.restart().resume();
        Api.waitUntil(() -> !text(window, R.id._timer).isEmpty());
        View gold = home.findViewById(R.id.g_winner);
        int colour = ((ColorDrawable) gold.getBackground()).getColor();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertNotEquals(colour, ((ColorDrawable) gold.getBackground()).getColor());
    }
}
