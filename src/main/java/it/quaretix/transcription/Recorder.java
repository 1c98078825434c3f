/*
 * Runs one speech-recognition request as an activity: it reads options from the launching intent,
 * records microphone audio to a file, and stops either on the stop button or when VadTask measures
 * enough trailing silence. stopRec optionally gzips the recording, switches to a processing
 * screen, and starts SendThread and TimeoutTask side by side. SendThread is handed sendHandler and
 * this activity; when a message reaches that handler it reads the shared utterances and errmsg
 * fields and then returns a hypothesis, opens an n-best choice dialog, or shows the error layout.
 * A result leaves through the caller's PendingIntent when one was supplied, otherwise as a search
 * activity or as the activity result, while the cancel buttons, the back key and dismissing the
 * dialog all end in cancelled().
 */
package it.quaretix.transcription;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.PendingIntent.CanceledException;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import it.quaretix.utils.Cronometro;
import it.quaretix.utils.Net;
import it.quaretix.utils.Storage;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

/**
 * Control runs onCreate, then startRec, then stopRec, then sendHandler; the fields below are
 * shared between the UI thread, the two AsyncTasks and SendThread, which receives this activity.
 */
public class Recorder extends Activity {
	private final String TAG = "RECORDER";
	private final boolean D = false;

	private Cronometro cronometro;
	private RehearsalAudioRecorder rec;

	/**
	 * Directory prefix for test.wav, test.amr and test.gzip; file names are appended by plain
	 * concatenation, so the value must end with a path separator.
	 */
	public String filePath;

	private static final int DIALOG_CHOOSE = 8675;

	/**
	 * Not assigned anywhere in this class; sendHandler treats a null list as failure and shows
	 * errmsg instead.
	 */
	public List<String> utterances = null;
	public String errmsg = "";

	private PendingIntent pending;
	private Bundle pendingBundle;
	private String initialAction = "";

	/**
	 * Cleared in onPause and set in onResume; sendHandler opens the n-best dialog only while this
	 * is true.
	 */
	private boolean FOREGROUND = true;

	private ArrayAdapter<String> adapter;

	/**
	 * Kept so the stop button, cancelled() and onDestroy can cancel them; the stop button also
	 * nulls vadTask after cancelling it.
	 */
	private AsyncTask<RehearsalAudioRecorder, Integer, Integer> vadTask;
	private AsyncTask<Void, Void, Void> timeoutTask;

	private static final int AUDIO_SAMPLE_FREQ = 16000;

	private PowerManager.WakeLock mWakeLock;

	// variables set by user or intent
	public String EXTRA_LANGUAGE;
	public boolean EXTRA_RECORDING_UNCOMPRESSED;
	public boolean EXTRA_RECORDING_GZIP;
	public int EXTRA_MAX_RESULTS;
	public int EXTRA_MAX_TIMEOUT;
	public String EXTRA_PROMPT;
	public boolean EXTRA_DEBUG_DUMP_TO_SDCARD;
	public int EXTRA_MAX_SILENCE;
	public String EXTRA_DECODER_URL;
	public boolean EXTRA_HIGH_PRIORITY;
	public String EXTRA_UID;
	public String EXTRA_APP_NAME;
	public boolean SHOW_NBEST_DIALOG;

	// stats
	public Long decoder_time;

