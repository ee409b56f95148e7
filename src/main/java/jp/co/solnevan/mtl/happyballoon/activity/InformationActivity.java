/*
 * Information screen with a back button and a title. It shows the installed app's version name,
 * placed into a formatted message.
 */
package jp.co.solnevan.mtl.happyballoon.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.text.MessageFormat;

import jp.co.solnevan.mtl.happyballoon.R;

public class InformationActivity extends ContentsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        setNavigationLeft(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        }, null);
        setNavigationTitle(R.string.window_title_information);
        setContents();
    }

    private void setContents() {
        // If the package lookup fails, the version text stays as set in the layout.
        try {
            String version = getPackageManager().getPackageInfo(
                    getPackageName(), PackageManager.GET_META_DATA).versionName;
            // The version name is passed as the first argument to the format_version_info pattern.
            String versionStr = MessageFormat.format(
                    getString(R.string.format_version_info), version);
            ((TextView) findViewById(R.id.information_version_name_textview))
                    .setText(versionStr);
        } catch (PackageManager.NameNotFoundException e) {
        }
    }
}
