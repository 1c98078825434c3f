/*
 * Exercises RehearsalAudioRecorder on its own in uncompressed mode. One test records a 200 ms
 * square wave followed by silence into a temporary WAV file, checks each state change and the peak
 * readout, then checks every header field and every sample. The other gives a path that cannot be
 * opened and checks that the recorder stays in ERROR without throwing.
 */
package it.quaretix.transcription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import it.quaretix.stubs.Microphone;

@RunWith(RobolectricTestRunner.class)
public class RehearsalAudioRecorderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void clearMicrophone() {
		// Cleared so the microphone source does not carry into other tests.
		ShadowAudioRecord.clearSource();
	}

	@Test
	public void recordsAWavFileFromTheMicrophone() throws Exception {
		// 0.2 s of a square wave of amplitude 1000, then silence
		short[] signal = Host.squareWave(200, 1000);
		ShadowAudioRecord.setSource(new Microphone(signal, 16000));
		File wav = new File(folder.getRoot(), "test.wav");
		// Source 1, 16000 Hz, channel config 2 and format 2: the header checks below expect mono
		// 16-bit.
		RehearsalAudioRecorder rec = new RehearsalAudioRecorder(true, 1, 16000, 2, 2);
		rec.setOutputFile(wav.getPath());
		rec.prepare();
		assertEquals(RehearsalAudioRecorder.State.READY, rec.getState());
		rec.start();
		assertEquals(RehearsalAudioRecorder.State.RECORDING, rec.getState());
		// After 250 ms the whole 200 ms tone has been read, so the peak is its amplitude, 1000.
		Thread.sleep(250);
		assertEquals(1000, rec.getMaxAmplitude());
		Thread.sleep(300);
		// The previous call reset the peak, and only silence has been read since.
		assertEquals(0, rec.getMaxAmplitude());
		rec.stop();
		assertEquals(RehearsalAudioRecorder.State.STOPPED, rec.getState());
		assertEquals(0, rec.getMaxAmplitude());
		rec.release();
		// A second release must do nothing.
		rec.release();

		ByteBuffer bytes = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
		int payload = bytes.capacity() - 44;
		// The tone alone is 3200 samples, 6400 bytes, and the recording ran longer.
		assertTrue(payload >= signal.length * 2);
		assertEquals("RIFF", new String(bytes.array(), 0, 4, "US-ASCII"));
		assertEquals(36 + payload, bytes.getInt(4));
		assertEquals("WAVEfmt ", new String(bytes.array(), 8, 8, "US-ASCII"));
		assertEquals(16, bytes.getInt(16));
		assertEquals(1, bytes.getShort(20));
		assertEquals(1, bytes.getShort(22));
		assertEquals(16000, bytes.getInt(24));
		assertEquals(32000, bytes.getInt(28));
		assertEquals(2, bytes.getShort(32));
		assertEquals(16, bytes.getShort(34));
		assertEquals("data", new String(bytes.array(), 36, 4, "US-ASCII"));
		assertEquals(payload, bytes.getInt(40));
		// Every sample must match: the tone first, then zeros.
		for (int i = 0; i < payload / 2; i++) {
			assertEquals(i < signal.length ? signal[i] : 0, bytes.getShort(44 + 2 * i));
		}
	}

	@Test
	public void aFileThatCantBeOpenedLeavesAnErrorState() {
		RehearsalAudioRecorder rec = new RehearsalAudioRecorder(true, 1, 16000, 2, 2);
		// The directory does not exist, so prepare cannot open the file.
		rec.setOutputFile(new File(folder.getRoot(), "missing/test.wav").getPath());
		rec.prepare();
		assertEquals(RehearsalAudioRecorder.State.ERROR, rec.getState());
		// From ERROR, start leaves the state unchanged.
		rec.start();
		assertEquals(RehearsalAudioRecorder.State.ERROR, rec.getState());
		assertEquals(0, rec.getMaxAmplitude());
		rec.release();
		rec.release();
	}
}