	/**
	 * Get extras passed by caller via intent.
	 */
	private void getExtras() {

		// an intent without extras reads as an empty bundle, so each default below applies
		if (getIntent().getExtras() == null) {
			// Attaching an empty bundle lets each getExtras() call below be dereferenced without a
			// null check.
			getIntent().putExtras(new Bundle());
		}

		// set some variables required all the way through
		if (getIntent().hasExtra(Quaretix85Recognizer.EXTRA_LANGUAGE)) {
			EXTRA_LANGUAGE = getIntent().getExtras().getString(
					Quaretix85Recognizer.EXTRA_LANGUAGE);
		} else {
			// The default builds language-LANGUAGE from the device locale, e.g. "it" gives "it-IT"
			// but "en" gives "en-EN", which onCreate then rejects because only de-DE and it-IT
			// pass.
			EXTRA_LANGUAGE = Locale.getDefault().getLanguage() + "-"
					+ Locale.getDefault().getLanguage().toUpperCase();
		}

		EXTRA_RECORDING_UNCOMPRESSED = getIntent().getExtras()
				.getBoolean(Quaretix85Recognizer.EXTRA_RECORDING_UNCOMPRESSED,
						false);

		EXTRA_RECORDING_GZIP = getIntent().getExtras().getBoolean(
				Quaretix85Recognizer.EXTRA_RECORDING_GZIP, true);

		SHOW_NBEST_DIALOG = getIntent().getExtras().getBoolean(
				Quaretix85Recognizer.SHOW_NBEST_DIALOG, false);

		EXTRA_MAX_RESULTS = getIntent().getExtras().getInt(
				Quaretix85Recognizer.EXTRA_MAX_RESULTS, 5);

		// Compared against the Cronometro reading in TimeoutTask; the default is 1000 * 70.
		EXTRA_MAX_TIMEOUT = getIntent().getExtras().getInt(
				Quaretix85Recognizer.EXTRA_MAX_TIMEOUT, 1000 * 70);

		EXTRA_PROMPT = getIntent().getExtras().getString(
				Quaretix85Recognizer.EXTRA_PROMPT);
		if (EXTRA_PROMPT == null) {
			EXTRA_PROMPT = getString(R.string.prompt);
		}

		EXTRA_DEBUG_DUMP_TO_SDCARD = getIntent().getExtras().getBoolean(
				Quaretix85Recognizer.EXTRA_DEBUG_DUMP_TO_SDCARD, true);

		// Silence budget for VadTask, which adds 100 per quiet 100 ms reading, so the default 1000
		// ends recording after ten consecutive quiet readings.
		EXTRA_MAX_SILENCE = getIntent().getExtras().getInt(
				Quaretix85Recognizer.EXTRA_MAX_SILENCE, 1000);

		EXTRA_DECODER_URL = getIntent().getExtras().getString(
				Quaretix85Recognizer.EXTRA_DECODER_URL);
		if (EXTRA_DECODER_URL == null) {
			EXTRA_DECODER_URL = "http://asr.example:8080/asr/JobSubmitTest";
		}

		EXTRA_HIGH_PRIORITY = getIntent().getExtras().getBoolean(
				Quaretix85Recognizer.EXTRA_HIGH_PRIORITY, false);

		EXTRA_UID = getIntent().getExtras().getString(
				Quaretix85Recognizer.EXTRA_UID);
		if (EXTRA_UID == null) {
			EXTRA_UID = "";
		}

		EXTRA_APP_NAME = getIntent().getExtras().getString(
				Quaretix85Recognizer.EXTRA_APP_NAME);
		if (EXTRA_APP_NAME == null) {
			EXTRA_APP_NAME = "";
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// keep the screen on while the activity runs
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Acquired here and released only in onDestroy, so the dim-screen lock spans the whole
		// activity, including the wait for results.
		this.mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
				"My Tag");
		this.mWakeLock.acquire();

		getExtras();

		// Each of the three checks below swaps in the error layout but does not return; recording
		// is gated separately by the combined condition further down.
		if (!Net.isWifi3GOnline(this)) {
			errmsg = getString(R.string.notReachable);
			setContentView(R.layout.transcription_error);
			Button cancelButton = findViewById(R.id.buttonAnnulla);
			cancelButton.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					if (v.getId() == R.id.buttonAnnulla) {
						cancelled();
					}
				}
			});
			TextView errorText = findViewById(R.id.textError);
			errorText.setText(errmsg);
		}

		if (EXTRA_DEBUG_DUMP_TO_SDCARD == true) {
			if (!Storage.isSdWriteable()) {
				errmsg = getString(R.string.notPresentSD);
				setContentView(R.layout.transcription_error);
				Button cancelButton = findViewById(R.id.buttonAnnulla);
				cancelButton.setOnClickListener(new Button.OnClickListener() {
					public void onClick(View v) {
						if (v.getId() == R.id.buttonAnnulla) {
							cancelled();
						}
					}
				});
				TextView errorText = findViewById(R.id.textError);
				errorText.setText(errmsg);
			}
		}

		// check language
		if (!"de-DE".equals(EXTRA_LANGUAGE) && !"it-IT".equals(EXTRA_LANGUAGE)) {
			errmsg = getString(R.string.notSupportedLanguage);
			setContentView(R.layout.transcription_error);
			Button cancelButton = findViewById(R.id.buttonAnnulla);
			cancelButton.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					if (v.getId() == R.id.buttonAnnulla) {
						cancelled();
					}
				}
			});
			TextView errorText = findViewById(R.id.textError);
			errorText.setText(errmsg);
		}

		// output path, then wav or amr
		if (EXTRA_DEBUG_DUMP_TO_SDCARD) {
			// Both branches yield a directory prefix; the file name is appended per format below.
			filePath = Storage.getExternalAppDir("Decoder");
		} else {
			filePath = Storage.getInternalCache(Recorder.this);
		}
		if (EXTRA_RECORDING_UNCOMPRESSED) {
			// Uncompressed mode records 16 kHz mono 16-bit PCM to a WAV file; the other mode
			// passes false with zero parameters and writes AMR instead.
			rec = new RehearsalAudioRecorder(true, MediaRecorder.AudioSource.MIC, AUDIO_SAMPLE_FREQ,
					AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
			rec.setOutputFile(filePath + "test.wav");
			rec.prepare();
		} else {
			rec = new RehearsalAudioRecorder(false, 0, 0, 0, 0);
			rec.setOutputFile(filePath + "test.amr");
			rec.prepare();
		}

		adapter = new MyArrayAdapter(this, android.R.layout.simple_list_item_1);

		// Repeats the three checks above in one condition; if any fails, the error screen stays
		// and nothing records.
		if (Net.isWifi3GOnline(this)
				&& (EXTRA_DEBUG_DUMP_TO_SDCARD == false || Storage
						.isSdWriteable())
				&& ("de-DE".equals(EXTRA_LANGUAGE) || "it-IT".equals(EXTRA_LANGUAGE))) {
			// start only if not already recording
			if (rec.getState() != RehearsalAudioRecorder.State.RECORDING) {
				pending = null;
				pendingBundle = null;
				// When started for a result, initialAction stays empty, so results go back through
				// setResult; otherwise the caller's PendingIntent, its extra bundle and the intent
				// action are kept for delivery later.
				if (getCallingActivity() == null) {
					Bundle theExtras = getIntent().getExtras();
					if (theExtras != null) {
						pending = (PendingIntent) theExtras
								.get(RecognizerIntent.EXTRA_RESULTS_PENDINGINTENT);
						pendingBundle = (Bundle) theExtras
								.get(RecognizerIntent.EXTRA_RESULTS_PENDINGINTENT_BUNDLE);
					}
					initialAction = getIntent().getAction() != null ? getIntent().getAction() : "";
				}
				startRec();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		FOREGROUND = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		FOREGROUND = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the lock taken in onCreate; the tasks and thread are stopped so none keeps
		// running against the released recorder.
		mWakeLock.release();
		if (timeoutTask != null) {
			timeoutTask.cancel(true);
		}
		if (sendThread != null) {
			sendThread.interrupt();
		}
		if (vadTask != null) {
			vadTask.cancel(true);
		}
		if (rec != null) {
			rec.release();
		}
	}

	public void startRec() {
		// Recording starts before the layout is set, and VadTask is launched last; it loops only
		// while rec reports RECORDING.
		rec.start();
		setContentView(R.layout.transcription_record);
		TextView prompt = findViewById(R.id.prompt);
		prompt.setText(EXTRA_PROMPT);

		Button cancelButton = findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				if (v.getId() == R.id.cancel) {
					cancelled();
				}
			}
		});
		Button stopButton = findViewById(R.id.stop);
		stopButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				if (v.getId() == R.id.stop) {
					// Cancelling first keeps the task's onPostExecute from running, so stopRec is
					// not called a second time by VadTask.
					vadTask.cancel(true);
					vadTask = null;
					stopRec();
				}
			}
		});
		vadTask = new VadTask().execute();
	}

	public void stopRec() {

		rec.stop();
		// Created here so the "time" extra attached to results measures from the end of recording;
		// sendHandler calls ferma() on it.
		cronometro = new Cronometro();
		cronometro.avanzaDaCapo();

		// if gzip, compress
		if (EXTRA_RECORDING_GZIP) {
			try {
				// The whole recording is streamed into test.gzip in 1 KB chunks; the original file
				// is left in place.
				String outFilename = filePath + "test.gzip";
				GZIPOutputStream out = new GZIPOutputStream(
						new FileOutputStream(outFilename));
				String inFilename;
				if (EXTRA_RECORDING_UNCOMPRESSED) {
					inFilename = filePath + "test.wav";
				} else {
					inFilename = filePath + "test.amr";
				}
				FileInputStream in = new FileInputStream(inFilename);
				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				in.close();
				out.finish();
				out.close();
			} catch (IOException e) {
			}
		}

		setContentView(R.layout.transcription_processing);
		Button cancelButton = findViewById(R.id.buttonAnnulla);
		cancelButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				if (v.getId() == R.id.buttonAnnulla) {
					cancelled();
				}
			}
		});

		// start the sending thread
		sendThread = new SendThread(sendHandler, this);
		sendThread.start();

		// timeout checker
		timeoutTask = new TimeoutTask().execute();
	}

	/**
	 * Shared exit for each cancel path: stops the timeout, send and VAD workers, releases the
	 * recorder, then finishes with RESULT_CANCELED and an empty intent.
	 */
	private void cancelled() {
		if (timeoutTask != null) {
			timeoutTask.cancel(true);
		}
		if (sendThread != null) {
			sendThread.interrupt();
		}
		if (vadTask != null) {
			vadTask.cancel(true);
		}
		if (rec != null) {
			rec.release();
		}

		Intent intent = new Intent();
		setResult(RESULT_CANCELED, intent);
		finish();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_CHOOSE:
			// Lists the adapter entries, which sendHandler fills just before showDialog; picking
			// one delivers only that utterance as a one-element result list.
			return new AlertDialog.Builder(this)
					.setAdapter(adapter, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							String utterance = adapter.getItem(which);

							// A caller whose action was android.speech.action.WEB_SEARCH gets a
							// WEB_SEARCH intent; all others, including an empty action, get
							// SEARCH.
							Intent intent = new Intent(
									initialAction.equals("android.speech.action.WEB_SEARCH") ? "android.intent.action.WEB_SEARCH"
											: "android.intent.action.SEARCH");
							intent.putExtra(SearchManager.QUERY, utterance);
							ArrayList<String> wordlist = new ArrayList<String>();
							wordlist.add(utterance);
							intent.putStringArrayListExtra(
									RecognizerIntent.EXTRA_RESULTS, wordlist);
							intent.putExtra("time", cronometro.leggi());
							// The PendingIntent wins when present, merged with the caller's
							// bundle; otherwise web search starts a new activity and anything else
							// becomes this activity's OK result.
							if (pending != null) {
								if (pendingBundle != null)
									intent.putExtras(pendingBundle);
								try {
									pending.send(Recorder.this, 0, intent);
								} catch (CanceledException ce) {
									Log.w(TAG,
											"Could not sent back data using pending intent.");
								}
							} else {
								if (initialAction
										.equals("android.speech.action.WEB_SEARCH"))
									startActivity(intent);
								else
									setResult(RESULT_OK, intent);
							}

							finish();
						}
					})
					.setNegativeButton(android.R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									cancelled();
								}
							})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							dialog.dismiss();
							cancelled();
						}
					}).setTitle(R.string.listtxt).create();

		}
		return super.onCreateDialog(id);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back is treated as cancel and consumed, so the default back handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancelled();
			handled = true;

			finish();
		}

		if (!handled) {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	/**
	 * Samples every 100 ms on a background thread while rec is RECORDING: it smooths amplitude,
	 * tracks a floor and peak, counts trailing silence, and publishes a 1 to 5 level for the mic
	 * icon; when the loop ends, onPostExecute calls stopRec on the UI thread.
	 */
	private class VadTask extends
			AsyncTask<RehearsalAudioRecorder, Integer, Integer> {
		@Override
		protected Integer doInBackground(RehearsalAudioRecorder... recorders) {
			Integer amp;
			// The first 15 readings, about 1.5 s, only calibrate min and max and never count as
			// silence.
			int firstReliable = 15;
			int reliable = 0;
			int glide = 0;
			int max = 0;
			int min = 99999999;
			int prev = 0;
			int prev_mean = 0;
			boolean prev_max = false;
			boolean prev_min = false;
			int level = 0;
			int level_max = 5;
			int level_min = 1;
			int silence = 0;

			while (rec.getState() == RehearsalAudioRecorder.State.RECORDING) {
				if (silence >= EXTRA_MAX_SILENCE) {
					break;
				}

				amp = rec.getMaxAmplitude();
				// Averages this and the previous raw amplitude, e.g. 400 and 800 give 600.
				glide = (amp + prev) / 2;
				if (glide < min) {
					// min and max move only when two readings in a row pass them, so a single
					// spike or dip does not reset the range.
					if (prev_min) {
						min = glide;
					}
					prev_min = true;
				} else {
					prev_min = false;
				}
				if (glide >= max) {
					if (prev_max) {
						max = glide;
					}
					prev_max = true;
				} else {
					prev_max = false;
				}
				if (reliable < firstReliable) {
					reliable++;
				} else {
					// Quiet means below a third of the range: max 3000 and min 300 give a
					// threshold of 900, so a glide of 600 adds 100 and any louder reading resets
					// the count.
					if (glide < (max - min) / 3) {
						silence += 100;
					} else {
						silence = 0;
					}
				}

				// visual feedback
				level = (int) Math.round((Math.log(glide) - 5));
				int level_prev = (int) Math.round((Math
						.log(prev_mean) - 5));
				if (level < level_min) {
					level = level_min;
				}
				if (level > level_max) {
					level = level_max;
				}
				if (level_prev < level_min) {
					level_prev = level_min;
				}
				if (level_prev > level_max) {
					level_prev = level_max;
				}
				// smooth differences
				if (level > level_prev + 1) {
					level--;
				}
				if (level < level_prev - 1) {
					level++;
				}
				publishProgress(level);
				prev = amp;
				prev_mean = glide;

				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return rec.getMaxAmplitude();
		}

		@Override
		protected void onProgressUpdate(Integer... level) {
			// Levels map one to one onto mic1 to mic5; VadTask clamps to that range before
			// publishing.
			ImageView mic = findViewById(R.id.mic);
			if (!isCancelled()) {
				switch (level[0]) {
				case 1:
					mic.setImageResource(R.drawable.mic1);
					break;
				case 2:
					mic.setImageResource(R.drawable.mic2);
					break;
				case 3:
					mic.setImageResource(R.drawable.mic3);
					break;
				case 4:
					mic.setImageResource(R.drawable.mic4);
					break;
				case 5:
					mic.setImageResource(R.drawable.mic5);
					break;
				default:
					mic.setImageResource(R.drawable.mic5);
				}
			}
		}

		@Override
		protected void onPostExecute(Integer max_amp) {
			// Reached only when the loop ends by itself, through silence or rec leaving RECORDING;
			// a cancelled task skips this.
			stopRec();
		}
	}

	/**
	 * Forces black text on white for each row of the n-best dialog; the cast holds because
	 * simple_list_item_1 rows are TextViews.
	 */
	private static class MyArrayAdapter extends ArrayAdapter<String> {
		public MyArrayAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			TextView text = (TextView) view;
			text.setTextColor(Color.BLACK);
			text.setBackgroundColor(Color.WHITE);
			return view;
		}
	}

	/**
	 * Bound to the UI thread that creates the activity; on any message it releases the recorder,
	 * cancels the timeout and stops the clock, then picks one of three outcomes from utterances.
	 */
	private Handler sendHandler = new Handler() {
		public void handleMessage(Message msg) {
			rec.release();
			timeoutTask.cancel(true);

			cronometro.ferma();

			if (utterances != null) {
				// More than one hypothesis, dialog enabled and activity visible: fill the adapter
				// and leave the activity open until the user picks or cancels.
				if (utterances.size() > 1 && SHOW_NBEST_DIALOG && FOREGROUND) {
					for (String utterance : utterances) {
						adapter.add(utterance);
					}
					try {
						showDialog(DIALOG_CHOOSE);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return;
				} else if (utterances.size() > 1
						&& (!SHOW_NBEST_DIALOG || !FOREGROUND)) {
					String utterance = utterances.get(0);

					Intent intent = new Intent(
							initialAction
									.equals("android.speech.action.WEB_SEARCH") ? "android.intent.action.WEB_SEARCH"
									: "android.intent.action.SEARCH");
					intent.putExtra(SearchManager.QUERY, utterance);
					ArrayList<String> wordlist = new ArrayList<String>();
					wordlist.add(utterance);
					intent.putStringArrayListExtra(
							RecognizerIntent.EXTRA_RESULTS, wordlist);
					intent.putExtra("time", cronometro.leggi());
					if (pending != null) {
						if (pendingBundle != null)
							intent.putExtras(pendingBundle);
						try {
							pending.send(Recorder.this, 0, intent);
						} catch (CanceledException ce) {
							Log.w(TAG,
									"Could not sent back data using pending intent.");
						}
					} else {
						if (initialAction
								.equals("android.speech.action.WEB_SEARCH"))
							startActivity(intent);
						else
							setResult(RESULT_OK, intent);
					}

					finish();

				} else {
					// The remaining case takes the first entry and delivers it through the same
					// PendingIntent, web search or setResult route.
					String utterance = utterances.get(0);

					Intent intent = new Intent(
							initialAction
									.equals("android.speech.action.WEB_SEARCH") ? "android.intent.action.WEB_SEARCH"
									: "android.intent.action.SEARCH");
					intent.putExtra(SearchManager.QUERY, utterance);
					ArrayList<String> wordlist = new ArrayList<String>();
					wordlist.add(utterance);
					intent.putStringArrayListExtra(
							RecognizerIntent.EXTRA_RESULTS, wordlist);
					intent.putExtra("time", cronometro.leggi());
					if (pending != null) {
						if (pendingBundle != null)
							intent.putExtras(pendingBundle);
						try {
							pending.send(Recorder.this, 0, intent);
						} catch (CanceledException ce) {
							Log.w(TAG,
									"Could not sent back data using pending intent.");
						}
					} else {
						if (initialAction
								.equals("android.speech.action.WEB_SEARCH"))
							startActivity(intent);
						else
							setResult(RESULT_OK, intent);
					}

					finish();
				}

			} else {
				// show error layout
				try {
					setContentView(R.layout.transcription_error);
					Button cancelButton = findViewById(R.id.buttonAnnulla);
					cancelButton.setOnClickListener(new Button.OnClickListener() {
						public void onClick(View v) {
							if (v.getId() == R.id.buttonAnnulla) {
								cancelled();
							}
						}
					});
					TextView errorText = findViewById(R.id.textError);
					errorText.setText(errmsg);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}
	};

	/**
	 * Created in stopRec; cancelled(), onDestroy and TimeoutTask interrupt it.
	 */
	private SendThread sendThread;

	/**
	 * Watchdog started by stopRec alongside SendThread; if it is not cancelled before its limit it
	 * replaces the processing screen with a network-timeout error.
	 */
	private class TimeoutTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onCancelled() {
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// wait at least two seconds
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// After the 2 s pause, polls every 5 s until c.leggi() reaches EXTRA_MAX_TIMEOUT,
			// returning early once cancelled; the 5 s step means the limit can be passed by up to
			// one interval.
			Cronometro c = new Cronometro();
			c.avanza();
			while (c.leggi() < EXTRA_MAX_TIMEOUT) {
				if (isCancelled()) {
					return null;
				}
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {

			// Runs only when the loop reached its limit, since a cancelled task skips
			// onPostExecute; the send thread is interrupted before the error screen is shown.
			sendThread.interrupt();

			try {
				errmsg = getString(R.string.networkTimeout);
				setContentView(R.layout.transcription_error);
				Button cancelButton = findViewById(R.id.buttonAnnulla);
				cancelButton.setOnClickListener(new Button.OnClickListener() {
					public void onClick(View v) {
						if (v.getId() == R.id.buttonAnnulla) {
							cancelled();
						}
					}
				});
				TextView errorText = findViewById(R.id.textError);
				errorText.setText(errmsg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
