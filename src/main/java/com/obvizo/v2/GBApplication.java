/*
 * Holds process-wide static state for the app: the application context and instance, a
 * foreground/background counter, a navigation depth, and per-environment settings. onCreate stores
 * the context first. It then clears some cached map data files once, checks Google Play services,
 * starts StatsManager and registers a connectivity receiver. Static getters that read context work
 * only after onCreate has run. Because isSandboxApp returns false, the key, secret, name, icon and
 * splash getters take their standard branches, which use CommonConstants values and bundled
 * drawables.
 */
package com.obvizo.v2;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.receivers.NetworkConnectivityChangedReceiver;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.play.core.splitcompat.SplitCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class GBApplication extends MultiDexApplication {
	private static final String TAG = GBApplication.class.getSimpleName();
	/**
	 * Callers raise and lower this counter, and reaching zero is logged as going to the
	 * background. It is not clamped, so more decrements than increments make it negative.
	 */
	private static int mCounterForBackground = 0;
	private static int mNavigationDepth = 0;
	/**
	 * Null until onCreate runs, so any static getter that dereferences it throws a
	 * NullPointerException if called before then.
	 */
	private static Context context;	
	private static Application application;
	
	private static String mCurrentAppId = "";
	private static boolean mIsStaging = false;
	
	// Sandbox infos
	private static String mApiKey = null;
	private static String mApiSecret = null;
	private static String mAppName = null;
	private static Bitmap mAppIcon = null;
	private static String mAppSplashscreen = null;
	/**
	 * Used as the drawable resource id for the sandbox default splash screen.
	 */
	private static int mDefaultSplash = -1;

    @Override
    public void onCreate() {
        super.onCreate();        

        // These assignments come before the other startup steps because
        // registerConnectivityBroadcastReceiver reads the context through getAppContext.
        application = this;
        context = getApplicationContext();

        // Delete Google Maps data files that may be corrupted (done once)
        handleGoogleMapsIssue();

        // Verify if Google Play services are available on the device
        int statusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		// A missing or outdated Play services install is only logged, and startup continues.
		if (statusCode != ConnectionResult.SUCCESS)
			GBLog.e(TAG, GooglePlayServicesUtil.getErrorString(statusCode));

		// Tracking
		StatsManager.getInstance();
		GBLog.important(TAG, "false");

        registerConnectivityBroadcastReceiver();
    }
	
	/**
	 * Deletes possibly corrupted Google Maps data files once, remembered in SharedPreferences
	 */
	private void handleGoogleMapsIssue() {
		try {
			// This preferences file works as a one-time marker: only whether the "fixed" key
			// exists is checked, not its value.
			SharedPreferences prefs = getSharedPreferences("google_bug_154855417", Context.MODE_PRIVATE);
			if (!prefs.contains("fixed")) {
				File corruptedZoomTables = new File(getFilesDir(), "ZoomTables.data");
				File corruptedSavedClientParameters = new File(getFilesDir(), "SavedClientParameters.data.cs");
				File corruptedServerControlledParametersManager = new File(getFilesDir(), "DATA_ServerControlledParametersManager.data." + getBaseContext().getPackageName());
				File corruptedServerControlledParametersManagerV1 = new File(getFilesDir(), "DATA_ServerControlledParametersManager.data.v1." + getBaseContext().getPackageName());

				// Return values are ignored, so files that are already absent do not matter. The
				// marker is written only after all four deletions. An exception before apply
				// leaves it unset, so the next launch tries again, and the empty catch swallows
				// the error.
				corruptedZoomTables.delete();
				corruptedSavedClientParameters.delete();
				corruptedServerControlledParametersManager.delete();
				corruptedServerControlledParametersManagerV1.delete();
				prefs.edit().putBoolean("fixed", true).apply();
			}

		} catch (Exception e) {
		}
	}
	
	/**
	 * Set receiver on ConnectivityManager broadcasts
	 */
	private void registerConnectivityBroadcastReceiver() {
        GBApplication.getAppContext().registerReceiver(new NetworkConnectivityChangedReceiver(), NetworkConnectivityChangedReceiver.getIntentFilters());	
	}

	@Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files and in
        // installed split modules can be loaded during startup.
        MultiDex.install(this);
        SplitCompat.install(this);
    }

	public static Context getAppContext() {
		return context;
	}
	
	public static Resources getAppResources() {
		return context.getResources();
	}
	
	public static AssetManager getAppAssetManager() {
		return context.getAssets();
	}
	
	public static Application getApplication() {
		return application;
	}
	
	/** used to count background and foreground **/
	public static void incrementCounter () { 
		mCounterForBackground++; 
		GBLog.d(TAG, "counterBackground;" + String.valueOf(mCounterForBackground));
	}
	
	public static void decrementCounter () { 
		mCounterForBackground--; 
		GBLog.d(TAG, "counterBackground;" + String.valueOf(mCounterForBackground));
		// Logs only when the decrement lands exactly on zero.
		if (mCounterForBackground == 0) {                     
			GBLog.d(TAG, "applicatiion is in background");
		}
	}
	
	public static int getCounterStateForBackground(){ return mCounterForBackground; }
	
	/** used to count depth of navigation **/
	public static int getNavigationDepth(){return mNavigationDepth;}
	/**
	 * Overwrites the depth rather than adjusting it, for example resetting it to 0 at a root
	 * screen.
	 */
	public static void initNavigationDepth(int value){mNavigationDepth=value;}
	public static void incrementNavigationDepth(){mNavigationDepth++; GBLog.d(TAG, "navigationDepth;" + String.valueOf(mNavigationDepth));}
	public static void decrementNavigationDepth() {mNavigationDepth--;GBLog.d(TAG, "navigationDepth;" + String.valueOf(mNavigationDepth));}	
	
	/** Return the application base Url **/
	public static String getAppBaseUrl() {
		return (CommonConstants.BASE_URL.startsWith("http")) ?
				CommonConstants.BASE_URL : "https://" + CommonConstants.BASE_URL;
	}
	
	/** Return the application custom settings Url **/
	public static String getAppCustomSettingsUrl() {
		return CommonConstants.CUSTOM_SETTINGS_URL;
	}

	
	/**
	 * Shared preferences management (also for sandbox files)
	 */
	
    public static String getSandboxDirPrefix() {
    	// Combines the app id with the environment suffix: id "42" in staging gives "42_staging".
    	return mCurrentAppId + getSandboxSettingsSuffix(); 
    }

    /** Suffix for files and SharedPreferences depending on environment (production or staging) **/
    public static String getSandboxSettingsSuffix() {
    	return mIsStaging ? "_staging" : ""; 
    }


	/* Sandbox API Key, API Secret, App Name and App Icon*/
	public static String getApiKey() {
		return (isSandboxApp()) ? mApiKey : CommonConstants.WM_API_KEY;
	}

	public static String getApiSecretKey() {
		return (isSandboxApp()) ? mApiSecret : CommonConstants.WM_API_SECRET;
	}

	public static String getAppName() {
		return (isSandboxApp()) ? mAppName : CommonConstants.APP_NAME;
	}
	
	public static Bitmap getAppIcon(){
		Bitmap bmp;
		// Each call outside the sandbox branch decodes the bundled icon again and returns a new
		// Bitmap.
		if (isSandboxApp() && mAppIcon != null) {
			bmp = mAppIcon;
		}
		else {
			bmp = BitmapFactory.decodeResource(getAppResources(), R.drawable.icon);
		}
		return bmp;
	}
	
	/* App Start Screen */
	public static Bitmap getAppSplashscreen() {
        Bitmap bmp;
        // Use custom splash screen if it's available
        if (isSandboxApp()) {
			if (mAppSplashscreen != null) {
				try {
					// Reads from the app-private "splashscreens" directory. A missing file falls
					// through to the default splash resource below.
					File f = new File(getAppContext().getDir("splashscreens", Context.MODE_PRIVATE), mAppSplashscreen);
					InputStream is = new FileInputStream(f);
					bmp = BitmapFactory.decodeStream(is);
					return bmp;
				}
				catch (FileNotFoundException e) {
					// Try to decode the default splashscreen
				}
			}
			return BitmapFactory.decodeResource(getAppContext().getResources(), mDefaultSplash);
		}
        else {
        	bmp = BitmapFactory.decodeResource(getAppResources(), R.drawable.splash2x);
        }
        return bmp;
    }


	/**
	 * Sandbox applications
	 * isSandboxApp() used to make a difference in the code between Sandbox/Custom apps and standard applications
	 **/
	public static void setAppActive(boolean isActive) {
		// commit writes synchronously. The flag is stored in the preferences file for the current
		// app id and environment, so staging and production keep separate values.
		context.getSharedPreferences(getSandboxDirPrefix() + CommonConstants.APP_GENERAL_SHARED_PREFERENCES, Context.MODE_PRIVATE).edit()
				.putBoolean("GB_IS_WEBZINE_ACTIVE", isActive).commit();
	}
	
	public static boolean isAppActive() {
		// Defaults to true when the flag has never been written.
		return context.getSharedPreferences(getSandboxDirPrefix() + CommonConstants.APP_GENERAL_SHARED_PREFERENCES, Context.MODE_PRIVATE)
				.getBoolean("GB_IS_WEBZINE_ACTIVE", true);
	}
	
	/**
	 * Hard-coded to false, so every sandbox check above takes the standard path.
	 */
	public static boolean isSandboxApp() {
		return false;
	}
	
}
