/*
 * Logging front end over android.util.Log. Every call writes under one tag, the simple name of
 * ConversorActivity, and only when LOG_ENABLED is true. Messages can be prefixed with the caller's
 * activity name or with the simple class name of any object. A throwable is logged as its full
 * stack-trace text.
 */
package es.telsania.utils;

import android.app.Activity;
import android.util.Log;

import es.telsania.conversor.ConversorActivity;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class LogUtils {
	public static final String LOG_TAG = ConversorActivity.class.getSimpleName();

	/**
	 * This public switch starts false, so every log call is a no-op until some code sets it to
	 * true.
	 */
	public static boolean LOG_ENABLED = false;
	
	

	/**
	 * getLocalClassName gives the activity's class name relative to the app package.
	 */
	public static String buildMessage(Activity activity, String message) {
		return "[" + activity.getLocalClassName() + "] " + message;
	}

	public static String buildMessage(String message) {
		return message;
	}

	/**
	 * Example: an object of class IOUtils with message "x" gives "[IOUtils] x".
	 */
	public static String buildMessage(Object obj, String message) {
		return "[" + obj.getClass().getSimpleName() + "] " + message;
	}

	public static void d(Object obj, String message) {
		if (LOG_ENABLED) {
			Log.d(LOG_TAG, buildMessage(obj, message));
		}
	}

	/**
	 * Java picks this overload over the Object one for an Activity argument, since it is more
	 * specific. Activities therefore get the local class name.
	 */
	public static void d(Activity activity, String message) {
		if (LOG_ENABLED) {
			Log.d(LOG_TAG, buildMessage(activity, message));
		}
	}

	public static void d(String message) {
		if (LOG_ENABLED) {
			Log.d(LOG_TAG, buildMessage(message));
		}
	}

	public static void v(Object obj, String message) {
		if (LOG_ENABLED) {
			Log.v(LOG_TAG, buildMessage(obj, message));
		}
	}

	public static void v(Activity activity, String message) {
		if (LOG_ENABLED) {
			Log.v(LOG_TAG, buildMessage(activity, message));
		}
	}

	public static void v(String message) {
		if (LOG_ENABLED) {
			Log.v(LOG_TAG, buildMessage(message));
		}
	}

	public static void w(Object obj, String message) {
		if (LOG_ENABLED) {
			Log.w(LOG_TAG, buildMessage(obj, message));
		}
	}

	public static void w(Activity activity, String message) {
		if (LOG_ENABLED) {
			Log.w(LOG_TAG, buildMessage(activity, message));
		}
	}

	public static void w(String message) {
		if (LOG_ENABLED) {
			Log.w(LOG_TAG, buildMessage(message));
		}
	}

	/**
	 * The logged message is the whole stack trace from getStackTrace, not the throwable's own
	 * message.
	 */
	public static void e(Activity activity, Throwable aThrowable) {
		if (LOG_ENABLED) {
			Log.e(LOG_TAG, buildMessage(activity, getStackTrace(aThrowable)));
		}
	}

	public static void e(Object obj, Throwable aThrowable) {
		if (LOG_ENABLED) {
			Log.e(LOG_TAG, buildMessage(obj, getStackTrace(aThrowable)));
		}
	}

	public static void e(Throwable aThrowable) {
		if (LOG_ENABLED) {
			Log.e(LOG_TAG, buildMessage(getStackTrace(aThrowable)));
		}
	}

	public static void e(String message) {
		if (LOG_ENABLED) {
			Log.e(LOG_TAG, buildMessage(message));
		}
	}

	/**
	 * Returns the Stack Trace of a Throwable
	 * 
	 * @param aThrowable
	 *            , the Throwable.
	 * @return String object with stack trace.
	 */
	public static String getStackTrace(final Throwable aThrowable) {

		// printStackTrace into a StringWriter captures the same text it would print to standard
		// error, including the chained causes.
		Writer result = new StringWriter();
		PrintWriter printWriter = new PrintWriter(result);
		aThrowable.printStackTrace(printWriter);
		return result.toString();

	}

}
