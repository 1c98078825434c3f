package it.quaretix.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * This class contains static functions used for proper handling of phone's
 * network state and connectivity
 * 
 */

public class Net {

	private static final String TAG = "Net";
	private static final boolean DEBUG = true;

	/**
	 * Checks if there is any connectivity to a Wifi or mobile network
	 * 
	 * @param c context
	 * @return true if connected or connecting
	 */
	public static boolean isOnline(Context c) {
		// Wifi is checked first; mobile is queried only when wifi is not connected or connecting.
		Boolean online = false;
		NetworkInfo net = ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);		
		if (net != null)
			online = net.isConnectedOrConnecting();
		if(DEBUG) Log.d(TAG, "WIFI ONLINE : " + online.toString());
		if (!online) {
			net = ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (net != null)
				online = net.isConnectedOrConnecting();			
			if(DEBUG && net != null) Log.d(TAG, "MOBILE ONLINE : " + online.toString() + " " +  net.getSubtype() + " " + net.getSubtypeName() );
		}
		return online;
	}
	
	/**
	 * This function checks if an internet connection (both Wifi and MOBILE) is available and of 3rd generation or more
	 * 
	 * @param c context
	 * @return true if connected or connecting
	 */
	public static boolean isWifi3GOnline(Context c) {
		Boolean online = false;
		NetworkInfo net = ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);		
		if (net != null)
			online = net.isConnectedOrConnecting();
		if(DEBUG) Log.d(TAG, "WIFI ONLINE : " + online.toString());
		if (!online) {
			net = ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (net != null)
				// subtype numbers don't follow the generations: CDMA, 1xRTT, iDEN and GSM are 2G
				online = net.isConnectedOrConnecting() && net.getSubtype() >= TelephonyManager.NETWORK_TYPE_UMTS
						&& net.getSubtype() != TelephonyManager.NETWORK_TYPE_CDMA && net.getSubtype() != TelephonyManager.NETWORK_TYPE_1xRTT
						&& net.getSubtype() != TelephonyManager.NETWORK_TYPE_IDEN && net.getSubtype() != TelephonyManager.NETWORK_TYPE_GSM;
			if(DEBUG && net != null) Log.d(TAG, "3G ONLINE : " + online.toString() + " " + net.getSubtype() + " " + net.getSubtypeName());
		}
		return online;
	}

	/**
	 * Get the local ip address
	 * 
	 * @return the first non-loopback address, or null
	 */
	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// Returns the first non-loopback address found, which may be IPv4 or IPv6
					// depending on enumeration order.
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			Log.e(TAG, ex.toString());
		}
		return null;
	}
}
