/*
 * Replaces every character outside an allowed set, made of ASCII letters, digits, whitespace and a
 * fixed list of punctuation, with an underscore; for example "a/b#c" becomes "a_b_c".
 */
package com.bellazo.android.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Text {
    
    protected static final String API_ILLEGAL_CHARS = "[^-_~!',:;\"\\*\\(\\)\\?\\.\\s\\$A-Za-z0-9]";
    protected static Pattern sApiPattern = Pattern.compile(API_ILLEGAL_CHARS);
    
    public static String apiClean(String str) { 
        // A null input throws NullPointerException here.
        Matcher matcher = sApiPattern.matcher(str);
        return matcher.replaceAll("_");
    }
    
}
