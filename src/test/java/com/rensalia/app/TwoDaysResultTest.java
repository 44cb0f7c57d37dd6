package com.rensalia.app;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TwoDaysResultTest {

    @Rule
    public final Api api = new Api();

    private TwoDaysResult screen;

    @Before
    public void setUp() throws Exception {
        Api.write("twodays.tsv",
                "2026-11-16\t999999\t99\t991,992\t993\t999998,999990\t900001\t900002\t900003\t900004\n"
                + "2026-12-01\t111111\t22\t333,444\t555,666\t111110,111112\t200001,200002\t300001,300002,300003"
                + "\t400001\t500001,500002\n");
        screen = Robolectric.buildActivity(TwoDaysResult.class).setup().get();
        Api.waitUntil(() -> text(R.id.first_prize).equals("111111"));
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private int count(int id) {
        return ((RecyclerView) screen.findViewById(id)).getAdapter().getItemCount();
    }

    private void search(String query) {
        ((EditText) screen.findViewById(R.id.editSearch)).setText(query);
        screen.findViewById(R.id.btnSearch).performClick();
    }

    @Test
    public void showsLatestDrawAndSearchKeepsOnlyTheExactNumber() {
        assertEquals("22", text(R.id.two_digit_suffix));
        assertEquals("333      444", text(R.id.three_digit_prefix));
        assertEquals("555      666", text(R.id.three_digit_suffix));
        assertEquals("111110   111112", text(R.id.first_prize_neighbors));
        assertEquals(2, count(R.id._sec_prize));
        assertEquals(3, count(R.id._third_prize));
        assertEquals("รางวัลที่สาม :  (3 รางวัล)", text(R.id.third_prize_label));

        search("444");
        assertEquals("", text(R.id.first_prize));
        assertEquals("", text(R.id.two_digit_suffix));
        assertEquals("444", text(R.id.three_digit_prefix));
        assertEquals("", text(R.id.three_digit_suffix));
        assertEquals(0, count(R.id._sec_prize));

        search("300002");
        assertEquals("", text(R.id.three_digit_prefix));
        assertEquals(1, count(R.id._third_prize));

        search("111111");
        assertEquals("111111", text(R.id.first_prize));
        search("22");
        assertEquals("22", text(R.id.two_digit_suffix));

        search(" ");
        assertEquals("Please enter number.", ShadowToast.getTextOfLatestToast());
        assertEquals("111111", text(R.id.first_prize));
        assertEquals(3, count(R.id._third_prize));
    }

    @Test
    public void choosingADateShowsThatDraw() {
        Spinner spinner = screen.findViewById(R.id.spinner);
        assertEquals("2026-12-01", spinner.getSelectedItem());
        spinner.setSelection(1);
        Api.waitUntil(() -> text(R.id.first_prize).equals("999999"));
        assertEquals("99", text(R.id.two_digit_suffix));
        assertEquals(1, count(R.id._fifth_prize));
    }

    @Test
    public void searchBeforeAnyResultsShowsNothing() throws Exception {
        Api.write("twodays.tsv", "");
        screen = Robolectric.buildActivity(TwoDaysResult.class).setup().get();
        Api.waitUntil(() -> screen.findViewById(R.id.scrl).getVisibility() == View.VISIBLE);
        search("111111");
        assertEquals("", text(R.id.first_prize));
    }
}
