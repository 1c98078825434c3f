/*
 * Checks which sentences TranscriptionResultParser.parseResults keeps from an n-best XML answer,
 * how it normalises them, and that unusable answers raise IllegalArgumentException.
 */
package it.quaretix.transcription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.util.Arrays;

import org.junit.Test;

public class TranscriptionResultParserTest {

	@Test
	public void keepsSentencesWithConfLowerCasedJoinedOnce() throws Exception {
		// Traced: the first and third sentences both become "vado all'ufficio" once lower-cased
		// with the space after the apostrophe gone, so it appears once; the second lacks conf and
		// is dropped.
		String xml = "<result><sentence conf=\"0.9\">Vado all' Ufficio</sentence>"
				+ "<sentence>senza confidenza</sentence>"
				+ "<sentence conf=\"0.5\">vado all'ufficio</sentence>"
				+ "<sentence conf=\"0.3\">VADO IN UFFICIO</sentence></result>";
		assertEquals(Arrays.asList("vado all'ufficio", "vado in ufficio"),
				TranscriptionResultParser.parseResults(new StringReader(xml)));
	}

	@Test
	public void rejectsUnreadableXmlAndAnswersWithoutSentences() throws Exception {
		// Empty input, an unclosed sentence element, and well-formed XML whose only sentence lacks
		// conf must each throw.
		for (String answer : new String[] { "", "<result><sentence conf=\"0.9\">ciao</result>",
				"<result><sentence>senza confidenza</sentence></result>" }) {
			try {
				TranscriptionResultParser.parseResults(new StringReader(answer));
				fail("accepted " + answer);
			} catch (IllegalArgumentException e) {
				// expected
			}
		}
	}
}
