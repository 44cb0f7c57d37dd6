/*
 * NumberSpinner is a full-screen activity that plays a bundled raw clip, starting at the point
 * matching the seconds between the draw time and the current time passed in. When the clip ends,
 * it hands the data string to the live result screen and finishes. If 27 or more seconds lie
 * between the two times, it skips the clip and opens the live screen at once. The player is
 * paused, resumed and released with the activity's lifecycle.
 */
package com.rensalia.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;

import java.util.ArrayList;
import java.util.List;

public class NumberSpinner extends AppCompatActivity{

    private long current_data_time;
    private long runing_time;
    private int n = 1;
    private String EVENT_DATE_TIME = "2021-12-31 10:30:00";
    private String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private Handler handler = new Handler();
    private Handler handler_rb;
    private Runnable runnable;
    private Runnable runnable_c;
    private Runnable rc;
    private int _nc = 0;
    private String _time_string;
    private int c_dn = 9;
    private PlayerView exoView;
    @Nullable
    private SimpleExoPlayer exoPlayer = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_countdown);
        try {
            getSupportActionBar().hide();
        } catch (NullPointerException _e) {
        }

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        // Keeps the display on while the clip plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        Intent i = getIntent();
        // Both extras default to 0 when missing; if both are missing the offset is 0 and the clip
        // starts from the beginning.
        current_data_time = i.getLongExtra("draw_time",0);
        runing_time = i.getLongExtra("current_time",0);
        String data = i.getStringExtra("data");

        sendReq(data);

    }

    private void resultView(String data) {
        Intent mainIntent = new Intent(this, activitylive_new.class);
        mainIntent.putExtra("draw_time", current_data_time);
        mainIntent.putExtra("data", data);
        startActivity(mainIntent);
        finish();
    }

    private void numberPlay(final String data) {
        // Build a ExoPlayer instance
        exoPlayer = new SimpleExoPlayer.Builder(this).build();
        List<MediaItem> mediaItem = new ArrayList<>();
        RawResourceDataSource raw = new RawResourceDataSource(this);
        DataSpec spec = new DataSpec(RawResourceDataSource.buildRawResourceUri(R.raw.nmb));
        exoView = findViewById(R.id.ply);
        // The absolute difference works whichever time is later. For example, draw 1000 and
        // current 1010 give 10, so playback seeks to 10000 ms.
        long rn_time = Math.abs((current_data_time - runing_time));

        if(rn_time < 27){
            rn_time = rn_time * 1000;
            try {
                // Play the raw spinner clip, starting at the elapsed position
                exoView.setControllerAutoShow(false);
                // The raw data source is opened only to resolve the resource's Uri and is closed
                // straight away. The open can throw RawResourceDataSourceException, whose catch
                // below only prints the stack trace.
                raw.open(spec);
                MediaItem im = MediaItem.fromUri(raw.getUri());
                raw.close();
                mediaItem.add(im);
                exoPlayer.setMediaItems(mediaItem);
                exoPlayer.prepare();
                exoPlayer.play();
                exoView.setPlayer(exoPlayer);
                exoPlayer.setPlayWhenReady(true);
                // Seeks window 0 to the elapsed offset in milliseconds, after prepare.
                exoPlayer.seekTo(0,rn_time);

                exoView.setKeepScreenOn(true);
                exoView.setShowBuffering(PlayerView.SHOW_BUFFERING_ALWAYS);

                // Only STATE_ENDED acts: it opens the live screen with the same data and finishes
                // this activity.
                exoPlayer.addListener(new Player.Listener() {
                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        switch (playbackState) {
                            case Player.STATE_ENDED:
                                resultView(data);
                                break;
                            default:
                                break;
                        }
                    }
                });
            } catch (RawResourceDataSource.RawResourceDataSourceException e) {
                e.printStackTrace();
            }
        } else {
            resultView(data);
        }

    }


    /**
     * Passes the data extra to numberPlay unchanged.
     */
    private void sendReq(final String result) {
        numberPlay(result);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The player is paused on both pause and stop, plays on again on resume and is released
        // on destroy.
        if (exoPlayer != null) exoPlayer.pause();
    }
    @Override
    public void onPause() {
        super.onPause();

        if (exoPlayer != null) exoPlayer.pause();
    }
    @Override
    public void onResume() {
        super.onResume();
        if (exoPlayer != null) exoPlayer.play();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release frees the player's resources.
        if (exoPlayer != null) exoPlayer.release();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
