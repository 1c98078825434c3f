/*
 * Shows a long toast with the given text, centred on screen.
 */
package it.quaretix.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class Toasts {

	public static void makeToast(Context c, CharSequence text){
		
		Toast t = Toast.makeText(c, text, Toast.LENGTH_LONG);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();		
	}

}
