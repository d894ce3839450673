/*
 * Shows the outcome of an operation passed in as the isSucceed extra. On success it fills the
 * progress circle, swaps in the success image and text, and counts 3, 2, 1 on the back text before
 * finishing with result code 401. On failure the circle stays at 0 and the user leaves through
 * backAction. One Timer carries all countdown tasks, and onDestroy cancels it so no pending tick
 * runs after the screen is gone.
 */
package com.nornevel.thinkridertools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornevel.thinkridertools.Chart.CircelChart;

import java.util.Timer;
import java.util.TimerTask;

public class SetResultActivity extends Activity{

    private CircelChart m_circelView;
    private TextView m_backText;
    private String m_timeString;
    private Timer m_timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        Intent intent = getIntent();
        boolean isSucceed = intent.getBooleanExtra("isSucceed",false);
        
        m_circelView = (CircelChart) findViewById(R.id.result_progress_circel);
        // Starts at 0, which is the value a failed result keeps.
        m_circelView.setProgress(0.0f);

        if (isSucceed){
            m_circelView.setProgress(100.0f);

            ((ImageView)findViewById(R.id.result_image_result)).setImageResource(R.mipmap.img_succeed);
            ((TextView)findViewById(R.id.result_text_result)).setText(R.string.STR_ID_RESULT_SUCCEED);
            ((Button)findViewById(R.id.result_button_back)).setVisibility(View.INVISIBLE);
            m_backText = (TextView) findViewById(R.id.result_text_back);
            m_backText.setVisibility(View.VISIBLE);

            m_timeString = getString(R.string.STR_ID_RESULT_PUSH);
            m_backText.setText("3 " + m_timeString );

            // countdown text each second, then return to the caller
            for (int i = 0; i < 4; i++) {
                // Tasks fire at i * 1000 ms, that is at 0, 1000, 2000 and 3000 ms; ticks 0 to 2
                // show 3, 2 and 1, and tick 3 returns.
                final int tick = i;
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Timer tasks run on the Timer's thread, so the text updates and finish
                        // are posted to the UI thread.
                        SetResultActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (tick == 0){
                                    m_backText.setText("3 " + m_timeString );
                                }else if (tick == 1) {
                                    m_backText.setText("2 " + m_timeString );
                                }else if (tick == 2) {
                                    m_backText.setText("1 " + m_timeString );
                                }else if (tick == 3) {
                                    Intent restartIntent = new Intent();
                                    // Result code 401 with an empty intent is what the caller
                                    // receives when the countdown ends.
                                    setResult(401,restartIntent);
                                    SetResultActivity.this.finish();
                                }

                            }
                        });
                    }
                };

                // Created on the first pass only, so all four tasks share one Timer and a single
                // cancel stops them all.
                if (m_timer == null) {
                    m_timer = new Timer();
                }
                m_timer.schedule(timerTask,i * 1000);

            }


        }

    }

    @Override
    protected void onDestroy() {
        // Cancels any pending ticks, so leaving early does not trigger the later setResult and
        // finish.
        if (m_timer != null) {
            m_timer.cancel();
            m_timer = null;
        }
        super.onDestroy();
    }

    public void backAction(View view) {
        // No result is set here, so the caller receives the default canceled result.
        finish();
    }
}
