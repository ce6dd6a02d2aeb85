/*
 * Opens the app's private SharedPreferences file and returns it, or an editor on it. The file is
 * named after the process name from the package's ApplicationInfo. Both methods pass on
 * NameNotFoundException from the package lookup.
 */
package es.telsania.mobile.android.preferences;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PreferencesUtil {

	public static SharedPreferences.Editor getSharedPreferencesEditor(Application application)
			throws PackageManager.NameNotFoundException {
		SharedPreferences mPrefs = getSharedPreferences(application);

		SharedPreferences.Editor mPrefsEditor = mPrefs.edit();
		return mPrefsEditor;
	}

	public static SharedPreferences getSharedPreferences(Application application)
			throws PackageManager.NameNotFoundException {
		PackageManager m = application.getPackageManager();
		String packageName = application.getPackageName();
		ApplicationInfo p = m.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
		// Naming the file by process name means every caller in the same process reads and writes
		// one shared file.
		SharedPreferences mPrefs = application.getSharedPreferences(p.processName, Context.MODE_PRIVATE);
		return mPrefs;
	}

}
