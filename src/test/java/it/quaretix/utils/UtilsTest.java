/*
 * Exercises the helpers Data, Net, Storage and Toasts under Robolectric. The date formatting,
 * connectivity checks after each Host.network call, external storage state and folder paths, and
 * the toast's look are each checked by assertion. Some tests change process-wide state (the
 * default locale, the shadowed storage state) before asserting, and only the locale is put back
 * afterwards.
 */
package it.quaretix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.widget.Toast;

import java.io.File;
import java.net.InetAddress;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import it.quaretix.transcription.Host;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void dataCapitalisesDatesAndFormatsTimes() {
		// The locale is saved and restored in finally so that forcing Italian day and month names
		// does not leak into other tests.
		Locale before = Locale.getDefault();
		Locale.setDefault(Locale.ITALY);
		try {
			Calendar day = Calendar.getInstance();
			day.set(2026, Calendar.DECEMBER, 12);
			// The expected text shows getData capitalises both weekday and month, which Java's
			// Italian names give in lower case.
			assertEquals("Sabato 12 Dicembre 2026", Data.getData(day.getTime()));
			// The no-argument form uses today, so only its leading capital can be checked.
			assertTrue(Character.isUpperCase(Data.getData().charAt(0)));
		} finally {
			Locale.setDefault(before);
		}
		// getTempo takes milliseconds and truncates: 9999 ms is 9 whole seconds, shown as 0:09
		// with unpadded minutes; an hours field appears only from one hour on, as 3725000 ms gives
		// 1:02:05.
		assertEquals("0:09", Data.getTempo(9999));
		assertEquals("1:05", Data.getTempo(65000));
		assertEquals("59:59", Data.getTempo(3599000));
		assertEquals("1:02:05", Data.getTempo(3725000));
		// The double space survives, so capitalising keeps the separators between words unchanged.
		assertEquals("Ciao  Bel Mondo", Data.capitalizeFirstLettersTokenizer("ciao  bel mondo"));
	}

	@Test
	public void netTellsWifiFromMobileOfEachGeneration() {
		Host.network(ConnectivityManager.TYPE_WIFI, 0, true);
		Host.network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, false);
		// With both WiFi and EDGE set up, both checks pass; the later steps show EDGE alone
		// satisfies isOnline but not isWifi3GOnline.
		assertTrue(Net.isOnline(context));
		assertTrue(Net.isWifi3GOnline(context));

		Host.network(ConnectivityManager.TYPE_WIFI, 0, false);
		assertFalse(Net.isOnline(context));
		Host.network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true);
		assertTrue(Net.isOnline(context));
		assertFalse(Net.isWifi3GOnline(context));

		// UMTS is accepted by isWifi3GOnline, while 1xRTT, like EDGE, is not.
		Host.network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS, true);
		assertTrue(Net.isWifi3GOnline(context));
		Host.network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_1xRTT, true);
		assertFalse(Net.isWifi3GOnline(context));
	}

	@Test
	public void netGivesANonLoopbackAddress() throws Exception {
		String ip = Net.getLocalIpAddress();
		// A null result is accepted and skips the check.
		if (ip != null) {
			// Everything from the first %, as in an IPv6 zone suffix, is cut before the text is
			// parsed.
			assertFalse(InetAddress.getByName(ip.replaceAll("%.*", "")).isLoopbackAddress());
		}
	}

	@Test
	public void storageFollowsTheCardState() {
		// ShadowEnvironment sets what Environment reports as the card state; read-only must count
		// as readable but not writeable, and removed as neither.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(Storage.isSdReadable());
		assertTrue(Storage.isSdWriteable());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		assertTrue(Storage.isSdReadable());
		assertFalse(Storage.isSdWriteable());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(Storage.isSdReadable());
		assertFalse(Storage.isSdWriteable());
	}

	@Test
	public void storageGivesTheFolders() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With the card mounted, the named folder is given under the external storage root with a
		// trailing slash, and it must exist after the call.
		String appDir = Storage.getExternalAppDir("Decoder");
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Decoder/", appDir);
		assertTrue(new File(appDir).isDirectory());
		// Both cache getters add a trailing slash to the context's own folder.
		assertEquals(context.getExternalCacheDir().getAbsolutePath() + "/", Storage.getExternalCache(context));
		assertEquals(context.getCacheDir().getAbsolutePath() + "/", Storage.getInternalCache(context));
		// Android gives no external cache folder while the card is unmounted
		Context unmounted = new ContextWrapper(context) {
			@Override
			public File getExternalCacheDir() {
				return null;
			}
		};
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/"
				+ context.getPackageName() + "/cache/", Storage.getExternalCache(unmounted));
	}

	@Test
	public void toastIsLongAndCentred() {
		Toasts.makeToast(context, "Ciao");
		// ShadowToast.getLatestToast returns only a toast that was shown, so this also checks that
		// makeToast shows it.
		Toast toast = ShadowToast.getLatestToast();
		assertEquals("Ciao", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, toast.getDuration());
		assertEquals(Gravity.CENTER, toast.getGravity());
	}
}
