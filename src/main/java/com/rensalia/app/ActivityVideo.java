/*
 * Runs a screen that plays a video at an offset taken from the Bangkok clock while polling a
 * server for a new draw result. onCreate reads the timestamps and optional data from the launching
 * intent, builds the ExoPlayer and calls init. init passes either the intent data or the fetched
 * liveTv response to loadVideos, then starts checkIfResult. loadVideos sets the ticker, queues one
 * media item when the type is file, and starts the date and time clock; exo_player then seeks to
 * the offset from getSeek. checkIfResult polls getLiveResult until a new result arrives, counts
 * down to the draw time, and then opens NumberSpinner with the draw time, current time and result
 * data. The lifecycle methods pause or resume the player in file mode and remove or repost the
 * poller.
 */
package com.rensalia.app;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityVideo extends AppCompatActivity implements Player.EventListener {

    private VideoView video;
    private Uri uri;
    /**
     * Index of the playlist item that exo_player seeks to; getSeek sets it back to 0, so the seek
     * always targets the first item.
     */
    private int playVideo = 0;
    private boolean fullscreen = false;
    PlayerView exoView;
    private List<String> videos;
    SimpleExoPlayer exoPlayer;
    /**
     * Playlist handed to exoPlayer; init replaces it with an empty list, and loadVideos appends
     * one item when the type is file.
     */
    private List<MediaItem> mediaItem;
    private DialogProgress prg;
    /**
     * Draw time: starts as the next_date extra and is replaced by the server timestamp once a new
     * result arrives. The poller subtracts current_timestamp, which is in epoch seconds, so both
     * must use the same unit.
     */
    private long current_record_timestamp = 0l;
    /**
     * Starts as the timestamp extra; every poll tick overwrites it with the current epoch seconds.
     */
    private long current_timestamp = 0l;
    /**
     * While false, the poller fetches every 5 s; once true, it checks the countdown every second
     * instead. Nothing here sets it back to false.
     */
    private boolean is_get = false;
    private boolean is_result = false;
    /**
     * Set by loadVideos to "file" or "youtube". The lifecycle methods play and pause exoPlayer
     * only when this is "file"; onDestroy releases it either way.
     */
    private String w_player = "";
    /**
     * The data extra. When it is present and is neither empty nor the text null, init parses it
     * instead of requesting the liveTv URL.
     */
    private String tv_data = "";
    /**
     * Created by checkIfResult; both stay null until then, so the lifecycle methods test them
     * before posting or removing.
     */
    private Handler handler;
    private Runnable runnable;
    /**
     * Result count from the server. It widens the launch window by 16 s per result and must be
     * above 0 for NumberSpinner to open.
     */
    private int total_ps = 0;
    /**
     * Result data from the server, passed on unchanged as the data extra to NumberSpinner.
     */
    private String data = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        try {
            // getSupportActionBar returns null when the theme has no action bar; the exception is
            // swallowed so the screen still builds.
            getSupportActionBar().hide();
        } catch (NullPointerException e) {}

        videos = new ArrayList<>();
        // Built here because loadVideos, the lifecycle methods and onDestroy all use exoPlayer.
        exoPlayer = new SimpleExoPlayer.Builder(ActivityVideo.this).build();

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        exoView = findViewById(R.id.exo);

        Intent i = getIntent();
        // Both default to 0 when the extra is missing.
        current_record_timestamp = i.getLongExtra("next_date", 0l);
        current_timestamp = i.getLongExtra("timestamp", 0l);
        if(i.hasExtra("data")){
            tv_data = i.getStringExtra("data");
        }
        // prg must exist before init, since init may call loadVideos directly with the intent
        // data, and loadVideos dismisses prg first.
        prg = new DialogProgress(ActivityVideo.this);
        init();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Picks up the result polling that onStop removed.
        if(handler != null && runnable != null){
            handler.removeCallbacks(runnable);
            handler.post(runnable);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // w_player stays empty until loadVideos sets it, so the player is left alone until a
            // file video is set up.
            if(!w_player.isEmpty() && w_player.equals("file")){
                exoPlayer.play();
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            if(!w_player.isEmpty() && w_player.equals("file")) {
                exoPlayer.pause();
            }
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            if(!w_player.isEmpty() && w_player.equals("file")) {
                exoPlayer.pause();
            }
        }

        // Stops the poller while the screen is hidden; onStart reposts it.
        if(handler != null && runnable != null){
            handler.removeCallbacks(runnable);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            if(!w_player.isEmpty() && w_player.equals("file")) {
                exoPlayer.release();
            }
        }
        // Opens Home with fromback set to home. The poller is removed first so it cannot open
        // NumberSpinner after this screen is left.
        Intent i = new Intent(ActivityVideo.this, Home.class);
        i.putExtra("fromback", "home");
        if(handler != null && runnable != null){
            handler.removeCallbacks(runnable);
        }
        startActivity(i);
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released whatever w_player holds, which covers the youtube and no-data cases where the
        // player was built but never prepared.
        exoPlayer.release();
    }

    /**
     * Starts a task on this thread's looper that reposts itself. In fetch mode it requests
     * getLiveResult and reposts after 5 s; a response whose new field is yes stores the draw
     * timestamp and data, then switches to countdown mode. In countdown mode it reposts every
     * second until the draw falls inside the window, then opens NumberSpinner if total_ps is above
     * 0 and stops reposting.
     */
    private void checkIfResult(){
        handler = new Handler();
        runnable = new Runnable() {
            public void run() {
                TimeZone tz = TimeZone.getTimeZone("Asia/Bangkok");
                // This changes the process-wide default time zone.
                TimeZone.setDefault(tz);
                Calendar cal = Calendar.getInstance();
                cal.setTimeZone(tz);
                final Date date2 = cal.getTime();
                // Date.getTime is epoch milliseconds in any zone, so the zone settings above do
                // not change this value; dividing by 1000 gives seconds.
                current_timestamp = date2.getTime() / 1000;
                if (!is_get){
                    Common common = new Common();
                    common.context = getApplicationContext();
                    String url = common.getUrl("getLiveResult");
                    common.HttpRequest(url, null, new RequestInterface() {
                        @Override
                        public void onRequestFinished(String result) {
                            try {
                                JSONObject js = new JSONObject(result);
                                String rs = js.getString("new");
                                String nx_time = js.getString("timestamp");
                                // Updated on every response, even when new is not yes.
                                total_ps = Integer.parseInt(js.getString("total_result"));
                                // Only the exact string yes switches modes; any other value leaves
                                // is_get false, so the next tick fetches again.
                                if(rs.equals("yes")){
                                    data = js.getString("data");
                                    is_result = true;
                                    long next_timestamp = Long.parseLong(nx_time);
                                    // The server's draw time replaces the next_date extra for the
                                    // countdown.
                                    current_record_timestamp = next_timestamp;
                                    is_get = true;
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // The 5-second repost does not depend on the response; the switch to countdown
                    // mode depends on is_get being set before a later tick.
                    handler.postDelayed(this, 5000);
                }else{
                    // Window check in seconds. With total_ps 5 the limit is 5 * 16 + 36 = 116, so
                    // a draw at 1000 and a current time of 900 give 100 <= 116, and the spinner
                    // launches. Math.abs lets times after the draw count as well, as long as they
                    // are within the limit.
                    long cr_time = Math.abs(current_record_timestamp - current_timestamp);
                    long chkr = (total_ps * 16) + 36;
                    Log.i("LOG_CUR_TIME", Long.toString(cr_time));
                    if(cr_time <= chkr) {
                        // With no results the poller still stops, and this screen stays open.
                        if( total_ps > 0 ){
                            Intent mainIntent = new Intent(ActivityVideo.this, NumberSpinner.class);
                            mainIntent.putExtra("draw_time", current_record_timestamp);
                            mainIntent.putExtra("current_time", current_timestamp);
                            mainIntent.putExtra("data", data);
                            startActivity(mainIntent);
                            // finish removes this screen, so going back from NumberSpinner does
                            // not return here.
                            finish();
                        }
                        handler.removeCallbacks(this);
                    }else{
                        handler.postDelayed(this, 1000);
                    }
                }
            }
        };
        handler.post(runnable);
    }

    /**
     * Shows the player view for file and hides it for youtube; any other type leaves it as it is.
     */
    private void SetPlayer(String type){
        if( type.equals("file") ){
            exoView.setVisibility(View.VISIBLE);

        }else if( type.equals("youtube") ) {
            exoView.setVisibility(View.GONE);
        }
    }

    private void init(){
        // A fresh list, so loadVideos appends to an empty playlist.
        mediaItem = new ArrayList<>();
        final Common common = new Common();
        common.context = getApplicationContext();
        String url = common.getUrl("liveTv");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // The text null is tested as well as empty, so a literal null extra also leads to the
            // network request.
            if( tv_data != null && !tv_data.isEmpty() && !tv_data.equals("null") ){
                loadVideos(tv_data);
            }else{
                common.HttpRequest(url, null, new RequestInterface() {
                    @Override
                    public void onRequestFinished(String result) {
                        loadVideos(result);
                    }
                });
            }

        }
        // Polling starts at once, without waiting for the video data to load.
        checkIfResult();
    }
    /**
     * Refreshes the date and 12-hour time labels every second in Bangkok time, until the activity
     * is destroyed.
     */
    private void setDateTime(){
        final TextView __date = findViewById(R.id.txtDate);
        final TextView __time = findViewById(R.id.txtTime);
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Bangkok"));
                Date currentLocalTime = cal.getTime();
                DateFormat date_1 = new SimpleDateFormat("dd/MM/yyyy");
                date_1.setTimeZone(TimeZone.getTimeZone("Asia/Bangkok"));
                String localTime = date_1.format(currentLocalTime);
                DateFormat date_2 = new SimpleDateFormat("hh:mm:ss a");
                date_2.setTimeZone(TimeZone.getTimeZone("Asia/Bangkok"));
                String localTime_2 = date_2.format(currentLocalTime);
                __date.setText(localTime);
                __time.setText(localTime_2);
                if (!isDestroyed()) {
                    handler.postDelayed(this, 1000);
                }
            }
        };
        handler.post(r);
    }
    private void loadVideos(String result) {
        // Dismissed before parsing, so the dialog closes even when the JSON is bad.
        prg.dismiss();
        JSONObject object;
        try {
            object = new JSONObject(result);
            // Without msg, only the date and time clock is set up.
            if (object.has("msg")) {
                JSONObject data = object.getJSONObject("msg");
                JSONObject _dt = data.getJSONObject("data");
                String dtype = _dt.getString("type");
                // Throws JSONException when videos is absent or not an array; control then jumps
                // to the catch and skips the ticker and player setup.
                _dt.getJSONArray("videos");
                JSONObject draw = data.getJSONObject("draw");
                String txt = "";
                // Only a draw with an id builds this text: eight spaces, the date, " > ", then
                // each winner field that is neither empty nor the text null, with its label and a
                // " | " separator. A missing winner key throws JSONException and skips the rest of
                // the setup.
                if(draw.has("id")){
                    String date = draw.getString("date");
                    txt = txt + "        ";
                    txt = txt + date;
                    txt = txt + "  >  ";
                    //first prize
                    String p1 = draw.getString("gold_winner");
                    if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ) {
                        if( !p1.isEmpty() && p1 != null && !p1.equals("null") ){
                            txt = txt + "" + "\u0E23\u0E32\u0E07\u0E27\u0E31\u0E25\u0E17\u0E35\u0E48 1:- ";
                            txt = txt + p1 + " | ";
                        }
                    }
                    //first prize

                    //silver prize 1
                    String p2 = draw.getString("silver_winner_1");
                    if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ) {
                        if( !p2.isEmpty() && p2 != null && !p2.equals("null") ){
                            txt = txt + "" + "\u0E23\u0E32\u0E07\u0E27\u0E31\u0E25\u0E17\u0E35\u0E48 2:- ";
                            txt = txt + p2 + " | ";
                        }
                    }
                    //silver prize 1

                    //silver prize 2
                    String p3 = draw.getString("silver_winner_2");
                    if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ) {
                        if( !p3.isEmpty() && p3 != null && !p3.equals("null") ){
                            txt = txt + "" + "\u0E23\u0E32\u0E07\u0E27\u0E31\u0E25\u0E17\u0E35\u0E48 3:- ";
                            txt = txt + p3 + " | ";
                        }
                    }
                    //silver prize 2

                    //silver prize 3
                    String p4 = draw.getString("silver_winner_3");
                    if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ) {
                        if( !p4.isEmpty() && p4 != null && !p4.equals("null") ){
                            txt = txt + "" + "\u0E23\u0E32\u0E07\u0E27\u0E31\u0E25\u0E17\u0E35\u0E48 4:- ";
                            txt = txt + p4 + " | ";
                        }
                    }
                    //silver prize 3

                    //silver prize 4
                    String p5 = draw.getString("silver_winner_4");
                    if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ) {
                        if( !p5.isEmpty() && p5 != null && !p5.equals("null") ){
                            txt = txt + "" + "\u0E23\u0E32\u0E07\u0E27\u0E31\u0E25\u0E17\u0E35\u0E48 5:- ";
                            txt = txt + p5 + " | ";
                        }
                    }
                    //silver prize 4

                    //silver prize 5
                    String p6 = draw.getString("silver_winner_5");
                    if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ) {
                        if( !p6.isEmpty() && p6 != null && !p6.equals("null") ){
                            txt = txt + "" + "\u0E23\u0E32\u0E07\u0E27\u0E31\u0E25\u0E17\u0E35\u0E48 6:- ";
                            txt = txt + p6 + " | ";
                        }
                    }
                    //silver prize 5
                }

                String txt1 = "Thailand Lottery TV \u0e14\u0e39\u0e1c\u0e25\u0e23\u0e32\u0e22\u0e27\u0e31\u0e19\u0e41\u0e25\u0e30\u0e1c\u0e25\u0e27\u0e31\u0e19\u0e19\u0e35\u0e49\u0e2a\u0e14\u0e17\u0e32\u0e07\u0e0a\u0e48\u0e2d\u0e07\u0e19\u0e35\u0e49 \u0e14\u0e32\u0e27\u0e19\u0e4c\u0e42\u0e2b\u0e25\u0e14 Thailand Lottery TV \u0e08\u0e32\u0e01 play store \u0e40\u0e14\u0e35\u0e22\u0e27\u0e01\u0e31\u0e19\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e14\u0e39\u0e1c\u0e25\u0e2a\u0e14\u0e41\u0e25\u0e30\u0e41\u0e1a\u0e48\u0e07\u0e1b\u0e31\u0e19\u0e01\u0e31\u0e1a\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e19 \u0e46 \u0e17\u0e38\u0e01\u0e04\u0e19\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e43\u0e2b\u0e49\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e19 \u0e46 \u0e17\u0e38\u0e01\u0e04\u0e19\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e40\u0e2b\u0e47\u0e19\u0e1c\u0e25\u0e2a\u0e14\u0e41\u0e25\u0e30\u0e44\u0e14\u0e49\u0e23\u0e31\u0e1a\u0e23\u0e32\u0e07\u0e27\u0e31\u0e25\u0e21\u0e32\u0e01\u0e21\u0e32";

                /* status */
                TextView ticker = findViewById(R.id.draws);
                // A TextView runs a marquee only while it is selected, so this is needed if the
                // layout sets marquee ellipsizing.
                ticker.setSelected(true);
                ticker.setText(txt1);
                /* status */
                if( dtype.equals("file") ){
                    Uri uri = Uri.parse("https://video-host.example/videos/mblank.mp4");
                    Log.i("LOG_VIDEO", uri.toString() );
                    MediaItem im = MediaItem.fromUri(uri);
                    mediaItem.add(im);
                    w_player = "file";
                    SetPlayer("file");
                    exo_player();
                }
                else if( dtype.equals("youtube") ){
                    w_player = "youtube";
                }
            }
        } catch (JSONException e) {
            Log.i("LOGERROR", e.getMessage());
            e.printStackTrace();
        }
        // Runs after the try, so the clock starts even when parsing failed.
        setDateTime();
    }

    /**
     * Returns a start offset in milliseconds. It counts seconds elapsed since the start of the
     * month in Bangkok time, wrapped into a 12000-second cycle. Example: day 2 at 01:00:00
     * gives 86400 + 3600 = 90000, and 90000 % 12000 = 6000, so the result is 6,000,000 ms.
     */
    private long getSeek(){
        // Only the day of month and the time of day are formatted, so the offset takes no account
        // of month or year and starts again from day 1 each month.
        SimpleDateFormat sdf = new SimpleDateFormat("dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Bangkok"));
        String currentDateandTime = sdf.format(new Date());
        String[] sp = currentDateandTime.split(" ");
        String day = sp[0];
        String times = sp[1];
        String[] t = times.split(":");
        String h = t[0];
        String m = t[1];
        String s = t[2];
        // The day of month starts at 1, so day 1 adds 0 seconds.
        long prev_days = (Long.parseLong(day) - 1) * 86400;
        long today_hours = Long.parseLong(h) * 3600;
        long today_min = Long.parseLong(m) * 60;
        long today_sec = Long.parseLong(s);
        long seek = prev_days + today_hours + today_min + today_sec;
        playVideo = 0;
        long first_seek = 0;
        // Below 12000 both branches give the same value, so the modulo alone sets the result.
        if( seek <= 11990 ){
            first_seek = seek;
        }else{
            first_seek = seek % 12000;
        }
        return first_seek * 1000;
    }
    private void exo_player(){
        exoView.setControllerAutoShow(false);
        try {

            // The offset is taken before prepare, so it reflects the clock at setup time.
            long seek = getSeek();

            exoPlayer.setMediaItems(mediaItem);
            exoPlayer.prepare();
            exoPlayer.play();
            exoView.setPlayer(exoPlayer);
            exoPlayer.setPlayWhenReady(true);
            // Seeks to item playVideo at the millisecond offset from getSeek.
            exoPlayer.seekTo(playVideo, seek);
            exoView.setKeepScreenOn(true);
            exoView.setShowBuffering(PlayerView.SHOW_BUFFERING_ALWAYS);

        }catch (Exception e){
            Log.e("TAG", "Error : " + e.toString());
        }
    }
    // Starts another video.
    private void startOtherVid(Uri videoUri) {


        // clear current video
        video.stopPlayback();

        // assign new video
        video.setVideoURI(videoUri);

        // The indeterminate dialog stays up until the VideoView reports it is prepared; then
        // playback starts.
        final ProgressDialog progDailog = ProgressDialog.show(
                this, "Please wait ...", "Retrieving data ...", true);
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                progDailog.dismiss();
                video.start();
            }
        });
    }
    // Builds an android.resource URI for a raw resource id.
    public static Uri getUriFromRawFile(Context context,int rawResourceId)
    {
        // The package name becomes the authority and the numeric id the path, a URI form that
        // VideoView and MediaPlayer can open.
        return new Uri.Builder().scheme(
                ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(context.getPackageName())
                .path("" + rawResourceId)
                .build();
    }
}
