/*
 * Parses the transcription server's XML answer with SAX into a list of distinct, lowercased
 * sentence texts. parseResults sets up the factory and hands the reader to AnswerHandler, whose
 * startElement, characters and endElement callbacks share a capture flag and a text buffer.
 * Malformed XML and an answer with no sentences both surface as IllegalArgumentException.
 */
package it.quaretix.transcription;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Simple parsing of the results from web service.
 */
public class TranscriptionResultParser {
	public static List<String> parseResults(Reader resultReader) throws IllegalArgumentException, ParserConfigurationException, IOException {
		return parseResults(resultReader, 0);
	}

	/**
	 * Any SAXException from the parse, including one raised inside a handler callback, is rethrown
	 * as IllegalArgumentException with the original as cause.
	 */
	public static List<String> parseResults(Reader resultReader, double confidenceThreshold) throws ParserConfigurationException, IllegalArgumentException, IOException {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// without it the JDK's parser reports an empty localName
			factory.setNamespaceAware(true);
			// These three features stop the parser from fetching external entities or DTDs.
			setFeatureIfSupported(factory, "http://xml.org/sax/features/external-general-entities", false);
			setFeatureIfSupported(factory, "http://xml.org/sax/features/external-parameter-entities", false);
			setFeatureIfSupported(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			SAXParser saxParser = factory.newSAXParser();
			AnswerHandler handler = new AnswerHandler();
			saxParser.parse(new InputSource(resultReader), handler);
			return handler.getResults(confidenceThreshold);
		} catch (SAXException e) {
			throw new IllegalArgumentException("The reader did not provide parseable XML", e);
		} 
	}

	/**
	 * A feature the parser does not recognise or support is skipped, so parser creation still goes
	 * ahead.
	 */
	private static void setFeatureIfSupported(SAXParserFactory factory, String feature, boolean value) throws ParserConfigurationException {
		try {
			factory.setFeature(feature, value);
		} catch (SAXNotRecognizedException e) {
			// feature not known to this parser implementation
		} catch (SAXNotSupportedException e) {
			// feature not supported by this parser implementation
		}
	}

	private static class AnswerHandler extends DefaultHandler {

		boolean readElementContent = false;
		ArrayList<String> sentences = new ArrayList<String>(5);
		ArrayList<Double> confidences = new ArrayList<Double>(5);
		String string = "";

		public AnswerHandler() {
		}

		/**
		 * Every external entity resolves to empty input, so nothing outside the answer is read.
		 */
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader(""));
		}

		/**
		 * Only a sentence element carrying a conf attribute turns on text capture; its conf value
		 * is stored as a Double.
		 */
		public void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
			if (localName.equals("sentence")) {
				for (int i = 0; i < atts.getLength(); i++) {
					if (atts.getLocalName(i).equals("conf")) {
						confidences.add(Double.valueOf(atts.getValue(i)));
						readElementContent = true;
					}
				}
				return;
			}

		}

		/**
		 * The first element end after capture starts closes the sentence. The text is lowercased
		 * and "' " becomes "'", so "L' Anno" is stored as "l'anno". A text already in the list is
		 * not added again.
		 */
		public void endElement(String namespaceURI, String localName, String qName) {
			if (readElementContent) {
				if(!sentences.contains(string.toLowerCase().replace("' ", "'")))
				sentences.add(string.toLowerCase().replace("' ", "'"));
				readElementContent = false;
				string = "";

			}
		}

		/**
		 * SAX may deliver one element's text in several chunks, so the chunks are appended.
		 */
		public void characters(char ch[], int start, int length) {
			if (readElementContent) {
				string += new String(ch, start, length);
			}
		}

		/**
		 * An empty list is never returned; zero sentences raises the exception instead.
		 */
		public List<String> getResults(double confidenceThreshold) {
			if (sentences.size() <= 0)
				throw new IllegalArgumentException("Nessun risultato. Riprova");
			return sentences;
		}

	}
}
