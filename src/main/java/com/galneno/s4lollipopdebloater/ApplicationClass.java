/*
 * Stores the application Context and the package's version name and code in static fields when the
 * process starts, and re-runs Functions.Initialize on each configuration change so the cached
 * pixel and screen sizes follow the new display.
 */
package com.galneno.s4lollipopdebloater;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public class ApplicationClass extends Application {

	public static Context context;
	public static String APP_VERSION_INT;
	public static String APP_VERSION_CODE;

	@Override
	public void onCreate() {
		super.onCreate();
		// Functions reads this field for resources, theme, assets and system services, so those
		// helpers only work once this assignment has run.
		context = this;
		try {
			APP_VERSION_CODE = String.valueOf(this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName);
		} catch (Exception e) {}
		try {
			APP_VERSION_INT = String.valueOf(this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode);
		} catch (Exception e) {}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Functions.Initialize();
	}

	public static void ExitApplication(){
		try{ System.exit(0); } catch (Exception e){}
	}
}
