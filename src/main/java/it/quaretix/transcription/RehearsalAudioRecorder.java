/*
 * Captures microphone audio into a file in one of two modes fixed at construction: raw PCM that a
 * background thread reads and appends after a 44-byte WAV header, or AMR-NB encoded by
 * MediaRecorder. Callers go through setOutputFile, prepare, start, stop and release in that order.
 * Each step checks the current State and, when called out of turn or when a platform call fails,
 * sets State.ERROR instead of acting. While recording uncompressed, the reading thread and the
 * caller share state, payloadSize and maxAmplitude, and stop() patches the header's sizes only
 * after that thread has ended.
 */
package it.quaretix.transcription;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records from the microphone to a file: uncompressed as a 16-bit PCM WAV file through AudioRecord,
 * compressed as AMR-NB through MediaRecorder. A failure leaves it in State.ERROR instead of throwing.
 */
public class RehearsalAudioRecorder {

	/**
	 * Once reached, ERROR is never left, because prepare, start and stop each set ERROR whenever
	 * the state is not the one they expect.
	 */
	public enum State {
		INITIALIZING, READY, RECORDING, STOPPED, ERROR
	}

	private static final String TAG = "REHEARSALAUDIORECORDER";

	private final boolean uncompressed;
	/**
	 * Volatile because the reading thread polls it while the caller's thread changes it.
	 */
	private volatile State state;

	// uncompressed
	private AudioRecord audioRecorder;
	private int sampleRate;
	private short channels;
	private short bitsPerSample;
	private byte[] buffer;
	private RandomAccessFile wavFile;
	/**
	 * Bytes of audio written after the header; only the reading thread adds to it, and stop()
	 * reads it after joining that thread.
	 */
	private int payloadSize;
	private Thread readThread;
	/**
	 * Peak absolute sample since the last getMaxAmplitude call, guarded by this object's lock.
	 */
	private int maxAmplitude = 0;

	// compressed
	private MediaRecorder mediaRecorder;

	private String filePath;

