/*
 * Shows the About screen, with a title bar, the installed app's version name taken from
 * PackageManager, and a fixed description string.
 */
package com.selmetra.merchantclient.main.mine.about;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.selmetra.merchantclient.R;
import com.selmetra.merchantclient.common.application.TitleStyle;
import com.selmetra.merchantclient.common.base.BaseActivity;

public class AboutActivity extends BaseActivity{
    private TextView versionText;
    private TextView detailText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_mine_about_activity);
        initTitle(TitleStyle.LEFT, R.string.about_app);

        versionText = (TextView) findViewById(R.id.tv_version);
        detailText = (TextView) findViewById(R.id.tv_detail);

        versionText.setText(getVersionName());
        detailText.setText(R.string.about);
        // Taps on the title's left area go to this activity's own click handling.
        titleLeftLayout.setOnClickListener(this);
    }

    /**
     * Reads this app's own package info and puts a fixed label before versionName; if the lookup
     * fails, the result is an empty string and the version text stays blank.
     */
    private String getVersionName() {
        String version = "";
        try {
            // ---get the package info---
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            version = "版本号：" + pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

}
