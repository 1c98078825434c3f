/*
 * Formats dates and durations as text: getData gives the full default-locale date with each
 * space-separated word capitalised, and getTempo turns milliseconds into m:ss or h:mm:ss.
 */
package it.quaretix.utils;

import java.text.DateFormat;
import java.util.Date;
import java.util.StringTokenizer;

public class Data {

	public static String getData(){
		
		String data = DateFormat.getDateInstance(DateFormat.FULL).format(new Date());
    	
    	data = capitalizeFirstLettersTokenizer(data);
    	
    	return data;
	}	
	
	public static String getData(Date dataori){
		
		String data = DateFormat.getDateInstance(DateFormat.FULL).format(dataori);
    	
    	data = capitalizeFirstLettersTokenizer(data);
    	
    	return data;
	}
	
	/**
	 * Seconds are always two digits; minutes are padded only past an hour. For 3725000 ms, ss=5,
	 * mm=62, hh=1, giving "1:02:05"; 65000 ms gives "1:05".
	 */
	public static String getTempo(int d) {
		
		String orario;
		String secondi = ""; 
		int ss = (d / 1000) % 60 ;
		if(ss < 10){
			secondi = "0"+ss;
		} else {
			secondi = ""+ss;
		}
		
		int mm = d / 1000 / 60 ;
		
		if(mm >= 60){
			int hh = mm / 60 ;
			
			String minuti = "";
			
			mm = mm % 60 ;	
			if(mm < 10){
				minuti = "0"+mm;
			} else {
				minuti = ""+mm;
			}			
			orario = hh+":"+minuti+":"+secondi;
			
		}else{
			orario = mm+":"+secondi;
		}
		
		return orario;
	}
	
	public static String capitalizeFirstLettersTokenizer(String str)
	{
	   // With returnDelims true, spaces come back as tokens and are kept in the output; an empty
	   // input gives an empty string.
	   StringTokenizer st = new StringTokenizer( str, " ", true );
	   StringBuilder sb = new StringBuilder();
	   while( st.hasMoreTokens() )
	   {
	      String token = st.nextToken();
	      token = String.format( "%s%s", Character.toUpperCase( token.charAt( 0 ) ), token.substring( 1 ) );
	      sb.append( token );
	   }
	   return sb.toString();
	}
}
