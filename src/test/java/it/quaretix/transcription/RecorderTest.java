/*
 * Tests Recorder end to end under Robolectric against a local AsrServer. Before each test a server
 * starts on a free port, its URL is built, and the device gets Wi-Fi and a mounted card; after
 * each test every launched Recorder is destroyed before the server stops, and the microphone and
 * AMR sample are cleared. Tests launch Recorder with extras, advance it in 50 ms steps through
 * Host, then check the multipart fields the server received in lastParts, the screens shown and
 * the result or started intents. Expected WAV sentences are computed from the recorded file's own
 * header.
 */
package it.quaretix.transcription;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;

import it.quaretix.stubs.AsrServer;
import it.quaretix.stubs.Microphone;

@RunWith(RobolectricTestRunner.class)
public class RecorderTest {

	private static final String SPEECH = RecognizerIntent.ACTION_RECOGNIZE_SPEECH;

	private AsrServer asr;
	/**
	 * Rebuilt before every test, so tests that point it at a silent socket do not affect the
	 * others.
	 */
	private String url;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port, read back through asr.port().
		asr = new AsrServer(0);
		asr.start();
		url = "http://127.0.0.1:" + asr.port() + "/asr/JobSubmitTest";
		Host.device(true, Environment.MEDIA_MOUNTED);
	}

	@After
	public void stopServer() {
		// Destroying the Recorders first keeps their tasks from reaching a server that is already
		// stopped or from running into the next test.
		Host.destroyAll();
		asr.stop();
		ShadowAudioRecord.clearSource();
		// With no AMR sample, Host.step copies no file in later tests.
		Host.amrSample = null;
	}

	/** A square wave of the given length and amplitude, then silence. */
	private static void microphone(int millis, int amplitude) {
		// 16000 Hz matches Host.squareWave's 16 samples per millisecond.
		ShadowAudioRecord.setSource(new Microphone(Host.squareWave(millis, amplitude), 16000));
	}

	/** A WAV recording in Italian, ended by silence; later extras win. */
	private Intent wavIntent(String action, Object... extras) {
		// Defaults: the local server, Italian, an uncompressed WAV recording, and 300 ms of
		// silence to end it.
		Object[] all = new Object[] { Quaretix85Recognizer.EXTRA_DECODER_URL, url,
				Quaretix85Recognizer.EXTRA_LANGUAGE, "it-IT", Quaretix85Recognizer.EXTRA_RECORDING_UNCOMPRESSED, true,
				Quaretix85Recognizer.EXTRA_MAX_SILENCE, 300 };
		all = Arrays.copyOf(all, all.length + extras.length);
		// The caller's pairs go after the eight default entries, so a repeated key is put later
		// and replaces the default, as "fr-FR" does for "it-IT".
		System.arraycopy(extras, 0, all, 8, extras.length);
		return Host.intent(action, all);
	}

	private Recorder launchWav(String action, Object... extras) {
		// 400 ms of tone and then silence, so with the 300 ms limit the recording ends on its own.
		microphone(400, 8000);
		return Host.launch(wavIntent(action, extras));
	}

	private static void finish(Recorder recorder) throws Exception {
		// 20 seconds are 400 steps of 50 ms.
		assertTrue(Host.runUntil(recorder, recorder::isFinishing, 20));
	}

	private String part(String name) {
		// Null when the last request had no part of that name.
		byte[] value = asr.lastParts.get(name);
		return value == null ? null : new String(value, StandardCharsets.UTF_8);
	}

	/** The stand-in's sentence of that rank for the WAV file recorded on the SD card. */
	private static String wavSentence(int rank) throws Exception {
		File wav = new File(Environment.getExternalStorageDirectory(), "Decoder/test.wav");
		// The data size at offset 40 divided by the byte rate at offset 28 gives seconds: 22400 /
		// 32000 formats as "0.7"; Locale.ROOT keeps the decimal point a dot in any default locale.
		ByteBuffer header = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
		return String.format(Locale.ROOT, "registrazione wav di %.1f secondi, l'ipotesi numero %d",
				(double) header.getInt(40) / header.getInt(28), rank);
	}

	@Test
	public void recognisesAWavRecordingEndedBySilenceGzippedOnTheSdCard() throws Exception {
		Recorder recorder = launchWav(SPEECH, Quaretix85Recognizer.EXTRA_MAX_RESULTS, 3,
				Quaretix85Recognizer.EXTRA_UID, "utente-7", Quaretix85Recognizer.EXTRA_APP_NAME, "note");
		finish(recorder);

		File wav = new File(Environment.getExternalStorageDirectory(), "Decoder/test.wav");
		// The file part is gzipped by default; unzipped, it must match the copy left on the card
		// byte for byte.
		byte[] sent = new GZIPInputStream(new ByteArrayInputStream(asr.lastParts.get("myFile"))).readAllBytes();
		assertArrayEquals(Files.readAllBytes(wav.toPath()), sent);
		assertEquals("3", part("nbests"));
		assertEquals("true", part("uncompressed"));
		assertEquals("true", part("gzip"));
		assertEquals("it-IT", part("language"));
		assertNull(part("demo"));
		assertEquals("utente-7", part("uid"));
		// The device field is the model name with its spaces removed.
		assertEquals(Build.MODEL.replace(" ", ""), part("device"));
		assertEquals("note", part("app"));

		assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
		Intent result = shadowOf(recorder).getResultIntent();
		// Three n-best were requested, yet without the dialog only the first sentence comes back.
		assertEquals(Arrays.asList(wavSentence(1)), result.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS));
		assertEquals(wavSentence(1), result.getStringExtra(SearchManager.QUERY));
		long time = result.getLongExtra("time", -1);
		assertTrue(time >= 0 && time < 10000);
	}

	@Test
	public void recognisesAnAmrRecordingStoppedByTheUserUnzippedInTheCache() throws Exception {
		// While the Stop button shows in AMR mode, Host.step copies this sample to where the
		// encoder's output is expected.
		Host.amrSample = Paths.get("stubs/audio/sample.amr");
		Recorder recorder = Host.launch(Host.intent(SPEECH, Quaretix85Recognizer.EXTRA_DECODER_URL, url,
				Quaretix85Recognizer.EXTRA_LANGUAGE, "de-DE", Quaretix85Recognizer.EXTRA_RECORDING_GZIP, false,
				Quaretix85Recognizer.EXTRA_DEBUG_DUMP_TO_SDCARD, false, Quaretix85Recognizer.EXTRA_HIGH_PRIORITY, true,
				Quaretix85Recognizer.EXTRA_MAX_RESULTS, 1));
		assertEquals(recorder.getString(R.string.prompt),
				((TextView) recorder.findViewById(R.id.prompt)).getText().toString());
		// The condition never holds, so this just lets one second of recording pass (20 steps)
		// before the user taps Stop.
		Host.runUntil(recorder, () -> false, 1);
		recorder.findViewById(R.id.stop).performClick();
		finish(recorder);

		byte[] amr = Files.readAllBytes(Host.amrSample);
		// With the SD dump off, the recording stays in the cache directory and is sent unzipped.
		assertArrayEquals(amr, Files.readAllBytes(new File(recorder.getCacheDir(), "test.amr").toPath()));
		assertArrayEquals(amr, asr.lastParts.get("myFile"));
		assertEquals("false", part("uncompressed"));
		assertEquals("false", part("gzip"));
		assertEquals("de-DE", part("language"));
		// The high-priority extra is expected to show up as the demo field set to true.
		assertEquals("true", part("demo"));
		// The expected German sentence is built from the AMR file's length in bytes.
		assertEquals(Arrays.asList("aufnahme amr von " + amr.length + " byte, hypothese nummer 1"),
				shadowOf(recorder).getResultIntent().getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS));
	}

	@Test
	public void theNBestDialogReturnsTheSentenceTappedAndItsCancelCancels() throws Exception {
		Recorder recorder = launchWav(SPEECH, Quaretix85Recognizer.SHOW_NBEST_DIALOG, true,
				Quaretix85Recognizer.EXTRA_MAX_RESULTS, 3);
		assertTrue(Host.runUntil(recorder, () -> ShadowAlertDialog.getLatestAlertDialog() != null, 20));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(recorder.getString(R.string.listtxt), shadowOf(dialog).getTitle().toString());
		assertEquals(3, dialog.getListView().getAdapter().getCount());
		// Items are zero-based, so index 1 is the rank-2 sentence; Recorder finishes on the click
		// itself, without further steps.
		shadowOf(dialog).clickOnItem(1);
		assertTrue(recorder.isFinishing());
		assertEquals(Arrays.asList(wavSentence(2)),
				shadowOf(recorder).getResultIntent().getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS));

		// Cleared so that the wait below sees only the second launch's dialog.
		ShadowAlertDialog.reset();
		recorder = launchWav(SPEECH, Quaretix85Recognizer.SHOW_NBEST_DIALOG, true);
		assertTrue(Host.runUntil(recorder, () -> ShadowAlertDialog.getLatestAlertDialog() != null, 20));
		// The dialog's negative button cancels the whole recognition.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		finish(recorder);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(recorder).getResultCode());
	}

	@Test
	public void inTheBackgroundTheFirstSentenceIsReturnedWithoutDialog() throws Exception {
		ShadowAlertDialog.reset();
		microphone(400, 8000);
		ActivityController<Recorder> controller = Host.start(wavIntent(SPEECH, Quaretix85Recognizer.SHOW_NBEST_DIALOG, true));
		// Paused right after setup, before recognition ends, so the result comes back with no
		// dialog despite SHOW_NBEST_DIALOG.
		controller.pause();
		Recorder recorder = controller.get();
		finish(recorder);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(wavSentence(1), shadowOf(recorder).getResultIntent().getStringExtra(SearchManager.QUERY));
	}

	@Test
	public void withoutAWaitingCallerThePendingIntentCarriesTheResult() throws Exception {
		Intent target = new Intent(RuntimeEnvironment.getApplication(), Activity.class);
		// Mutable, so that Recorder's results can be added to the intent when it is sent.
		PendingIntent pending = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, target,
				PendingIntent.FLAG_MUTABLE);
		Bundle bundle = new Bundle();
		bundle.putString("caller-key", "caller-value");
		Recorder recorder = launchWav(SPEECH, RecognizerIntent.EXTRA_RESULTS_PENDINGINTENT, pending,
				RecognizerIntent.EXTRA_RESULTS_PENDINGINTENT_BUNDLE, bundle);
		finish(recorder);
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(wavSentence(1), sent.getStringExtra(SearchManager.QUERY));
		assertEquals(Arrays.asList(wavSentence(1)), sent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS));
		assertEquals("caller-value", sent.getStringExtra("caller-key"));
		// With a pending intent the result goes to the started activity, together with the
		// caller's bundle, and no result intent is set.
		assertNull(shadowOf(recorder).getResultIntent());
	}

	@Test
	public void aWebSearchStartsTheSearchForTheSentence() throws Exception {
		Recorder recorder = launchWav(RecognizerIntent.ACTION_WEB_SEARCH);
		finish(recorder);
		Intent search = shadowOf(recorder).getNextStartedActivity();
		// The web search action leads to a started activity carrying the sentence as its query.
		assertEquals("android.intent.action.WEB_SEARCH", search.getAction());
		assertEquals(wavSentence(1), search.getStringExtra(SearchManager.QUERY));
	}

	@Test
	public void anIntentWithoutActionGetsTheResult() throws Exception {
		// A null action becomes an intent with no action.
		Recorder recorder = launchWav(null);
		finish(recorder);
		assertEquals(wavSentence(1), shadowOf(recorder).getResultIntent().getStringExtra(SearchManager.QUERY));
	}

	@Test
	public void theMicImageFollowsTheLevel() throws Exception {
		// A loud 5 s tone, long enough for the image to reach its highest level before silence
		// ends the recording.
		microphone(5000, 20000);
		Recorder recorder = Host.launch(wavIntent(SPEECH));
		List<Integer> shown = new ArrayList<Integer>();
		Host.runUntil(recorder, () -> {
			ImageView mic = (ImageView) recorder.findViewById(R.id.mic);
			if (mic != null) {
				int id = shadowOf(mic.getDrawable()).getCreatedFromResId();
				// Only changes of drawable are recorded, so the last entry is the image shown at
				// the end.
				if (shown.isEmpty() || shown.get(shown.size() - 1) != id) {
					shown.add(id);
				}
			}
			return recorder.isFinishing();
		}, 20);
		assertTrue(shown.contains(R.drawable.mic5));
		assertEquals(R.drawable.mic1, (int) shown.get(shown.size() - 1));
	}

	@Test
	public void cancelAnnullaAndBackEndCancelled() throws Exception {
		// a long tone, so that the recording still runs when a slow launch is over
		microphone(20000, 8000);
		Recorder recorder = Host.launch(wavIntent(SPEECH));
		// Tapped at once after launch; the recording is still running.
		recorder.findViewById(R.id.cancel).performClick();
		assertTrue(recorder.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(recorder).getResultCode());

		microphone(20000, 8000);
		recorder = Host.launch(wavIntent(SPEECH));
		// The back key cancels in the same way.
		recorder.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(recorder.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(recorder).getResultCode());
		// neither recording was sent
		Host.runUntil(recorder, () -> false, 3);
		// Even after three more seconds, neither cancelled launch reached the server.
		assertNull(asr.lastParts);

		// This socket never accepts, so the request waits and Recorder shows its waiting screen
		// with Annulla.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			url = "http://127.0.0.1:" + silent.getLocalPort() + "/";
			Recorder waiting = launchWav(SPEECH);
			assertTrue(Host.runUntil(waiting, () -> waiting.findViewById(R.id.buttonAnnulla) != null, 20));
			waiting.findViewById(R.id.buttonAnnulla).performClick();
			assertTrue(waiting.isFinishing());
			assertEquals(Activity.RESULT_CANCELED, shadowOf(waiting).getResultCode());
		}
	}

	/**
	 * Checks the error text, then taps Annulla, which must finish Recorder with RESULT_CANCELED.
	 */
	private static void assertErrorScreen(Recorder recorder, int message) {
		assertEquals(recorder.getString(message),
				((TextView) recorder.findViewById(R.id.textError)).getText().toString());
		recorder.findViewById(R.id.buttonAnnulla).performClick();
		assertTrue(recorder.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(recorder).getResultCode());
	}

	@Test
	public void errorScreensBeforeRecording() throws Exception {
		// Wi-Fi off gives notReachable; a removed card gives notPresentSD.
		Host.device(false, Environment.MEDIA_MOUNTED);
		assertErrorScreen(launchWav(SPEECH), R.string.notReachable);
		Host.device(true, Environment.MEDIA_REMOVED);
		assertErrorScreen(launchWav(SPEECH), R.string.notPresentSD);
		Host.device(true, Environment.MEDIA_MOUNTED);
		Recorder recorder = launchWav(SPEECH, Quaretix85Recognizer.EXTRA_LANGUAGE, "fr-FR");
		Host.runUntil(recorder, () -> false, 1);
		// A second later no mic image has appeared, so the unsupported language stops Recorder
		// before it records.
		assertNull(recorder.findViewById(R.id.mic));
		assertErrorScreen(recorder, R.string.notSupportedLanguage);
		// no extras at all: the language is the device's, en-EN
		assertErrorScreen(Host.launch(new Intent(SPEECH)), R.string.notSupportedLanguage);
		// None of these launches sent anything.
		assertNull(asr.lastParts);
	}

	@Test
	public void errorScreensAfterSending() throws Exception {
		// the device's encoder writes no AMR file, so the server finds none to read
		Recorder recorder = Host.launch(Host.intent(SPEECH, Quaretix85Recognizer.EXTRA_DECODER_URL, url,
				Quaretix85Recognizer.EXTRA_LANGUAGE, "it-IT"));
		Host.runUntil(recorder, () -> false, 1);
		recorder.findViewById(R.id.stop).performClick();
		assertTrue(Host.runUntil(recorder, () -> recorder.findViewById(R.id.textError) != null, 20));
		assertErrorScreen(recorder, R.string.notParsable);

		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			url = "http://127.0.0.1:" + silent.getLocalPort() + "/";
			// A one-second timeout against the silent socket ends on the networkTimeout screen.
			Recorder waiting = launchWav(SPEECH, Quaretix85Recognizer.EXTRA_MAX_TIMEOUT, 1);
			assertTrue(Host.runUntil(waiting, () -> waiting.findViewById(R.id.textError) != null, 20));
			assertErrorScreen(waiting, R.string.networkTimeout);
		}
	}
}
