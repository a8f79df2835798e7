/*
 * Takes feedback text and appends it to the "feedback" preference, one entry per line, then thanks
 * the user and closes. Blank input only shows a toast.
 */
package com.ixbetec.mixiang;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixbetec.mixiang.untils.MySharedPreferences;

/**
 * Keeps the feedback on the device, after what is kept there already.
 */
public class FeedBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedbacklayout);
        final EditText feedback = findViewById(R.id.feedback_text);
        findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = feedback.getText().toString().trim();
                if (text.isEmpty()) {
                    Toast.makeText(FeedBackActivity.this, "请输入您的意见", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Read before writing, so earlier entries are kept and not replaced.
                String kept = (String) MySharedPreferences.getParam(FeedBackActivity.this, "feedback", "");
                // The first entry is stored alone and later ones follow a newline: "more soups"
                // and then "less ads" give "more soups\nless ads".
                MySharedPreferences.setParam(FeedBackActivity.this, "feedback", kept.isEmpty() ? text : kept + "\n" + text);
                Toast.makeText(FeedBackActivity.this, "感谢您的反馈!", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
