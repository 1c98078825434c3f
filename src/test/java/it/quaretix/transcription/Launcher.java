/*
 * Plays the app that calls Recorder, in a single test driven by system properties. It sets up a
 * connected Wi-Fi and a mounted card, feeds a WAV file to the microphone, supplies the AMR sample,
 * and builds the launch intent from the flag, number and text extras that are set. It then
 * advances Recorder 50 ms at a time, acting as the user on the error screen, the n-best dialog or
 * the Stop button, until Recorder finishes. Finally it prints any activity started and the result
 * code and extras.
 */
package it.quaretix.transcription;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.speech.RecognizerIntent;
import android.widget.TextView;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;

import it.quaretix.stubs.Microphone;

/**
 * The start: a calling app launches Recorder, with Robolectric as the Android host. The extras are
 * -D properties named by Quaretix85Recognizer's keys; -Daction (empty: none), -Daudio (a 16 kHz mono WAV file
 * for the microphone), -Dstop (seconds before the user taps Stop) and -Dpick (the n-best item the
 * user taps) play the rest. README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	/**
	 * Boolean.parseBoolean reads anything but a case-insensitive "true" as false.
	 */
	private static final String[] FLAGS = { Quaretix85Recognizer.EXTRA_RECORDING_UNCOMPRESSED,
			Quaretix85Recognizer.EXTRA_RECORDING_GZIP, Quaretix85Recognizer.SHOW_NBEST_DIALOG,
			Quaretix85Recognizer.EXTRA_DEBUG_DUMP_TO_SDCARD, Quaretix85Recognizer.EXTRA_HIGH_PRIORITY };
	/**
	 * Integer.parseInt fails the run on a value that is not a whole number.
	 */
	private static final String[] NUMBERS = { Quaretix85Recognizer.EXTRA_MAX_RESULTS,
			Quaretix85Recognizer.EXTRA_MAX_TIMEOUT, Quaretix85Recognizer.EXTRA_MAX_SILENCE };
	private static final String[] TEXTS = { Quaretix85Recognizer.EXTRA_PROMPT, Quaretix85Recognizer.EXTRA_LANGUAGE,
			Quaretix85Recognizer.EXTRA_DECODER_URL, Quaretix85Recognizer.EXTRA_APP_NAME, Quaretix85Recognizer.EXTRA_UID };

	@Test
	public void start() throws Exception {
		Host.device(true, Environment.MEDIA_MOUNTED);
		ShadowAudioRecord.setSource(Microphone.fromWav(Paths.get(System.getProperty("audio", "stubs/audio/sample.wav"))));
		Host.amrSample = Paths.get("stubs/audio/sample.amr");

		String action = System.getProperty("action", RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		// An empty property gives an intent with no action at all.
		Intent intent = new Intent(action.isEmpty() ? null : action);
		for (String key : FLAGS) {
			if (System.getProperty(key) != null) {
				intent.putExtra(key, Boolean.parseBoolean(System.getProperty(key)));
			}
		}
		for (String key : NUMBERS) {
			if (System.getProperty(key) != null) {
				intent.putExtra(key, Integer.parseInt(System.getProperty(key)));
			}
		}
		for (String key : TEXTS) {
			if (System.getProperty(key) != null) {
				intent.putExtra(key, System.getProperty(key));
			}
		}
		System.out.println("launch: " + intent + " " + intent.getExtras());

		Recorder recorder = Host.launch(intent);
		// The default of -1 means the user never taps Stop; -Dstop=1.5 taps it at the first step
		// with step × 50 ≥ 1500, step 30.
		double stop = Double.parseDouble(System.getProperty("stop", "-1"));
		// Without -Dpick the first item, index 0, is tapped.
		int pick = Integer.getInteger("pick", 0);
		// There is no step limit: the loop ends only when Recorder is finishing.
		for (int step = 0; !recorder.isFinishing(); step++) {
			Host.step(recorder);
			TextView error = (TextView) recorder.findViewById(R.id.textError);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// The error screen is checked first, then the dialog, and only then Stop, so one
			// action is taken per step.
			if (error != null) {
				System.out.println("error screen: " + error.getText() + "; the user taps Annulla");
				recorder.findViewById(R.id.buttonAnnulla).performClick();
			} else if (dialog != null && dialog.isShowing()) {
				System.out.println("n-best dialog: the user taps item " + pick);
				shadowOf(dialog).clickOnItem(pick);
			} else if (stop >= 0 && step * 50 >= stop * 1000 && recorder.findViewById(R.id.stop) != null) {
				System.out.println("the user taps Stop");
				recorder.findViewById(R.id.stop).performClick();
			}
		}

		// For example, a web search started with the recognised sentence.
		Intent started = shadowOf(recorder).getNextStartedActivity();
		if (started != null) {
			System.out.println("started: " + started + " " + started.getExtras());
		}
		Intent result = shadowOf(recorder).getResultIntent();
		System.out.println("result code: " + shadowOf(recorder).getResultCode());
		// With no result intent set, only the result code is printed.
		Bundle extras = result == null ? null : result.getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				System.out.println("  " + key + " = " + extras.get(key));
			}
		}
	}
}
