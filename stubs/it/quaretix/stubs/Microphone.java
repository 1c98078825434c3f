package it.quaretix.stubs;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;

import org.robolectric.shadows.ShadowAudioRecord;

/**
 * Stand-in for the device's microphone under Robolectric: hands AudioRecord 16-bit mono samples at
 * the rate a real microphone gives them, then silence once the samples are used up.
 */
public class Microphone implements ShadowAudioRecord.AudioRecordSource {

	private final short[] samples;
	private final int sampleRate;
	private long position = 0;

	public Microphone(short[] samples, int sampleRate) {
		this.samples = samples;
		this.sampleRate = sampleRate;
	}

	/** Reads the samples of a 16-bit PCM WAV file, whose rate it keeps. */
	public static Microphone fromWav(Path wav) throws IOException {
		ByteBuffer bytes = ByteBuffer.wrap(Files.readAllBytes(wav)).order(ByteOrder.LITTLE_ENDIAN);
		int rate = bytes.getInt(24);
		int offset = 12;
		while (!new String(bytes.array(), offset, 4, "US-ASCII").equals("data")) {
			offset += 8 + bytes.getInt(offset + 4);
		}
		int count = Math.min(bytes.getInt(offset + 4), bytes.capacity() - offset - 8) / 2;
		short[] samples = new short[count];
		bytes.position(offset + 8);
		bytes.asShortBuffer().get(samples);
		return new Microphone(samples, rate);
	}

	@Override
	public synchronized int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
		int count = sizeInBytes / 2;
		try {
			// as long as the microphone takes to hear these samples
			Thread.sleep(count * 1000L / sampleRate);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		for (int i = 0; i < count; i++, position++) {
			short sample = position < samples.length ? samples[(int) position] : 0;
			audioData[offsetInBytes + 2 * i] = (byte) sample;
			audioData[offsetInBytes + 2 * i + 1] = (byte) (sample >> 8);
		}
		return count * 2;
	}
}
