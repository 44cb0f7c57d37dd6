/*
 * Loads the prize results for a draw from the "twoDaysResults" endpoint, stores each prize as a
 * string or comma-split array in fields, and renders them into text views and four number grids.
 * set_numbers fills those fields from the response and must run before fill_number, which returns
 * without drawing anything until a response has arrived; adapter_fill draws the grids. The search
 * button and the date spinner share the is_search and search_query state: a search re-renders the
 * stored numbers showing only exact matches, while choosing a date re-fetches with that date as
 * the query. A separate menu button fetches draw timing and opens one of three screens depending
 * on how many seconds remain before the next draw.
 */
package com.rensalia.app;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen reuses the shared page container and adds the results layout into it; the fields
 * below hold the last parsed response and the current search state.
 */
public class TwoDaysResult extends AppCompatActivity {

    Common common;
    DialogProgress dialogProgress;
    AdapterResult aresult;
    ArrayList<item_model> p_list;
    boolean is_request_sent = false;
    boolean is_more = true;
    int page = 0;
    /**
     * These stay null until the first successful response, and fill_number uses a null first_prize
     * as its guard. The prefix, suffix and neighbour values stay as comma-separated text and are
     * split only when displayed.
     */
    private String first_prize;
    private String first_prize_label;
    private String first_prize_neighbors;
    private String first_prize_neighbors_label;
    private String two_digit_suffix;
    private String two_digit_suffix_label;
    private String three_digit_prefix;
    private String three_digit_prefix_label;
    private String three_digit_suffix;
    private String three_digit_suffix_label;
    private String second_prize_label;
    /**
     * Each array comes from splitting the response text on commas. An absent or empty value gives
     * a one-element array holding "", so its count label reads 1, not 0.
     */
    private String[] second_prize;
    private String third_prize_label;
    private String[] third_prize;
    private String forth_prize_label;
    private String[] forth_prize;
    private String fifth_prize_label;
    private String[] fifth_prize;
    /**
     * The spinner position last acted on; the listener compares the reported position against it
     * so the selection event fired when the adapter is first set does not start a request.
     */
    private int selectionCurrent;
    private boolean is_spin = false;
    /**
     * Used only while is_search is true, and always compared by exact string equality with each
     * number.
     */
    private String search_query;
    private boolean is_search = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // getSupportActionBar returns null when the theme has no action bar; the catch lets the
        // screen open in that case.
        try{
            this.getSupportActionBar().hide();
        }catch(NullPointerException e){}
        // Runs before the menu, init and search wiring, so the views from the inflated results
        // layout exist when they are looked up.
        addView();
        _menu();
        p_list = new ArrayList<item_model>();
        aresult = new AdapterResult(this);
        init();
    }

    /**
     * Touch feedback only: the view fades from 60% to full opacity over four seconds, and the
     * click action runs immediately without waiting for it.
     */
    private void pressed(View v){
        Animation animation1 = new AlphaAnimation(.6f, 1.0f);
        animation1.setDuration(4000);
        v.startAnimation(animation1);

    }
    private void addView(){
        LinearLayout page = findViewById(R.id.page);
        // Inflating with attachToRoot false and then calling addView gives the child layout params
        // generated for the LinearLayout parent.
        View to_add = LayoutInflater.from(this).inflate(R.layout.fragment_two_days_result, page, false);
        page.addView(to_add);
    }


    private void _menu(){
        ImageView btn_tv = findViewById(R.id.btn_tv);
        ImageView btn_home = findViewById(R.id.btn_home);
        ImageView btn_refresh = findViewById(R.id.btn_refresh);
        btn_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressed(v);
                // Starts the draw-timing request; any change of screen happens in its callback.
                TwoDaysResult.this.checkIfResult();
            }
        });
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressed(v);
                // Re-running init creates a new progress dialog, re-fetches the default results
                // and attaches the search listener again.
                TwoDaysResult.this.init();
            }
        });
        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressed(v);
                Intent mainIntent = new Intent(TwoDaysResult.this,Home.class);
                startActivity(mainIntent);
                // finish keeps Home from stacking on top of this screen, so Back from Home does
                // not return here.
                TwoDaysResult.this.finish();
            }
        });

    }
    private void checkIfResult(){
        // Storing the dialog in the field lets onStop and onDestroy dismiss it if the screen goes
        // away while the request is pending.
        final DialogProgress dialogProgress = this.dialogProgress = new DialogProgress(this);
        Common common = new Common();
        common.context = getApplicationContext();
        String url = common.getUrl("getDrawTiming");
        dialogProgress.show();
        common.HttpRequest(url,null, new RequestInterface() {
            @Override
            public void onRequestFinished(String result) {
                try {
                    JSONObject js = new JSONObject(result);
                    // getString throws if any of the four keys is missing, so the callback jumps
                    // to the catch, closes the dialog and opens no screen.
                    String rs = js.getString("new");
                    String nx_time = js.getString("next");
                    String tv_data = js.getString("tv");
                    String data = js.getString("data");

                    Boolean is_result = false;
                    // Only the exact text "yes" counts as a fresh result; any other value leads to
                    // the video screen.
                    if(rs.equals("yes")){
                        is_result = true;
                    }
                    // This sets the default time zone for the whole process, so later date
                    // formatting anywhere in the app uses it. Date.getTime is epoch milliseconds
                    // whatever the zone, so the difference computed below does not depend on it.
                    TimeZone tz = TimeZone.getTimeZone("Asia/Bangkok");
                    // Set the default timezone to Bangkok
                    TimeZone.setDefault(tz);
                    // Create a Calendar instance and set the timezone to Bangkok
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeZone(tz);
                    // Get the current time
                    Date date2 = cal.getTime();
                    // The "next" value must be a decimal integer of seconds since the epoch, since
                    // it is compared with the current time divided by 1000.
                    long next_timestamp = Long.parseLong(nx_time);
                    long timestamp = date2.getTime() / 1000L;
                    // Seconds until the next draw. With next = 1000060 and now = 1000000 it is 60
                    // and the countdown opens; with now = 1000100 it is -40 and the live screen
                    // opens.
                    long timestamp1 = (next_timestamp - timestamp);
                    Log.i("TIME_STAMP", Long.toString(timestamp1));
                    // The dialog is closed once all five fields parse. If the JSON fails, the
                    // handler below logs it and closes the dialog.
                    dialogProgress.dismiss();

                    // Zero satisfies both range checks, but this branch is tested first, so the
                    // countdown opens. A value above 60, at or below -90, or a "new" value other
                    // than "yes" leads to the video screen.
                    if (timestamp1 <= 60 && timestamp1 >= 0 && is_result) {
                        // Only this route leaves this screen open underneath, so Back from the
                        // countdown returns here; the other two routes finish it.
                        TwoDaysResult.this.countView(next_timestamp, date2.getTime() / 1000L, data);
                    } else if (timestamp1 <= 0 && timestamp1 > -90 && is_result) {
                        TwoDaysResult.this.liveView(next_timestamp, data);
                    } else {
                        TwoDaysResult.this.tvView(next_timestamp, date2.getTime() / 1000L, tv_data);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    dialogProgress.dismiss();
                }
            }
        });

    }
    private void countView(long draw_time, long current_time, String data){
        Intent mainIntent = new Intent(this, NumberSpinner.class);
        // Both times are sent as long extras in seconds, so the receiver must read them with
        // getLongExtra.
        mainIntent.putExtra("draw_time", draw_time);
        mainIntent.putExtra("current_time", current_time);
        mainIntent.putExtra("data", data);
        startActivity(mainIntent);

    }
    private void liveView(long draw_time, String data){
        Intent mainIntent = new Intent(this, activitylive_new.class);
        mainIntent.putExtra("draw_time", draw_time);
        mainIntent.putExtra("data", data);
        startActivity(mainIntent);
        finish();
    }
    private void tvView(long next_date, long timestamp,String data ){
        Intent mainIntent = new Intent(this, ActivityVideo.class);
        // Here the current time goes under the key "timestamp" rather than "current_time" as in
        // countView.
        mainIntent.putExtra("next_date",next_date);
        mainIntent.putExtra("timestamp", timestamp);
        mainIntent.putExtra("data", data);
        startActivity(mainIntent);
        finish();

    }

    /**
     * An absent key gives an empty value, which the display code shows blank. A JSON null comes
     * back as the text "null", which is why the display code checks for that string.
     */
    private void set_numbers(JSONObject data){
        // optString never throws, so a partial response still fills every field, with an empty
        // string for each missing key.
        first_prize = data.optString("First_Prize");
        first_prize_label = data.optString("First_Prize_Label");
        two_digit_suffix_label = data.optString("Two_Digit_Suffix_Label");
        two_digit_suffix = data.optString("Two_Digit_Suffix");
        three_digit_prefix_label = data.optString("Three_Digit_Prefix_Label");
        three_digit_prefix = data.optString("Three_Digit_Prefix");
        three_digit_suffix = data.optString("Three_Digit_Suffix");
        three_digit_suffix_label = data.optString("Three_Digit_Suffix_Label");
        first_prize_neighbors = data.optString("First_Prize_Neighbours");
        first_prize_neighbors_label = data.optString("First_Prize_Neighbours_Label");
        second_prize_label = data.optString("Second_Prize_Label");
        // The split keeps empty middle entries: "111,,222" gives three elements, the middle one
        // "".
        second_prize = data.optString("Second_Prize").split(",");
        third_prize_label = data.optString("Third_Prize_Label");
        third_prize = data.optString("Third_Prize").split(",");
        forth_prize_label = data.optString("Forth_Prize_Label");
        forth_prize = data.optString("Forth_Prize").split(",");
        fifth_prize_label = data.optString("Fifth_Prize_Label");
        fifth_prize = data.optString("Fifth_Prize").split(",");
    }
    private void fill_number(){
        // Nothing is shown until a results response has set the fields.
        if (this.first_prize == null) {
            return;
        }
        // Each section follows one pattern: in search mode the value is shown only on an exact
        // match with the query, and outside it the label and value are made visible and show
        // everything. In search mode visibility is never changed, so views keep whatever
        // visibility they already had.
        TextView first_prize_t = findViewById(R.id.first_prize);
        TextView first_prize_label_t = findViewById(R.id.first_prize_label);
        if (this.is_search) {
            if(!this.first_prize.equals(this.search_query)) {
                first_prize_t.setText("");
            } else {
                first_prize_t.setText(this.first_prize);
            }
        } else {
            first_prize_label_t.setVisibility(View.VISIBLE);
            first_prize_t.setVisibility(View.VISIBLE);
            first_prize_t.setText(this.first_prize);
        }
        // This runs after either branch, so an empty or "null" value is blanked even when the
        // query equals it exactly.
        if(this.first_prize == null || this.first_prize.isEmpty() || this.first_prize.equals("null")){
            first_prize_t.setText("");
        }
        TextView two_digit_suffix_t = findViewById(R.id.two_digit_suffix);
        TextView two_digit_suffix_label_t = findViewById(R.id.two_digit_suffix_label);
        if (this.is_search) {
            if(!this.two_digit_suffix.equals(this.search_query)) {
                two_digit_suffix_t.setText("");
            } else {
                two_digit_suffix_t.setText(this.two_digit_suffix);
            }
        } else {
            two_digit_suffix_label_t.setVisibility(View.VISIBLE);
            two_digit_suffix_t.setVisibility(View.VISIBLE);
            two_digit_suffix_t.setText(this.two_digit_suffix);
        }
        if(this.two_digit_suffix == null || this.two_digit_suffix.isEmpty() || this.two_digit_suffix.equals("null")){
            two_digit_suffix_t.setText("");
        }

        TextView three_digit_prefix_label_t = findViewById(R.id.three_digit_prefix_label);
        TextView three_digit_prefix_t = findViewById(R.id.three_digit_prefix);
        // Six spaces replace each comma for single-line display, while the split supplies the
        // count for the label: "123,456" shows as "123      456" with a count of 2.
        String three_dg = this.three_digit_prefix.replace(",","      ");
        String[] tdp = this.three_digit_prefix.split(",");
        three_digit_prefix_label_t.setText("คำนำหน้าสามหลัก :  " + "("+Integer.toString(tdp.length) + " รางวัล" + ")");
        if (this.is_search) {
            String search_tdp = "";
            // Because matching is by equality, the entry kept is always the query itself; an empty
            // search_tdp means no entry matched.
            for (int n = 0; n < tdp.length; n++)
            {
                if(this.search_query.equals(tdp[n]))
                {
                    search_tdp = tdp[n];
                }
            }
            // A query made only of spaces never reaches here, because the search button treats a
            // blank query as leaving search mode.
            if(search_tdp.trim().isEmpty())
            {
                three_digit_prefix_t.setText("");

            }else {
                three_digit_prefix_label_t.setVisibility(View.VISIBLE);
                three_digit_prefix_t.setVisibility(View.VISIBLE);
                three_digit_prefix_t.setText(search_tdp);
            }
        } else {
            three_digit_prefix_label_t.setVisibility(View.VISIBLE);
            three_digit_prefix_t.setVisibility(View.VISIBLE);
            three_digit_prefix_t.setText(three_dg);
        }
        if(this.three_digit_prefix == null || this.three_digit_prefix.isEmpty() || this.three_digit_prefix.equals("null")){
            three_digit_prefix_t.setText("");
        }

        TextView three_digit_suffix_label_t = findViewById(R.id.three_digit_suffix_label);
        TextView three_digit_suffix_t = findViewById(R.id.three_digit_suffix);
        // Same treatment as the prefix list: six spaces for display, and the split count in the
        // label.
        String three_d_s = this.three_digit_suffix.replace(",","      ");
        String[] tds = this.three_digit_suffix.split(",");
        three_digit_suffix_label_t.setText("คำต่อท้ายสามหลัก :  "+ "("+Integer.toString(tds.length) +" รางวัล" + ") ");
        if (this.is_search) {
            String search_tds = "";
            for (int n = 0; n < tds.length; n++)
            {
                if(this.search_query.equals(tds[n]))
                {
                    search_tds = tds[n];
                }
            }
            if(search_tds.trim().isEmpty())
            {
                three_digit_suffix_t.setText("");

            }else {
                three_digit_suffix_label_t.setVisibility(View.VISIBLE);
                three_digit_suffix_t.setVisibility(View.VISIBLE);
                three_digit_suffix_t.setText(search_tds);
            }
        } else {
            three_digit_suffix_label_t.setVisibility(View.VISIBLE);
            three_digit_suffix_t.setVisibility(View.VISIBLE);
            three_digit_suffix_t.setText(three_d_s);
        }
        if (this.three_digit_suffix == null || this.three_digit_suffix.isEmpty() || this.three_digit_suffix.equals("null")) {
            three_digit_suffix_t.setText("");
        }

        TextView first_prize_neighbors_label_t = findViewById(R.id.first_prize_neighbors_label);
        TextView first_prize_neighbors_t = findViewById(R.id.first_prize_neighbors);
        String[] fpn = this.first_prize_neighbors.split(",");
        // Neighbours are joined with three spaces, unlike the six used for the prefix and suffix
        // lists.
        String fpn_nmb = this.first_prize_neighbors.replace(",", "   ");
        if (this.is_search)
        {
            String search_fpn = "";
            for (int n = 0; n < fpn.length; n++)
            {
                if(this.search_query.equals(fpn[n]))
                {
                    search_fpn = fpn[n];
                }
            }
            if(!search_fpn.trim().isEmpty())
            {
                first_prize_neighbors_label_t.setVisibility(View.VISIBLE);
                first_prize_neighbors_t.setVisibility(View.VISIBLE);
                first_prize_neighbors_t.setText(search_fpn);
            } else {
                first_prize_neighbors_t.setText("");
            }
        } else {
            first_prize_neighbors_label_t.setVisibility(View.VISIBLE);
            first_prize_neighbors_t.setVisibility(View.VISIBLE);
            first_prize_neighbors_t.setText(fpn_nmb);
        }
        if(this.first_prize_neighbors == null || this.first_prize_neighbors.isEmpty() || this.first_prize_neighbors.equals("null")){
            first_prize_neighbors_t.setText("");
        }

        // The full stored arrays are passed; adapter_fill applies the search filter itself on
        // every call.
        adapter_fill(second_prize,third_prize,forth_prize,fifth_prize);

    }
    private void init(){
        final DialogProgress dialogProgress = this.dialogProgress = new DialogProgress(this);
        Common common = new Common();
        common.context = getApplicationContext();
        // The default request has no query, so the server chooses which results to return;
        // spinSearch adds the date.
        String url = common.getUrl("twoDaysResults");
        Log.i("LOG_URL", url);
        dialogProgress.show();
        final ScrollView scrl = findViewById(R.id.scrl);
        common.HttpRequest(url,null, new RequestInterface() {
            @Override
            public void onRequestFinished(String result) {
                Log.i("LOG_RESP", result);

                // The results area is shown before parsing, so it becomes visible even when the
                // response is an error or cannot be parsed.
                scrl.setVisibility(View.VISIBLE);
                try {
                    JSONObject js = new JSONObject(result);

                    // Any resp other than "success" leaves the previously displayed numbers
                    // untouched and only closes the dialog.
                    String resp = js.getString("resp");
                    if(resp.equals("success")){
                        JSONObject data = js.getJSONObject("msg");
                        set_numbers(data);
                        // Numbers are drawn before the dates are read, so a response without a
                        // "dates" array still shows its numbers but leaves the spinner unfilled.
                        fill_number();
                        JSONArray dates = js.getJSONArray("dates");
                        fillSpinner(dates);

                    }
                }catch (JSONException e)
                {
                    e.printStackTrace();
                    Log.i("LOG_JSONERROR", e.getMessage());
                }
                // Sits outside the try, so the dialog closes after both a parsed response and a
                // parse error.
                dialogProgress.dismiss();
            }
        });

        // The search listener is attached at once, not after the response; a press before data
        // arrives is absorbed by fill_number's null guard.
        search();
    }
    private void spinSearch(String q){
        final DialogProgress dialogProgress = this.dialogProgress = new DialogProgress(this);
        Common common = new Common();
        common.context = getApplicationContext();
        // The date text chosen in the spinner becomes the value of q exactly as it appears in the
        // list.
        String url = common.getUrl("twoDaysResults?q="+q);
        dialogProgress.show();
        final ScrollView scrl = findViewById(R.id.scrl);
        common.HttpRequest(url,null, new RequestInterface() {
            @Override
            public void onRequestFinished(String result) {

                scrl.setVisibility(View.VISIBLE);

                try {
                    JSONObject js = new JSONObject(result);

                    String resp = js.getString("resp");
                    if(resp.equals("success")){
                        JSONObject data = js.getJSONObject("msg");
                        set_numbers(data);
                        fill_number();
                        // The "dates" array is read but not used, so the spinner keeps its list
                        // and selection; a response without it still throws after the numbers are
                        // drawn.
                        js.getJSONArray("dates");


                    }
                }catch (JSONException e)
                {
                    e.printStackTrace();
                    Log.i("LOG_JSONERROR", e.getMessage());
                }
                dialogProgress.dismiss();
            }
        });

    }
    /**
     * Searching never contacts the server; it only re-renders the numbers already stored, filtered
     * by the query.
     */
    private void search() {
        ImageView btn = findViewById(R.id.btnSearch);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText txt = findViewById(R.id.editSearch);
                String q = txt.getText().toString();
                // A blank entry shows a toast and also leaves search mode, restoring the full
                // list.
                if(q.trim().isEmpty()){
                    Toast.makeText(getApplicationContext(),"Please enter number.",Toast.LENGTH_LONG).show();
                    is_search = false;
                    search_query = "";
                    fill_number();
                }
                else{
                    is_search = true;
                    // The query is stored untrimmed, so " 123" does not match "123" anywhere in
                    // the results.
                    search_query = q;
                    fill_number();
                }
            }
        });
    }
    /**
     * The counts in the labels are the raw array lengths, including empty entries.
     */
    private void adapter_fill(String[] seconds, String[] thirds, String[] forths, String[] fifths)
    {
        TextView second_prize_label_t = findViewById(R.id.second_prize_label);


        // The count uses the unfiltered array even in search mode: "111,222,333" gives 3 whatever
        // the query.
        second_prize_label_t.setText("รางวัลที่สอง :  "+ "("+Integer.toString(seconds.length) + " รางวัล)");


        TextView third_prize_label_t = findViewById(R.id.third_prize_label);


        third_prize_label_t.setText("รางวัลที่สาม :  " + "("+Integer.toString(thirds.length) + " รางวัล)");

        TextView forth_prize_label_t = findViewById(R.id.forth_prize_label);


        forth_prize_label_t.setText("รางวัลที่สี่ :  " + "("+Integer.toString(forths.length) + " รางวัล"+")");

        TextView fifth_prize_label_t = findViewById(R.id.fifth_prize_label);

        fifth_prize_label_t.setText("รางวัลที่ห้า :  " + "("+Integer.toString(fifths.length)+ " รางวัล"+")");


        // The second-prize grid has five columns; the other three grids have three.
        GridLayoutManager manager1 = new GridLayoutManager(this, 5);
        GridLayoutManager manager2 = new GridLayoutManager(this, 3);
        GridLayoutManager manager3 = new GridLayoutManager(this, 3);
        GridLayoutManager manager4 = new GridLayoutManager(this, 3);
        RecyclerView recl_second = findViewById(R.id._sec_prize);
        RecyclerView recl_third = findViewById(R.id._third_prize);
        RecyclerView recl_forth = findViewById(R.id._forth_prize);
        RecyclerView recl_fifth = findViewById(R.id._fifth_prize);

        recl_second.setLayoutManager(manager1);
        recl_third.setLayoutManager(manager2);
        recl_forth.setLayoutManager(manager3);
        recl_fifth.setLayoutManager(manager4);


        // Fresh adapters are created on every call and replace those set by earlier calls.
        AdapterNumber adp_second = new AdapterNumber(this);
        AdapterNumber adp_third = new AdapterNumber(this);
        AdapterNumber adp_forth = new AdapterNumber(this);
        AdapterNumber adp_fifth = new AdapterNumber(this);

        String[] list_second = seconds;
        String[] list_third = thirds;
        String[] list_forth = forths;
        String[] list_fifth = fifths;
        // Search mode keeps only entries equal to the query, for example ["111","222"] with query
        // "222" gives ["222"]; no match gives an empty grid. The label is only ever made visible
        // here, never hidden.
        if(is_search){
            List<String> l_sec = new ArrayList<String>();
            for(int n = 0;n < seconds.length;n++){
                if(this.search_query.equals(seconds[n])){
                    l_sec.add(seconds[n]);
                }
            }
            list_second = l_sec.toArray(new String[l_sec.size()]);
            // Set the visibility of a TextView
            if (list_second.length > 0 ){
                second_prize_label_t.setVisibility(View.VISIBLE);}

        }
        else {
            second_prize_label_t.setVisibility(View.VISIBLE);
        }
        adp_second.update(list_second);
        recl_second.setAdapter(adp_second);


if(is_search){
    // Same filter as for the second prize, applied to the third-prize numbers.
    List<String> l_thrd = new ArrayList<String>();
    for(int n = 0;n < thirds.length;n++){
        if(this.search_query.equals(thirds[n])){
            l_thrd.add(thirds[n]);
        }
    }
    list_third = l_thrd.toArray(new String[l_thrd.size()]);
    if (list_third.length > 0 ){
        third_prize_label_t.setVisibility(View.VISIBLE);}

}
else {
    third_prize_label_t.setVisibility(View.VISIBLE);
}
        adp_third.update(list_third);
        recl_third.setAdapter(adp_third);

        if(is_search){
            // Same filter for the fourth-prize numbers.
            List<String> l_fth = new ArrayList<String>();
            for(int n = 0;n < forths.length;n++){
                if(this.search_query.equals(forths[n])){
                    l_fth.add(forths[n]);
                }
            }
             list_forth = l_fth.toArray(new String[l_fth.size()]);
            if (list_forth.length > 0 ){
                forth_prize_label_t.setVisibility(View.VISIBLE);}

        }
        else {
            forth_prize_label_t.setVisibility(View.VISIBLE);
        }
        adp_forth.update(list_forth);
        recl_forth.setAdapter(adp_forth);

        if(is_search){
            // Same filter for the fifth-prize numbers.
            List<String> l_fif = new ArrayList<String>();
            for(int n = 0;n < fifths.length;n++){
                if(this.search_query.equals(fifths[n])){
                    l_fif.add(fifths[n]);
                }
            }
            list_fifth = l_fif.toArray(new String[l_fif.size()]);
            if (list_fifth.length > 0 ){
                fifth_prize_label_t.setVisibility(View.VISIBLE);}

        }
        else {
            fifth_prize_label_t.setVisibility(View.VISIBLE);
        }
        adp_fifth.update(list_fifth);
        recl_fifth.setAdapter(adp_fifth);
    }

    /**
     * Item spacing for a RecyclerView: every item gets the same space on its left, right and
     * bottom, and only the item at layout position 0 also gets it on top.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Offsets written into outRect are in pixels, so the caller must convert any dp value
         * first.
         */
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;

            // Add top margin only for the first item to avoid double space between items
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = space;
            } else {
                outRect.top = 0;
            }
        }
    }

    private void fillSpinner(JSONArray data)
    {
        ArrayList<String> arr = new ArrayList<String>();
        try {
            // If an element cannot be read as a string, the loop stops and the spinner shows only
            // the dates read before it.
            for(int n = 0; n < data.length(); n++) {
                arr.add(data.getString(n));
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item, arr);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        Spinner sItems = findViewById(R.id.spinner);
        sItems.setAdapter(adapter);
        // Records the position the spinner holds right after the adapter is set, so the selection
        // event Android reports for that same position is ignored.
        selectionCurrent = sItems.getSelectedItemPosition();
        sItems.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#FDD835"));
                // Remove compound drawables from the selected view.
                ((TextView) parent.getChildAt(0)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                ((TextView) parent.getChildAt(0)).setIncludeFontPadding(false);

                if (selectionCurrent == position) {
                    // Initial selection event occurred, don't call adapter.
                } else {
                    // Selection has changed
                    TwoDaysResult.this.spinSearch(arr.get(position));
                    selectionCurrent = position;
                    // The search state is cleared, but the search box keeps its text, so pressing
                    // search again reapplies the old query to the new date's numbers.
                    is_search = false;
                    search_query = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the dialog held in the field, the one most recently created, is checked and closed.
        if (dialogProgress != null && dialogProgress.isShowing()) {
            dialogProgress.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The dialog is closed when the screen stops and is not shown again on return; a request
        // that finishes later calls dismiss on it again.
        if (dialogProgress != null && dialogProgress.isShowing()) {
            dialogProgress.dismiss();
        }
    }
    @Override
    public void onBackPressed() {
        // Back ends this screen rather than returning to Home through the menu path.
        super.onBackPressed();
        finish();
    }

}
