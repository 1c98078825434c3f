package it.quaretix.transcription;

import android.os.Build;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Class SendThread.
 * Invia la registrazione e i parametri al server di trascrizione e attende i risultati
 *
 */

public class SendThread extends Thread {

	private final String TAG = "SENDTHREAD";
	private final boolean debug = false;

	private Handler parentHandler;
	private Recorder recorder; // registrazione
    private String serverUrl = "http://asr.example:8080/asr/JobSubmitTest";
    private String uid = "";
    private String app = "";
    private String device = "";

	public SendThread(Handler parentHandler, Recorder recorder) {
		this.parentHandler = parentHandler;
		this.recorder = recorder;
		setPriority(Thread.MAX_PRIORITY);
		// These recorder values replace the defaults above, so serverUrl, uid and app hold
		// whatever the recorder carries when the thread is built.
		serverUrl = recorder.EXTRA_DECODER_URL;
		uid = recorder.EXTRA_UID;
		app = recorder.EXTRA_APP_NAME;

		// Remove whitespaces from model
		device = Build.MODEL.replace(" ", "");

	}

	/**
	 * A failure on the request side leaves no answer; the parse step below then sees an empty
	 * answer and records notReachable, so the handler is still notified.
	 */
	public void run() {

		HttpEntity resEntity = null;

		try {

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(serverUrl);

			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

			File f;

			/* number of best hypotheses to retrieve */
			StringBody nbestsString = new StringBody("" + recorder.EXTRA_MAX_RESULTS);
			reqEntity.addPart("nbests" , nbestsString);

			/* param uncompressed mode or not  */
			StringBody uncompressedString;
			// The file name depends on the recording mode: "test.wav" when uncompressed, otherwise
			// "test.amr", both under recorder.filePath.
			if (recorder.EXTRA_RECORDING_UNCOMPRESSED){
				f = new File(recorder.filePath + "test.wav");              
				uncompressedString = new StringBody("true");
			}
			else{
				f = new File(recorder.filePath + "test.amr");					
				uncompressedString = new StringBody("false");
			}
			reqEntity.addPart("uncompressed" , uncompressedString);

			/* param gzip compression; the gzip file replaces the recording */
			StringBody gzipString;
			// Must follow the uncompressed check, because the gzip file overrides whichever
			// recording file was chosen above.
			if (recorder.EXTRA_RECORDING_GZIP){
				gzipString = new StringBody("true");
				f = new File(recorder.filePath + "test.gzip");            
			}
			else{
				gzipString = new StringBody("false");
			}
			reqEntity.addPart("gzip" , gzipString);

			/* language param to decoder */               
			StringBody languageModel = new StringBody("" + recorder.EXTRA_LANGUAGE);
			reqEntity.addPart("language" , languageModel);

			/* param "demo" is for high priority tasks */            
			if (recorder.EXTRA_HIGH_PRIORITY){
				StringBody demo = new StringBody("true");
				reqEntity.addPart("demo" , demo);
			}

			//unique id of the user
			StringBody uidString = new StringBody(uid);
			reqEntity.addPart("uid" , uidString);           

			// model of the mobile device, without spaces
			StringBody deviceString = new StringBody(device);
			reqEntity.addPart("device" , deviceString);

			//the name of the application
			StringBody appString = new StringBody(app);
			reqEntity.addPart("app" , appString);            
			
			// The file is attached last, after every parameter part; a missing file makes execute
			// fail and falls through to the catch below.
			FileBody bin = new FileBody(f);
			reqEntity.addPart("myFile", bin);

			httppost.setEntity(reqEntity);
			HttpResponse response = httpclient.execute(httppost);

			resEntity = response.getEntity();

		} catch (Exception e) { e.printStackTrace();}

		String answer = "";
		// When the request failed, resEntity stays null and answer stays "", which the parser
		// rejects and which reads as notReachable.
		if (resEntity != null) {
			try {  

				answer = EntityUtils.toString(resEntity, "UTF-8");

			} catch (ParseException e) {    
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		try {
			// Parser exceptions map to user messages: unparsable XML or configuration errors give
			// notParsable, no answer or anything else gives notReachable.
			recorder.utterances = TranscriptionResultParser.parseResults(new StringReader(answer));
		} catch (IllegalArgumentException e) {
			recorder.errmsg = recorder.getString(resEntity == null ? R.string.notReachable : R.string.notParsable);
		} catch (ParserConfigurationException e) {
			recorder.errmsg = recorder.getString(R.string.notParsable);
		} catch (IOException e) {
			recorder.errmsg = recorder.getString(R.string.notReachable);
		} catch (Exception e) {
			recorder.errmsg = recorder.getString(R.string.notReachable);
		}	

		// Sent after utterances or errmsg is set, so the handler can read the result on receipt.
		parentHandler.sendEmptyMessage(0);

	}

	/**
	 * Reads the whole stream with the platform default charset, ending each line with "\n", and
	 * closes the stream.
	 */
	public String convertStreamToString(InputStream is) throws Exception {

		BufferedReader reader = new BufferedReader(new InputStreamReader(is));

		StringBuilder sb = new StringBuilder();
		String line = null;

		while ((line = reader.readLine()) != null) {
			sb.append(line + "\n");
		}

		is.close();

		return sb.toString();

	}


}
