/*
 * Shows an about screen whose version label reads "v " followed by this app's own versionName from
 * PackageManager; if the lookup throws NameNotFoundException, the stack trace is printed and the
 * label keeps its layout text.
 */
package com.solverex.seller.activity.my.info;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.framework.BaseTaskActivity;

public class AboutActivity extends BaseTaskActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		setCommonTitleText("关于微牛之家");
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			String version = info.versionName;
			TextView tvVersion = (TextView) findViewById(R.id.tv_version);
			tvVersion.setText("v " + version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
