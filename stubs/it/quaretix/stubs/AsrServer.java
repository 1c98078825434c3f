package it.quaretix.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the speech server, which can't be had here: it recognises nothing. It takes the
 * multipart POST that SendThread sends, at any path, and answers the n-best XML with sentences
 * made from what it received: the language, wav or amr, the recording's length and the rank.
 * A request with no readable file gets status 400 and no XML.
 *
 * Run: java stubs/it/quaretix/stubs/AsrServer.java PORT
 */
public class AsrServer {

	private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");
	private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

	private final HttpServer server;

	/** The parts of the last request, by name. */
	public volatile Map<String, byte[]> lastParts;

	public AsrServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
	}

	public static void main(String[] args) throws IOException {
		AsrServer asr = new AsrServer(Integer.parseInt(args[0]));
		asr.start();
		System.out.println("speech-server stand-in on http://127.0.0.1:" + asr.port() + "/");
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		Matcher boundary = BOUNDARY.matcher(type == null ? "" : type);
		byte[] body = exchange.getRequestBody().readAllBytes();
		Map<String, byte[]> parts = boundary.find() ? parts(body, boundary.group(1)) : new LinkedHashMap<>();
		lastParts = parts;
		String answer = answer(parts);
		int status = answer == null ? 400 : 200;
		byte[] out = (answer == null ? "no readable file" : answer).getBytes(StandardCharsets.UTF_8);

		StringBuilder line = new StringBuilder(exchange.getRequestMethod() + " " + exchange.getRequestURI());
		for (Map.Entry<String, byte[]> part : parts.entrySet()) {
			line.append(' ').append(part.getKey()).append('=').append(part.getKey().equals("myFile")
					? "(" + part.getValue().length + " bytes)" : text(parts, part.getKey()));
		}
		System.out.println(line + " -> " + status);

		exchange.getResponseHeaders().set("Content-Type", answer == null ? "text/plain" : "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(status, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	/** Splits a multipart/form-data body into its parts. */
	static Map<String, byte[]> parts(byte[] body, String boundary) {
		Map<String, byte[]> parts = new LinkedHashMap<>();
		byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		// the first delimiter has no line break before it
		int start = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
		while (start >= 0) {
			int headers = start + delimiter.length;
			int content = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headers);
			int end = content < 0 ? -1 : indexOf(body, delimiter, content + 4);
			if (end < 0) {
				break;
			}
			Matcher name = NAME.matcher(new String(body, headers, content - headers, StandardCharsets.ISO_8859_1));
			if (name.find()) {
				parts.put(name.group(1), Arrays.copyOfRange(body, content + 4, end));
			}
			start = end + 2;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static String text(Map<String, byte[]> parts, String name) {
		byte[] value = parts.get(name);
		return value == null ? null : new String(value, StandardCharsets.UTF_8);
	}

	/** The XML answer, or null when the request holds no readable file. */
	static String answer(Map<String, byte[]> parts) {
		byte[] file = parts.get("myFile");
		if (file == null) {
			return null;
		}
		if ("true".equals(text(parts, "gzip"))) {
			try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(file))) {
				file = in.readAllBytes();
			} catch (IOException e) {
				return null;
			}
		}
		String language = String.valueOf(text(parts, "language"));
		boolean wav = "true".equals(text(parts, "uncompressed"));
		String length;
		if (wav) {
			ByteBuffer header = ByteBuffer.wrap(file).order(ByteOrder.LITTLE_ENDIAN);
			if (file.length < 44 || !new String(file, 0, 4, StandardCharsets.ISO_8859_1).equals("RIFF")
					|| header.getInt(28) <= 0) {
				return null;
			}
			double seconds = (double) header.getInt(40) / header.getInt(28);
			length = String.format(Locale.ROOT, "%.1f %s", seconds,
					language.startsWith("de") ? "Sekunden" : language.startsWith("it") ? "secondi" : "seconds");
		} else {
			if (!new String(file, 0, Math.min(file.length, 6), StandardCharsets.ISO_8859_1).equals("#!AMR\n")) {
				return null;
			}
			length = file.length + (language.startsWith("it") || language.startsWith("de") ? " byte" : " bytes");
		}
		int nbests;
		try {
			nbests = Math.max(1, Integer.parseInt(String.valueOf(text(parts, "nbests")).trim()));
		} catch (NumberFormatException e) {
			nbests = 1;
		}

		String format = wav ? "wav" : "amr";
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<result>\n");
		for (int rank = 1; rank <= nbests; rank++) {
			String sentence;
			if (language.startsWith("it")) {
				sentence = "Registrazione " + format + " di " + length + ", l' ipotesi numero " + rank;
			} else if (language.startsWith("de")) {
				sentence = "Aufnahme " + format + " von " + length + ", Hypothese Nummer " + rank;
			} else {
				sentence = "Recording " + format + " of " + length + ", hypothesis number " + rank;
			}
			xml.append(String.format(Locale.ROOT, "  <sentence conf=\"%.2f\">%s</sentence>\n", 0.9 / rank, sentence));
		}
		return xml.append("</result>\n").toString();
	}
}
