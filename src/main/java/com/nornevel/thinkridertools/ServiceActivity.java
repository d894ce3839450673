/*
 * Shows the user agreement page in a WebView and records acceptance in the UserAgreement
 * preferences as status "1". Launched with isMain true, it only displays the text behind a back
 * button. Otherwise onResume checks the saved status: once accepted, the first resume opens
 * MainActivity and later resumes finish this screen.
 */
package com.nornevel.thinkridertools;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class ServiceActivity extends Activity{

    public static String USERAGREEMENT = "UserAgreement";
    private Button m_agreeButton,m_refuseButton;
    private RelativeLayout m_agreeRelative;
    private boolean m_isMainIn = false;
    /**
     * True only until the first non-main onResume, so checkLoginStatus can tell the launch apart
     * from a return from MainActivity.
     */
    private boolean m_isStartApp = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_service);
        super.onCreate(savedInstanceState);

        WebView webView = (WebView) findViewById(R.id.main_webview_agree);
        webView.loadUrl(getString(R.string.STR_ID_MAIN_TEXT));

        m_agreeButton = (Button) findViewById(R.id.main_button_agree);
        m_refuseButton = (Button) findViewById(R.id.main_button_refuse);

        m_isMainIn = getIntent().getBooleanExtra("isMain",false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (m_isMainIn){
            m_agreeButton.setText(getString(R.string.STR_ID_MAIN_BACK));
            m_refuseButton.setVisibility(View.GONE);
        }else {
            checkLoginStatus();
            // Cleared after the check, so a later resume, such as coming back from MainActivity,
            // finishes this screen instead of opening MainActivity again.
            m_isStartApp = false;
        }
    }

    /**
     * Handles both buttons, told apart by view id.
     */
    public void onClick(View v) {
        if (v.getId() ==  R.id.main_button_refuse){
            Toast.makeText(this,this.getString(R.string.STR_ID_MAIN_REFUSEINFO),Toast.LENGTH_SHORT).show();
            // Finishes 1.5 s after the toast is shown; the Timer cancels itself after its single
            // task.
            final Timer timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    ServiceActivity.this.finish();
                    timer.cancel();
                }
            };

            timer.schedule(timerTask,1500);
        }else if(v.getId() ==  R.id.main_button_agree){
            SharedPreferences sharedPreferences = getSharedPreferences(USERAGREEMENT, Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("status","1");
            // commit writes synchronously, so the status is stored before MainActivity starts or
            // this screen closes.
            editor.commit();

            if (m_isMainIn){
                finish();
            }else {
                // This screen stays in the back stack; on return, onResume finds status "1" with
                // m_isStartApp false and finishes it.
                Intent intent = new Intent(ServiceActivity.this,MainActivity.class);
                startActivity(intent);
            }
        }
    }

    private void checkLoginStatus(){
        SharedPreferences sharedPreferences = getSharedPreferences(USERAGREEMENT, Activity.MODE_PRIVATE);
        // A missing status reads as an empty string, which counts as not accepted.
        String str = sharedPreferences.getString("status","");

        if (str.equals("1")){
            m_agreeButton.setText(getString(R.string.STR_ID_MAIN_BACK));
            m_refuseButton.setVisibility(View.GONE);

            if (m_isStartApp){
                Intent intent = new Intent(ServiceActivity.this,MainActivity.class);
                startActivity(intent);
            }else {
                finish();
            }
        }else {
            m_agreeButton.setText(getString(R.string.STR_ID_MAIN_AGREE));
            m_refuseButton.setVisibility(View.VISIBLE);
        }
    }
}
