/*
 * Holds the Android context and game key given to init in one static instance, and answers device,
 * locale, network, screen and install questions from it. Static methods give the start time, the
 * play time and fixed type codes. getInstance returns null until init runs, and each init replaces
 * the instance and restarts the play clock. The install id is kept in the "NPPrefrences" shared
 * preferences, the same file AppConfig uses for its launch flag.
 */
package com.pelverix.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.UUID;

/**
 * The host app and the device, read from the Android context given to init, for the parameters
 * the SDK sends to its servers.
 */
final class AppInfo {
	/**
	 * Null until init; each init call replaces it.
	 */
	private static AppInfo instance = null;
	/**
	 * Wall-clock time of init, in milliseconds.
	 */
	private static long startTime = 0;
	/**
	 * Time since boot at init; getPlayTime uses this clock, so changes to the wall clock do not
	 * affect play time.
	 */
	private static long startClock = 0;

	private final Context context;
	private final String productKey;

	private AppInfo(final Context context, final String productKey) {
		this.context = context;
		this.productKey = productKey;
	}

	/**
	 * Keeps the context and the game key; the clock for getPlayTime starts here.
	 */
	public static void init(final Context context, final String gameKey) {
		instance = new AppInfo(context, gameKey);
		startTime = System.currentTimeMillis();
		startClock = SystemClock.elapsedRealtime();
	}

	public static AppInfo getInstance() {
		return instance;
	}

	public static long getStartTime() {
		return startTime;
	}

	public static long getDeviceTime() {
		return System.currentTimeMillis();
	}

	/**
	 * Seconds since init.
	 */
	public static long getPlayTime() {
		// Integer division truncates, so 2999 ms gives 2; before any init startClock is 0, and
		// this gives seconds since boot.
		return (SystemClock.elapsedRealtime() - startClock) / 1000;
	}

	/** 1: the Android SDK. */
	public static int getSdkType() {
		return 1;
	}

	/** 1: Android. */
	public static int getPlatformType() {
		return 1;
	}

	/** 0: no plugin between the game and the SDK. */
	public static int getPluginType() {
		return 0;
	}

	public String getProductKey() {
		return productKey;
	}

	public String getSdkVersion() {
		return "1.2.8";
	}

	public String getPackageName() {
		return context.getPackageName();
	}

	public String getAppVersion() {
		return AppUtils.getAppVersion(context);
	}

	public String getAppName() {
		return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
	}

	public String getStoreName() {
		return context.getPackageManager().getInstallerPackageName(context.getPackageName());
	}

	/**
	 * Eight characters from the package name, the salt of the SDK's stored secrets.
	 */
	public String getSalt() {
		// The package name's hash as zero-padded hex; a negative hash prints as its unsigned form,
		// so -1 gives "ffffffff".
		return String.format(Locale.US, "%08x", context.getPackageName().hashCode());
	}

	public String getAndroidId() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * A random id made on the first call and kept for this install.
	 */
	public String getAndroidUdid() {
		// Mode 0 is MODE_PRIVATE.
		final SharedPreferences prefs = context.getSharedPreferences("NPPrefrences", 0);
		String udid = prefs.getString("npUdid", null);
		if (udid == null) {
			udid = UUID.randomUUID().toString();
			// commit writes synchronously, so a later call in this install reads the same id.
			prefs.edit().putString("npUdid", udid).commit();
		}
		return udid;
	}

	public String getDeviceId() {
		return getAndroidId();
	}

	public String getInstallId() {
		// The install id and client id are the same stored UUID, while the device id is the
		// Android ID.
		return getAndroidUdid();
	}

	public String getClientId() {
		return getAndroidUdid();
	}

	/** Not readable on current Android versions. */
	public String getMacId() {
		return null;
	}

	/** Not readable on current Android versions. */
	public String getSerialId() {
		return null;
	}

	/** There is no advertising service here. */
	public String getAdvertisingId() {
		return null;
	}

	public boolean isLimitedAdTracking() {
		return true;
	}

	public int getAdTrackingState() {
		return 0;
	}

	public String getDeviceName() {
		return Build.DEVICE;
	}

	public String getDeviceModel() {
		return Build.MODEL;
	}

	public String getDeviceManufacturer() {
		return Build.MANUFACTURER;
	}

	public String getDeviceOs() {
		return Build.VERSION.RELEASE;
	}

	public String getCountryCode() {
		return Locale.getDefault().getCountry();
	}

	public String getLanguageCode() {
		return Locale.getDefault().getLanguage();
	}

	public String getLocale() {
		return Locale.getDefault().toString();
	}

	public String getGeoId() {
		// Null when the telephony service is unavailable.
		return telephony() == null ? null : telephony().getNetworkCountryIso();
	}

	public String getCarrierName() {
		return telephony() == null ? null : telephony().getNetworkOperatorName();
	}

	public String getCarrierCountryCode() {
		return telephony() == null ? null : telephony().getSimCountryIso();
	}

	public String getMobileCountryCode() {
		final String operator = telephony() == null ? null : telephony().getNetworkOperator();
		// The network operator string is MCC followed by MNC, so "310260" gives "310"; shorter
		// strings give null.
		return (operator == null || operator.length() < 3) ? null : operator.substring(0, 3);
	}

	public String getMobileNetworkCode() {
		final String operator = telephony() == null ? null : telephony().getNetworkOperator();
		// For "310260" this gives "260"; strings shorter than four characters give null.
		return (operator == null || operator.length() < 4) ? null : operator.substring(3);
	}

	public int getScreenDensity() {
		return metrics().densityDpi;
	}

	public int getScreenWidth() {
		return metrics().widthPixels;
	}

	public int getScreenHeight() {
		return metrics().heightPixels;
	}

	public int getScreenLayoutSize() {
		// The mask keeps only the size bits, leaving one of the SCREENLAYOUT_SIZE_ constants.
		return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
	}

	public int getScreenLayoutWidth() {
		// In dp, not pixels, unlike getScreenWidth.
		return context.getResources().getConfiguration().screenWidthDp;
	}

	public int getScreenLayoutHeight() {
		return context.getResources().getConfiguration().screenHeightDp;
	}

	public boolean isWifi() {
		final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// False with no active network, an unconnected one, or any type other than Wi-Fi.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private TelephonyManager telephony() {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private DisplayMetrics metrics() {
		return context.getResources().getDisplayMetrics();
	}
}
