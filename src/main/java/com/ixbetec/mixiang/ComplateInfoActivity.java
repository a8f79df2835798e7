/*
 * Edits the stored account name. The field starts with the "uasename" preference. Submitting a
 * trimmed, non-blank name writes it back, posts a LoginEvent so listeners redraw the name, and
 * closes the screen. Blank input only shows a toast and leaves the screen open.
 */
package com.ixbetec.mixiang;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixbetec.mixiang.untils.LoginEvent;
import com.ixbetec.mixiang.untils.MySharedPreferences;

import de.greenrobot.event.EventBus;

/**
 * Changes the name shown for the logged-in account.
 */
public class ComplateInfoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complatelayout);
        final EditText name = findViewById(R.id.name_et);
        // The empty default leaves the field empty when no name has been stored yet.
        name.setText((String) MySharedPreferences.getParam(this, "uasename", ""));
        findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = name.getText().toString().trim();
                if (text.isEmpty()) {
                    Toast.makeText(ComplateInfoActivity.this, "请输入昵称", Toast.LENGTH_SHORT).show();
                    return;
                }
                MySharedPreferences.setParam(ComplateInfoActivity.this, "uasename", text);
                // Posted after the write, so a subscriber that reads "uasename" sees the new
                // value.
                EventBus.getDefault().post(new LoginEvent());
                finish();
            }
        });
    }
}
