package com.nornevel.thinkridertools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Hub of the K-value backup: the download button opens KValueActivity, which reads the K values
 * from a sensor and stores them; the upload button opens ReplaceActivity, which writes the stored
 * values to another sensor. Both answer 302 once their result screen has finished, and this
 * screen then closes too.
 */
public class BackupActivity extends Activity {

    private static final int BACKUP_REQUEST_CODE = 302;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_backup);
        super.onCreate(savedInstanceState);
    }

    public void onClick(View view) {
        if (view.getId() == R.id.backup_button_down) {
            startActivityForResult(new Intent(this, KValueActivity.class), BACKUP_REQUEST_CODE);
        } else if (view.getId() == R.id.backup_button_up) {
            startActivityForResult(new Intent(this, ReplaceActivity.class), BACKUP_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == BACKUP_REQUEST_CODE && resultCode == 302) {
            finish();
        }
    }
}
