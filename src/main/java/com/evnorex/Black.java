/*
 * Shows a watch face of rotating images plus date text on a wearable layout. onCreate loads two
 * fonts from assets, then waits for the WatchViewStub to inflate before it looks up views, applies
 * the fonts, sets init and starts the timer. Each second the timer posts work to the main thread,
 * which reads the current time and rotates the images and fills the text fields. The lifecycle
 * methods check init so they never touch views or the timer before inflation.
 */
package com.evnorex;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.wearable.view.WatchViewStub;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class Black extends Activity{

    Typeface light;
    Typeface semibold;

    ImageView hourPointer;
    ImageView hourPointer2;
    ImageView minuteDial;
    ImageView secondDot;
    TextView dateTV;
    TextView monthTV;
    TextView dayTV;

    boolean init;
    Timer tick;
    /**
     * Index 0 is blank because Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday,
     * while months is indexed by Calendar.MONTH, which runs from 0 to 11.
     */
    String [] days = {"","SUNDAY","MONDAY","TUESDAY","WEDNESDAY","THURSDAY","FRIDAY","SATURDAY"};
    String[] months = {"JAN","FEB","MAR","APR","MAY","JUN","JUL","AUG","SEP","OCT","NOV","DEC"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black);

        light = Typeface.createFromAsset(getResources().getAssets(), "light.ttf");
        semibold = Typeface.createFromAsset(getResources().getAssets(), "sb.ttf");

        init = false;
        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {

                hourPointer = (ImageView) findViewById(R.id.black_hour_pointer);
                hourPointer2 = (ImageView) findViewById(R.id.black_hour_pointer_2);
                minuteDial = (ImageView) findViewById(R.id.black_minute_dial);
                secondDot = (ImageView) findViewById(R.id.black_second_dot);

                dateTV = (TextView)findViewById(R.id.black_date);
                monthTV = (TextView)findViewById(R.id.black_month);
                dayTV = (TextView)findViewById(R.id.black_day);

                dateTV.setTypeface(semibold);
                monthTV.setTypeface(light);
                dayTV.setTypeface(light);

                // Set only after every view is found, so the lifecycle callbacks can safely use
                // secondDot and tick.
                init = true;
                updateDisplay();
            }
        });

    }
    private void updateDisplay() {
        tick= new Timer();
        tick.schedule(new TimerTask() {

            @Override
            public void run() {
                // The timer runs on a background thread, so the view changes are posted to the
                // main looper.
                Handler refresh = new Handler(Looper.getMainLooper());
                refresh.post(new Runnable() {
                    public void run(){
                        Calendar c = Calendar.getInstance();
                        // HOUR uses the 12-hour clock, 0 to 11, so hour * 30 spans 0 to 330
                        // degrees.
                        int hour = c.get(Calendar.HOUR);
                        int minute = c.get(Calendar.MINUTE);
                        int second = c.get(Calendar.SECOND);

                        float rotSec = second * 6.0f;
                        float rotHour = hour * 30;
                        // The minute dial turns against the hour offset, so at 3:15 rotHour is 90
                        // and rotMin is 90 - 90 = 0.
                        float rotMin = rotHour + (-minute * 6);
                        hourPointer.setRotation(rotHour);
                        hourPointer2.setRotation(rotHour);
                        minuteDial.setRotation(rotMin);
                        secondDot.setRotation(rotSec);

                        dateTV.setText(String.valueOf(c.get(Calendar.DATE)));
                        monthTV.setText(months[c.get(Calendar.MONTH)]);
                        dayTV.setText(days[c.get(Calendar.DAY_OF_WEEK)]);
                    }
                });
            }
        }, 0, 1000);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if(init){
            secondDot.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        if(init){
            // Only the dot is hidden, and the timer keeps ticking while paused.
            secondDot.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(init){
            // The timer exists only once init is true.
            tick.cancel();
        }
    }
}
