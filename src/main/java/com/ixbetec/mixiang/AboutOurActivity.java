/*
 * Shows the app's name, then " v" and the package's versionName, in the about text view, with the
 * version read from the package manager when the screen is created.
 */
package com.ixbetec.mixiang;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The app's name and version.
 */
public class AboutOurActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutlayout);
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.about_text)).setText(getString(R.string.app_name) + " v" + version);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package name should always resolve; if the lookup fails anyway,
            // creation stops with the cause wrapped.
            throw new IllegalStateException(e);
        }
    }
}
