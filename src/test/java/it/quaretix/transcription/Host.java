package it.quaretix.transcription;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Parcelable;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Android's part as Recorder's host, played by Robolectric: the device's network, SD card and AMR
 * encoder, the launch by a calling app, and the passing of real time on the main looper.
 */
public final class Host {

	/** The AMR file the device's encoder gives once recording starts; null: it gives nothing. */
	public static Path amrSample;

	public static void network(int type, int subtype, boolean connected) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, subtype, true,
				connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(type, info);
	}

	public static void device(boolean wifi, String storageState) {
		network(ConnectivityManager.TYPE_WIFI, 0, wifi);
		ShadowEnvironment.setExternalStorageState(storageState);
	}

	/** A square wave of the given length at 16 kHz and amplitude, for the microphone. */
	public static short[] squareWave(int millis, int amplitude) {
		// 16 samples per millisecond at 16 kHz. Example: 200 ms gives 3200 samples.
		short[] signal = new short[millis * 16];
		for (int i = 0; i < signal.length; i++) {
			// The sign flips every 8 samples: a 16-sample period, which is 1 kHz at 16 kHz.
			signal[i] = (short) ((i / 8) % 2 == 0 ? amplitude : -amplitude);
		}
		return signal;
	}

	/** The calling app's intent: extras given as key, value pairs. */
	public static Intent intent(String action, Object... extras) {
		Intent intent = new Intent(action);
		// Extras must alternate key and value; an odd count throws on extras[i + 1].
		for (int i = 0; i < extras.length; i += 2) {
			String key = (String) extras[i];
			Object value = extras[i + 1];
			if (value instanceof Boolean) {
				intent.putExtra(key, (Boolean) value);
			} else if (value instanceof Integer) {
				intent.putExtra(key, (Integer) value);
			} else if (value instanceof Parcelable) {
				intent.putExtra(key, (Parcelable) value);
			} else {
				// Any other type, null included, is sent as its string form.
				intent.putExtra(key, String.valueOf(value));
			}
		}
		return intent;
	}

	private static final List<ActivityController<Recorder>> started = new ArrayList<ActivityController<Recorder>>();

	public static ActivityController<Recorder> start(Intent intent) {
		ActivityController<Recorder> controller = Robolectric.buildActivity(Recorder.class, intent);
		// Kept so destroyAll() can destroy it even when the test fails before finishing it.
		started.add(controller);
		return controller.setup();
	}

	/** Destroys each Recorder started, so that none of its tasks holds up the next test's. */
	public static void destroyAll() {
		for (ActivityController<Recorder> controller : started) {
			controller.destroy();
		}
		started.clear();
	}

	public static Recorder launch(Intent intent) {
		return start(intent).get();
	}

	/** Lets 50 ms of real time pass, the main looper's clock along with it. */
	public static void step(Recorder recorder) throws Exception {
		// Real time lets the recording threads run; idling the looper runs the tasks posted on its
		// clock over the same 50 ms.
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		// Copies the sample, at most once, as the encoder's output, and only while the stop view
		// exists in a compressed recording.
		if (amrSample != null && recorder.findViewById(R.id.stop) != null && !recorder.EXTRA_RECORDING_UNCOMPRESSED) {
			File amr = new File(recorder.filePath + "test.amr");
			if (!amr.exists()) {
				Files.copy(amrSample, amr.toPath());
			}
		}
	}

	/** Steps until the condition holds; false when it doesn't within the given seconds. */
	public static boolean runUntil(Recorder recorder, BooleanSupplier condition, int seconds) throws Exception {
		// 20 steps of 50 ms per second. The condition is checked once more after the last step.
		for (int step = 0; step < seconds * 20; step++) {
			if (condition.getAsBoolean()) {
				return true;
			}
			step(recorder);
		}
		return condition.getAsBoolean();
	}
}
