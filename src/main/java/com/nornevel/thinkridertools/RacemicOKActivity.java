/*
 * Shows the outcome of a run from RacemicActivity by reading the temperature and time extras and
 * printing them with °C and S units, next to fixed normal-status texts.
 */
package com.nornevel.thinkridertools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class RacemicOKActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_racemicok);
        Intent intent = getIntent();
        // A missing extra reads as 0, so the screen shows 0.0 rather than failing.
        double tem = intent.getDoubleExtra("tem", 0);
        double enterTime = intent.getDoubleExtra("enterTime", 0);

        TextView statusText = (TextView)findViewById(R.id.racemicok_text_status);
        TextView temText = (TextView)findViewById(R.id.racemicok_text_tem);
        TextView timeText = (TextView)findViewById(R.id.racemicok_text_time);
        TextView resultText = (TextView)findViewById(R.id.racemicok_text_result);

        temText.setText(String.valueOf(tem) + "°C");
        timeText.setText(String.valueOf(enterTime) + "S");
        // The status and result texts are fixed strings and do not depend on the received values.
        statusText.setText(getString(R.string.STR_ID_RACEMICOK_NORMAL));
        resultText.setText(getString(R.string.STR_ID_RACEMICOK_NORMALOK));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //返回
    public void backAction(View sender) {
        finish();
    }
}
