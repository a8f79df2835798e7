package com.ixbetec.mixiang;

import android.app.Activity;
import android.os.Bundle;

/**
 * A profile entry with nothing to show yet, titled by its "title" extra.
 */
public class MoreNodataActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.morenodatalayout);
        setTitle(getIntent().getStringExtra("title"));
    }
}