	public RehearsalAudioRecorder(boolean uncompressed, int audioSource,
			int sampleRate, int channelConfig, int audioFormat) {
		this.uncompressed = uncompressed;
		try {
			if (uncompressed) {
				this.sampleRate = sampleRate;
				// Any format other than ENCODING_PCM_16BIT is counted as 8 bits per sample.
				bitsPerSample = (short) (audioFormat == AudioFormat.ENCODING_PCM_16BIT ? 16 : 8);
				channels = (short) (channelConfig == AudioFormat.CHANNEL_IN_STEREO
						|| channelConfig == AudioFormat.CHANNEL_CONFIGURATION_STEREO ? 2 : 1);
				// one read every 100 ms
				buffer = new byte[sampleRate / 10 * channels * bitsPerSample / 8];
				// At 16000 Hz mono 16-bit the read buffer is 1600 × 1 × 2 = 3200 bytes, so the
				// device buffer is at least 6400 bytes, or the platform minimum if that is larger;
				// a negative error code from getMinBufferSize loses to the doubled size.
				int bufferSize = Math.max(buffer.length * 2,
						AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat));
				audioRecorder = new AudioRecord(audioSource, sampleRate,
						channelConfig, audioFormat, bufferSize);
				// AudioRecord reports a failed setup through getState rather than by throwing, so
				// the throw routes it into the ERROR branch below.
				if (audioRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
					throw new IllegalStateException("AudioRecord not initialized");
				}
			} else {
				// Source, format and encoder are set in the order MediaRecorder requires; the
				// output path follows in setOutputFile, before prepare.
				mediaRecorder = new MediaRecorder();
				mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
				mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			}
			// Reached only when nothing threw, so the catch's ERROR is never overwritten.
			state = State.INITIALIZING;
		} catch (Exception e) {
			Log.e(TAG, "Recorder not initialized: " + e);
			state = State.ERROR;
		}
	}

	public State getState() {
		return state;
	}

	public void setOutputFile(String path) {
		// Outside INITIALIZING the path is silently ignored, which later makes prepare fail.
		if (state == State.INITIALIZING) {
			filePath = path;
			if (!uncompressed) {
				mediaRecorder.setOutputFile(path);
			}
		}
	}

	/**
	 * Opens the output: the WAV file gets its header, with sizes filled in at stop().
	 */
	public void prepare() {
		// A missing output path counts as a call out of turn.
		if (state != State.INITIALIZING || filePath == null) {
			state = State.ERROR;
			return;
		}
		try {
			if (uncompressed) {
				wavFile = new RandomAccessFile(filePath, "rw");
				// Truncating drops any longer earlier file, whose old bytes would otherwise trail
				// the new payload.
				wavFile.setLength(0);
				wavFile.writeBytes("RIFF");
				// Placeholder for the RIFF size at offset 4, patched in stop().
				wavFile.writeInt(0);
				wavFile.writeBytes("WAVE");
				wavFile.writeBytes("fmt ");
				// RandomAccessFile writes big-endian, so each number is byte-reversed into WAV's
				// little-endian order; 16 is the length of the fmt chunk's body.
				wavFile.writeInt(Integer.reverseBytes(16));
				wavFile.writeShort(Short.reverseBytes((short) 1)); // PCM
				wavFile.writeShort(Short.reverseBytes(channels));
				wavFile.writeInt(Integer.reverseBytes(sampleRate));
				// Byte rate, then block align: at 16000 Hz mono 16-bit these are 32000 and 2.
				wavFile.writeInt(Integer.reverseBytes(sampleRate * channels * bitsPerSample / 8));
				wavFile.writeShort(Short.reverseBytes((short) (channels * bitsPerSample / 8)));
				wavFile.writeShort(Short.reverseBytes(bitsPerSample));
				wavFile.writeBytes("data");
				// Placeholder for the data size at offset 40; the samples start at offset 44.
				wavFile.writeInt(0);
			} else {
				mediaRecorder.prepare();
			}
			state = State.READY;
		} catch (Exception e) {
			Log.e(TAG, "Recorder not prepared: " + e);
			// Closes the partly written file so a failed prepare keeps no handle open.
			closeWavFile();
			state = State.ERROR;
		}
	}

	public void start() {
		if (state != State.READY) {
			state = State.ERROR;
			return;
		}
		try {
			if (uncompressed) {
				payloadSize = 0;
				audioRecorder.startRecording();
				// Set before the thread starts, because readAudio loops only while the state is
				// RECORDING and would otherwise exit at once.
				state = State.RECORDING;
				readThread = new Thread(new Runnable() {
					public void run() {
						readAudio();
					}
				});
				readThread.start();
			} else {
				mediaRecorder.start();
				state = State.RECORDING;
			}
		} catch (Exception e) {
			Log.e(TAG, "Recorder not started: " + e);
			state = State.ERROR;
		}
	}

	/* the reading thread: writes what the microphone gives and keeps the largest sample */
	private void readAudio() {
		while (state == State.RECORDING) {
			int read = audioRecorder.read(buffer, 0, buffer.length);
			// A read that returns after stop() changed the state is dropped, so nothing is written
			// once the header is being patched; zero or negative results (error codes) write
			// nothing.
			if (read <= 0 || state != State.RECORDING) {
				continue;
			}
			int max = 0;
			if (bitsPerSample == 16) {
				// Little-endian pairs with the high byte sign-extended: 0x18, 0xFC give -1000, and
				// the absolute value 1000; an odd trailing byte is skipped.
				for (int i = 0; i + 1 < read; i += 2) {
					int sample = Math.abs((short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8)));
					max = Math.max(max, sample);
				}
			} else {
				for (int i = 0; i < read; i++) {
					// 8-bit samples are unsigned and centred on 128; the shift brings them to the
					// 16-bit scale, so byte 200 gives 72 << 8 = 18432.
					max = Math.max(max, Math.abs((buffer[i] & 0xff) - 128) << 8);
				}
			}
			try {
				wavFile.write(buffer, 0, read);
				payloadSize += read;
			} catch (IOException e) {
				Log.e(TAG, "Could not write the recording: " + e);
				// A failed write ends the loop by leaving RECORDING.
				state = State.ERROR;
			}
			// Locked so this update cannot fall between getMaxAmplitude's read and its reset.
			synchronized (this) {
				maxAmplitude = Math.max(maxAmplitude, max);
			}
		}
	}

	/**
	 * The largest absolute sample since the previous call; 0 when not recording.
	 */
	public int getMaxAmplitude() {
		// STOPPED and ERROR both give 0.
		if (state != State.RECORDING) {
			return 0;
		}
		if (uncompressed) {
			synchronized (this) {
				// Reading and resetting under one lock means a peak recorded between the two steps
				// is never lost.
				int max = maxAmplitude;
				maxAmplitude = 0;
				return max;
			}
		}
		try {
			// Any exception from MediaRecorder gives 0 instead.
			return mediaRecorder.getMaxAmplitude();
		} catch (Exception e) {
			return 0;
		}
	}

	public void stop() {
		if (state != State.RECORDING) {
			state = State.ERROR;
			return;
		}
		// STOPPED is set before the join so readAudio's loop ends; the join then guarantees that
		// payloadSize is final and the file is no longer written before the seeks.
		state = State.STOPPED;
		try {
			if (uncompressed) {
				readThread.join();
				audioRecorder.stop();
				wavFile.seek(4);
				// The RIFF size counts everything after this field: the 36 remaining header bytes
				// plus the data, so 6400 bytes of audio give 6436.
				wavFile.writeInt(Integer.reverseBytes(36 + payloadSize));
				wavFile.seek(40);
				wavFile.writeInt(Integer.reverseBytes(payloadSize));
				closeWavFile();
			} else {
				mediaRecorder.stop();
			}
		} catch (Exception e) {
			Log.e(TAG, "Recorder not stopped cleanly: " + e);
			state = State.ERROR;
		}
	}

	/**
	 * Frees the device; stops first when recording. May be called more than once.
	 */
	public void release() {
		if (state == State.RECORDING) {
			// Stopping first patches and closes the WAV file before the device is freed.
			stop();
		}
		// Every resource is nulled after it is closed or released, so later calls skip it.
		closeWavFile();
		if (audioRecorder != null) {
			audioRecorder.release();
			audioRecorder = null;
		}
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	private void closeWavFile() {
		if (wavFile != null) {
			try {
				wavFile.close();
			} catch (IOException e) {
				Log.e(TAG, "Could not close the recording: " + e);
			}
			wavFile = null;
		}
	}
}
