/*
 * Exercises the daily results list with draws.tsv rows written by each test. The list shows draws
 * newest first, with a date header only on the first row of each day. Empty prize cells and their
 * labels are hidden, and a label counts the prizes. Refresh appends older rows, and picking a date
 * in the Material date picker reloads that day alone. A file whose only draw has no prizes shows
 * the empty message, and Back returns Home.
 */
package com.rensalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.DateSelector;
import com.google.android.material.datepicker.MaterialDatePicker;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneOffset;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DailyResultsTest {

    @Rule
    public final Api api = new Api();

    /**
     * Builds one tab-separated row: id, date, time, then the prizes. An empty string still fills
     * its column, marking an undrawn prize.
     */
    private static String row(String id, String date, String time, String... prizes) {
        return id + "\t" + date + "\t" + time + "\t" + String.join("\t", prizes) + "\n";
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsDrawsByDayThenRefreshAppendsAndAPickedDateReloads() throws Exception {
        Api.write("draws.tsv",
                row("1", "2026-12-01", "10:00:00", "100001", "100002", "100003", "100004", "100005", "100006")
                + row("2", "2026-12-01", "13:00:00", "200001", "200002", "200003", "200004", "", "")
                + row("3", "2026-12-01", "16:00:00", "300001", "300002", "300003", "300004", "300005", "300006")
                + row("4", "2026-12-02", "10:00:00", "400001", "400002", "400003", "400004", "400005", "400006")
                + row("5", "2026-12-02", "13:00:00", "500001", "500002", "500003", "500004", "", "")
                + row("6", "2026-12-02", "16:00:00", "600001", "600002", "600003", "600004", "600005", "600006"));
        DailyResults daily = Robolectric.buildActivity(DailyResults.class).setup().get();
        RecyclerView items = daily.findViewById(R.id._items);
        // The first load is expected to hold four rows: the three draws of 2 December and the
        // latest draw of 1 December.
        Api.waitUntil(() -> items.getChildCount() == 4);

        View first = items.getChildAt(0);
        assertEquals("2026-12-02", text(first, R.id.xdate));
        assertEquals("16:00:00", text(first, R.id.xtime));
        assertEquals("600001", text(first, R.id.prize1));
        assertEquals("600006", text(first, R.id.prize6));
        // The label counts the non-empty prizes. Draw 5 has two empty prizes and shows (4 Prize).
        assertEquals("(6 Prize)", text(first, R.id.total_prize));
        View second = items.getChildAt(1);
        // The date header is hidden when a row shares its date with the row above.
        assertEquals(View.GONE, second.findViewById(R.id.xdate).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.prize5).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.prize_label_5).getVisibility());
        assertEquals("(4 Prize)", text(second, R.id.total_prize));
        // Row index 3 is the first row of 1 December, so its header shows again.
        assertEquals(View.VISIBLE, items.getChildAt(3).findViewById(R.id.xdate).getVisibility());
        assertEquals("2026-12-01", text(items.getChildAt(3), R.id.xdate));

        // Refresh appends the older draws 2 and 1, which makes six rows with draw 1 last.
        daily.findViewById(R.id.btn_refresh).performClick();
        Api.waitUntil(() -> items.getChildCount() == 6);
        assertEquals("100001", text(items.getChildAt(5), R.id.prize1));

        daily.findViewById(R.id._date).performClick();
        // Idling lets the picker fragment be added before it is looked up by its tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        MaterialDatePicker<?> picker = (MaterialDatePicker<?>) daily.getSupportFragmentManager()
                .findFragmentByTag("MATERIAL_DATE_PICKER");
        // The user taps 1 December 2026 in the calendar, then OK.
        Field selector = MaterialDatePicker.class.getDeclaredField("dateSelector");
        // dateSelector is private, so reflection selects the day as a tap would. The picker holds
        // days as UTC midnight in epoch milliseconds.
        selector.setAccessible(true);
        ((DateSelector<?>) selector.get(picker)).select(
                LocalDate.of(2026, 12, 1).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli());
        // OK hands the selection to the app, which reloads the list for that day.
        picker.getDialog().findViewById(com.google.android.material.R.id.confirm_button).performClick();
        // Only the three draws of 1 December remain, newest first, so draw 3 leads.
        Api.waitUntil(() -> items.getChildCount() == 3);
        assertEquals("300001", text(items.getChildAt(0), R.id.prize1));
        assertEquals("2026-12-01", ((TextView) daily.findViewById(R.id._seld)).getText().toString());
    }

    @Test
    public void noDrawnDrawShowsNoResultsAndBackGoesHome() throws Exception {
        // A row with every prize empty is treated as no result, so the not-found view should
        // appear.
        Api.write("draws.tsv", row("7", "2026-12-03", "10:00:00", "", "", "", "", "", ""));
        DailyResults daily = Robolectric.buildActivity(DailyResults.class).setup().get();
        Api.waitUntil(() -> daily.findViewById(R.id.nofound).getVisibility() == View.VISIBLE);

        daily.findViewById(R.id._back).performClick();
        assertEquals(Home.class.getName(), shadowOf(daily).getNextStartedActivity().getComponent().getClassName());
        // Back both starts Home and finishes the list screen.
        assertTrue(daily.isFinishing());
    }
}
