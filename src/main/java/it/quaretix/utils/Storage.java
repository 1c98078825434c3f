package it.quaretix.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class Storage {

	private static final String TAG = "Storage";
	private static final boolean DEBUG = true;
	
	/**
	 * Read once when the class loads, from the string form of the SDK level.
	 */
	private static int API = Integer.valueOf(Build.VERSION.SDK).intValue();
	
	/* Checks if external storage is available to at least read */
	public static boolean isSdReadable() {

	    boolean mExternalStorageAvailable = false;
	    String state = Environment.getExternalStorageState();

	    // Read-only media still counts as readable.
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	        // We can read and write the media
	        mExternalStorageAvailable = true;
	    } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
	        // We can only read the media
	        mExternalStorageAvailable = true;
	    } else {
	        // Something else is wrong. It may be one of many other states, but all we need
	        //  to know is we can neither read nor write
	        mExternalStorageAvailable = false;
	    }

	    return mExternalStorageAvailable;
	}
	
	
    /* Checks if external storage is available for read and write */
    public static boolean isSdWriteable() {
        
    	boolean mExternalStorageWriteable = false;
    	String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            mExternalStorageWriteable = false;
        } else {
            // Something else is wrong. It may be one of many other states, but all we need
            //  to know is we can neither read nor write
        	mExternalStorageWriteable = false;
        }

        return mExternalStorageWriteable;
    }

	
	/* This function returns the external cache directory for each app; uses getExternalCacheDir on API 8 and above */
	@SuppressLint("NewApi")
	public static String getExternalCache(Context c) {
		String path;
		// getExternalCacheDir exists from API 8; it gives null when external storage is
		// unavailable, and then the path is built by hand as on older versions.
		File cacheDir = API>=8 ? c.getExternalCacheDir() : null;
		if (cacheDir != null){
			path = cacheDir.getAbsolutePath()+"/";
		}
		else {
			/* older versions of android: build the path by hand */
			path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/" + c.getPackageName() + "/cache/";
		}
		if(DEBUG) Log.d(TAG,"ExternalCache: " + path);		
		return path;
	}
	
	/* This function returns the external directory for each app, creating it if needed */
	public static String getExternalAppDir(String app_name) {
		String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+app_name+"/";
		// The result of mkdirs is ignored, so the returned path may not exist.
		new File(path).mkdirs();
		if(DEBUG) Log.d(TAG,"ExternalDir: " + path);		
		return path;
	}
	
	/* This function returns the internal cache directory for each app */
	public static String getInternalCache(Context c) {
		String path = c.getCacheDir().getAbsolutePath()+"/";
		if(DEBUG) Log.d(TAG,"InternalCache: " + path);		
		return path;		
	}
	
}
