/*
 * Checks under Robolectric that SendThread.convertStreamToString turns CRLF into a plain \n, adds
 * \n after a last line that had none, and gives an empty string for an empty stream.
 */
package it.quaretix.transcription;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SendThreadTest {

	@Test
	public void convertStreamToStringEndsEveryLine() throws Exception {
		// Robolectric supplies the main Looper, so the Handler can be built off a device; the
		// thread is never started here.
		SendThread thread = new SendThread(new Handler(Looper.getMainLooper()), new Recorder());
		assertEquals("riga uno\nriga due\n", thread.convertStreamToString(
				new ByteArrayInputStream("riga uno\r\nriga due".getBytes("UTF-8"))));
		assertEquals("", thread.convertStreamToString(new ByteArrayInputStream(new byte[0])));
	}
}
