/*
 * Holds string keys for speech recognition options. Three of them match the values of Android's
 * standard RecognizerIntent extras, so code that reads those standard keys also finds these; the
 * rest are names used only by this package.
 */
package it.quaretix.transcription;

public class Quaretix85Recognizer {
  public static String EXTRA_RECORDING_UNCOMPRESSED = "recording-uncompressed";
  public static String EXTRA_RECORDING_GZIP = "recording-gzip";
  public static String SHOW_NBEST_DIALOG = "show-nbest-dialog";
  /**
   * Has the same value as RecognizerIntent.EXTRA_MAX_RESULTS.
   */
  public static String EXTRA_MAX_RESULTS = "android.speech.extra.MAX_RESULTS";
  public static String EXTRA_MAX_TIMEOUT = "max-timeout";
  public static String EXTRA_PROMPT = "android.speech.extra.PROMPT";
  public static String EXTRA_LANGUAGE = "android.speech.extra.LANGUAGE";
  public static String EXTRA_DEBUG_DUMP_TO_SDCARD = "debug-dump-raw";
  public static String EXTRA_MAX_SILENCE = "max-silence";
  public static String EXTRA_DECODER_URL = "decoder-url";
  public static String EXTRA_HIGH_PRIORITY = "high-priority";
  public static String EXTRA_APP_NAME = "app-name";
  public static String EXTRA_UID = "user-id";
}
