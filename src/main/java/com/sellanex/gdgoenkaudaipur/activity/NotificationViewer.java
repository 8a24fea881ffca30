package com.sellanex.gdgoenkaudaipur.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sellanex.gdgoenkaudaipur.R;

/**
 * Opened from a push notification: the "type" extra is the title, the "message" extra the text.
 */
public class NotificationViewer extends Activity {

    private TextView toolbar_title, message_tv;
    private Button back_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_viewer);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        message_tv = (TextView) findViewById(R.id.message_tv);
        back_btn = (Button) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        showMessage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The notification opens this screen with SINGLE_TOP, so a later tap arrives here.
        super.onNewIntent(intent);
        setIntent(intent);
        showMessage(intent);
    }

    private void showMessage(Intent intent) {
        toolbar_title.setText(intent.getStringExtra("type"));
        message_tv.setText(intent.getStringExtra("message"));
    }
}
