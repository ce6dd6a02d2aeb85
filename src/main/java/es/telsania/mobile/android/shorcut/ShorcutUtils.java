/*
 * Asks the launcher to add a home-screen shortcut that starts the calling activity. It then sets a
 * flag in the preferences from PreferencesUtil, so later calls skip the broadcast.
 */
package es.telsania.mobile.android.shorcut;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Parcelable;

import es.telsania.mobile.android.preferences.PreferencesUtil;

public class ShorcutUtils {

	private static final String SHORCUT_INSTALLED = "SHORCUT_INSTALLED";

	public static void setupShortcut(Activity activity, String shorcutName,
			int resourceId) throws PackageManager.NameNotFoundException {

		SharedPreferences mPrefs = PreferencesUtil
				.getSharedPreferences(activity.getApplication());

		boolean installed = mPrefs.getBoolean(SHORCUT_INSTALLED, false);
		if (!installed) {
			Intent shortcutIntent = new Intent();
			// The target is the runtime class of the calling activity, so tapping the shortcut
			// relaunches that same activity.
			shortcutIntent.setClassName(activity, activity.getClass().getName());

			final Intent intent = new Intent();

			intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shorcutName);
			Parcelable iconResource = Intent.ShortcutIconResource
					.fromContext(activity, resourceId);
			intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);

			// This is the launcher's install-shortcut action. The extras above carry the target
			// intent, the label and the icon resource.
			intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
			activity.sendBroadcast(intent);

			// The flag is written after sending, whether or not any launcher handled the
			// broadcast. commit writes it to disk before returning.
			SharedPreferences.Editor mPrefsEditor = mPrefs.edit();
			mPrefsEditor.putBoolean(SHORCUT_INSTALLED, true);
			mPrefsEditor.commit();
		}
	}

}
