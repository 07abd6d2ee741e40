package com.bellazo.android.utils;

import android.content.Intent;
import android.util.Log;
import android.widget.BaseAdapter;

import com.bellazo.android.activity.album.SearchMediaAdapter;
import com.bellazo.android.activity.findstuff.CategoryAdapter;
import com.bellazo.android.activity.findstuff.FindStuff;
import com.bellazo.android.activity.findstuff.ViewHistory;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Stack;

/**
 * App specific utility functions.
 */
public class Utilities {
	
	/**
	 * Index n holds the lowercase hex digit for n, 0 to 15.
	 */
	static final String HEX_CHARS="0123456789abcdef";

	/**
	 * Does nothing.
	 */
	public static void logIntent(Intent intent) {
	}
	
	/**
	 * Dumps the current FindStuff history stack to the log
	 * 
	 * @param s - history stack object
	 */
	public static void logHistory(Stack<ViewHistory> s) {
		String tag = "logHistory";
		
		// Iterating in reverse order because we want to see latest stack items on top
		Log.i(tag, "Dumping history stack, latest on top");
		// The highest index is the top of the stack, so it is logged first.
		for(int x=s.size()-1; x>=0; x--) {
			BaseAdapter adapter = s.get(x).getAdapter();
			
			if(adapter instanceof FindStuff.SearchHistoryAdapter) {
				Log.i(tag, "  * search panel");
			}
			else if(adapter instanceof SearchMediaAdapter) {
				Log.i(tag, "  * media grid for term: " + ((SearchMediaAdapter)adapter).getTerm());
			}
			else if(adapter instanceof CategoryAdapter) {
				Log.i(tag, "  * category");
			}
			else {
				Log.i(tag, "  * unknown adapter");
			}
		}
	}
	
    /**
     * Builds a hash key for a media item from its url, date and size.
     */
    public static String calculateUniqueMediaHash(String thumbUrl, long date, int size) {
        // The parts are joined with no separator, so ("a1", 23, 4) and ("a", 123, 4) both hash
        // "a1234".
        return calculateMd5(thumbUrl + String.valueOf(date) + String.valueOf(size));
    }
    
    /**
     * Converts a byte[] to a lowercase hex string.
     * 
     * @param input
     */
    
    public static String convertByteArrayToHex(byte[] input) {
        if(input == null) throw new IllegalArgumentException();

        // Two hex characters per byte.
        StringBuilder output = new StringBuilder(2 * input.length);

        byte b;
        
        for(int i=0; i<input.length; i++) {
            b = input[i];
            // Masking before the shift avoids sign extension. Byte -1 (0xFF) gives 0xF0>>4 = 15
            // and 0x0F = 15, which is "ff". A plain b>>4 would give -1 and an invalid index.
            output.append(HEX_CHARS.charAt((b&0xF0)>>4)).append(HEX_CHARS.charAt(b&0x0F));
        }

        return output.toString();
    }
    
    
    /**
     * Calculates the md5 of a string as hex
     * 
     * @param input - the string you need an identifiable key for
     */
    public static String calculateMd5(String input) {
        if (input == null)
            throw new IllegalArgumentException();

        MessageDigest md5 = null;
        String output = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so hashes of non-ASCII input depend on
            // it.
            md5.update(input.getBytes());
            
            byte bytes[] = md5.digest();
            
            output = Utilities.convertByteArrayToHex(bytes);
        } catch (NoSuchAlgorithmException e) {

        }

        // A 16-byte digest gives 32 hex characters. The result is null only if MD5 is unavailable.
        return output;
    }

    /**
     * 60 * 60 * 24 = 86400.
     */
    public static final int SECONDS_PER_DAY = 60 * 60 * 24;
}
