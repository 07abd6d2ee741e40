/*
 * Reads claims from the payload segment of a JWT and answers expiry and refresh questions from its
 * exp and type claims. decode maps the URL-safe alphabet to standard Base64, takes the second
 * dot-separated segment and decodes it as UTF-8 JSON text. getExpiration and isAdmin parse that
 * text, and isExpired, isUpdatable and shouldUpdateToken build on them. Expirations are in epoch
 * seconds, and -1 marks a missing or unreadable claim.
 */
package com.bellazo.android.util;

import android.util.Base64;

import com.bellazo.android.app.ConfigManager;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class JwtDecoder {

    private static final String LOGTAG = ConfigManager.buildTag(JwtDecoder.class);

    private static final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
            Locale.getDefault());

    private static final int JWT_REFRESH_THRESHOLD_DAYS = 5;

    private JwtDecoder() {
    }

    private static String decode(String encoded) {
        if (encoded == null) {
            return null;
        }

        // Mapping '-' to '+' and '_' to '/' lets the DEFAULT Base64 decoder accept base64url text.
        // The dots are untouched, so the split below still works.
        encoded = encoded.replaceAll("-", "+");
        encoded = encoded.replaceAll("_", "/");

        String[] parts = encoded.split("\\.");
        if (parts == null || parts.length < 2) {
            return null;
        }

        byte[] decoded = Base64.decode(parts[1], Base64.DEFAULT);
        return new String(decoded, StandardCharsets.UTF_8);
    }

    public static String formatExpiration(long timeStr) {
        // A negative value, such as the -1 from getExpiration, gives the text "-1" instead of a
        // date.
        if (timeStr < 0) {
            return "-1";
        }

        return dateFormatter.format(new Date(timeStr * 1000L));
    }

    public static long getExpiration(String encoded) {
        if (encoded == null)
            return -1;

        long exp = -1;
        String decoded = decode(encoded);
        if (decoded != null) {
            try {
                JSONObject json = new JSONObject(decoded);
                // getLong throws when exp is absent or cannot be read as a number, and exp then
                // stays -1.
                exp = json.getLong("exp");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return exp;
    }

    public static boolean isAdmin(String encoded) {
        if (encoded == null) {
            return false;
        }

        boolean result = false;
        String decoded = decode(encoded);
        if (decoded != null) {
            try {
                JSONObject json = new JSONObject(decoded);
                // getString throws when type is absent; the exception is caught and the result
                // stays false. Only the exact value "Admin" counts.
                String type = json.getString("type");
                if ("Admin".equals(type)) {
                    result = true;
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        return result;
    }

    public static boolean isExpired(String encoded) {
        if (encoded == null) {
            return true;
        }

        long expiration = getExpiration(encoded);
        // A token without a readable exp claim counts as expired.
        if (expiration < 0) {
            return true;
        }

        long now = System.currentTimeMillis() / 1000; // current time stamp in seconds
        // Both values are seconds, so a token whose exp equals the current second is already
        // expired.
        if (now >= expiration) {
            logExpiredToken(expiration, now);
            return true;
        }
        return false;
    }

    public static boolean isUpdatable(String encoded) {
        return !isExpired(encoded) && !isAdmin(encoded);
    }

    private static void logExpiredToken(long expiration, long now) {
        String expFmt = formatExpiration(expiration);
        String nowFmt = formatExpiration(now);
    }

    public static boolean shouldUpdateToken(String encoded) {
        if (encoded == null) {
            return true;
        }

        // Expired tokens and admin tokens are never refreshed.
        if (!isUpdatable(encoded)) {
            return false;
        }

        long expiration = getExpiration(encoded);
        if (expiration < 0) {
            return true;
        }

        Calendar refreshCalendar = Calendar.getInstance();
        refreshCalendar.add(Calendar.DAY_OF_MONTH, JWT_REFRESH_THRESHOLD_DAYS);

        long refresh = refreshCalendar.getTimeInMillis() / 1000; // refresh threshold time stamp in seconds
        // No refresh is needed while the token is still valid five days from now. With exp ten
        // days away this returns false; with exp three days away it returns true.
        if (refresh <= expiration) {
            return false;
        }

        logExpiredToken(expiration, refresh);
        return true;
    }
}
