/*
 * Shows one text view holding the app name and, on a second line, the installed version name read
 * from the package manager at creation.
 */
package com.voicenotebook.srtspeaker;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/** The app's name and version. */
public class About extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup shows a question mark instead of ending the screen.
            version = "?";
        }
        ((TextView) findViewById(R.id.about_text)).setText(getString(R.string.app_name) + "\n" + version);
    }
}
