/*
 * Runs a timed sequence of onUpdate callbacks for subclass activities while the activity is
 * resumed. Each tick posts a fresh runnable 1 ms later and raises the tick counter rn; the stage
 * value mn is rn / 1000, so it rises by one every 1000 ticks. Lines "1" to "6" each get a first
 * phase with draw set to true, then a second phase whose opening stage sets is_start. At stage 299
 * or later, line "7" is reported and the chain stops. rn is never reset, so after a pause the
 * sequence continues from where it stopped.
 */
package com.rensalia.app;

import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Random;

public abstract class AnimBase extends AppCompatActivity {

    /**
     * Seeded from the clock when the class loads and shared by all subclasses.
     */
    protected static final Random RANDOM = new Random(System.currentTimeMillis());

    private boolean resumed;
    private Handler handler = new Handler();
    private int rn = 1;
    private String line_n = "1";
    @Override
    protected void onResume() {
        super.onResume();

        resumed = true;
       handler.postDelayed(createRunnable(), 0L);
    }
    private Runnable createRunnable() {
        return new Runnable() {
            @Override
            public void run() {

                // rn/1000 is integer division, so Math.round has no effect: rn 999 gives 0, which
                // matches no stage, and rn 18000 gives 18.
                int mn = Math.round(rn/1000);
                Log.i("LOG_RN", Integer.toString(mn));
                // First phase of each line
                if(mn>=1 && mn<=17){
                    onUpdate("1", true, false);
                }
                else if(mn>=49 && mn<=65){
                    onUpdate("2", true, false);
                }
                else if(mn>=97 && mn<=113){
                    onUpdate("3", true, false);
                }
                else if(mn>=145 && mn<=161){
                    onUpdate("4", true, false);
                }
                else if(mn>=193 && mn<=209){
                    onUpdate("5", true, false);
                }
                else if(mn>=241 && mn<=257){
                    onUpdate("6", true, false);
                }

                // Second phase of each line; its first tick is flagged as the start
                if(mn>=18 && mn<=48){
                    // is_start stays true for all 1000 ticks of stage 18, not only the first; the
                    // same holds for stages 66, 114, 162, 210 and 258.
                    if(mn==18){
                        onUpdate("1", false, true);
                    }else{
                        onUpdate("1", false, false);
                    }

                }
                else if(mn>=66 && mn<=96){
                    if(mn==66){
                        onUpdate("2", false, true);
                    }else{
                        onUpdate("2", false, false);
                    }
                }
                else if(mn>=114 && mn<=144){
                    if(mn==114){
                        onUpdate("3", false, true);
                    }else{
                        onUpdate("3", false, false);
                    }
                }
                else if(mn>=162 && mn<=192){
                    if(mn==162){
                        onUpdate("4", false, true);
                    }else{
                        onUpdate("4", false, false);
                    }
                }
                else if(mn>=210 && mn<=240){
                    if(mn==210){
                        onUpdate("5", false, true);
                    }else{
                        onUpdate("5", false, false);
                    }
                }
                else if(mn>=258 && mn<=298){

                    if(mn==258){
                        onUpdate("6", false, true);
                    }else{
                        onUpdate("6", false, false);
                    }
                }
                // Not posting another runnable ends the chain. Because the chain ends here, line
                // "7" is reported once per resume; a later onResume reports it again, since rn
                // stays at 299 or above.
                if(mn>=299){
                    onUpdate("7", false, false);
                    handler.removeCallbacks(createRunnable());
                }
                else{
                    handler.postDelayed(createRunnable(), 1);
                }
                // The counter rises after dispatch, so the first tick uses rn = 1 and stage 0.
                rn = rn+1;
            }
        };

    }


    @Override
    protected void onPause() {
        resumed = false;
        // Each tick posts a new runnable, so all of them go; onResume starts one chain again.
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }
    /**
     * Returns a digit "0" to "9" picked evenly by nextInt(10); the result does not depend on n.
     */
    protected String getRandomNumber(int n) {
        final int t = 0;
        int t2;
        t2 = 9;


        int number = new Random().nextInt((t2 - t) + 1) + t;
        return Integer.toString(number);

    }

    /**
     * Called on the main thread with timerId "1" to "7"; draw is true only during a line's first
     * phase.
     */
    protected abstract void onUpdate(String timerId, boolean draw, boolean is_start);
}
