/*
 * Computes the MD5 digest of a file as a 32-character lowercase hex string and compares it with an
 * expected digest. The String overload wraps the path in a File. checkMD5 calls calculateMD5 and
 * returns false when the expected value is empty or no digest could be computed. Errors while
 * opening or reading the file are logged, and calculateMD5 then returns null instead of throwing.
 */
package com.bellazo.android.util;

import android.text.TextUtils;
import android.util.Log;

import com.bellazo.android.app.ConfigManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FileUtils {

    private static final String LOGTAG = ConfigManager.buildTag(FileUtils.class);

    private FileUtils() {
    }

    public static String calculateMD5(String pathToFile) {
        return calculateMD5(new File(pathToFile));
    }

    public static boolean checkMD5(String md5, File updateFile) {
        if (TextUtils.isEmpty(md5)) {
            Log.e(LOGTAG, "TextUtils.isEmpty(md5)");
            return false;
        }

        String calculatedDigest = calculateMD5(updateFile);
        if (calculatedDigest == null) {
            Log.e(LOGTAG, "calculatedDigest == null");
            return false;
        }

        // The comparison ignores case, so an expected digest in upper-case hex still matches the
        // lowercase output.
        return calculatedDigest.equalsIgnoreCase(md5);
    }

    public static String calculateMD5(File file) {
        long startMs = System.currentTimeMillis();

        String digestStr = null;

        try (InputStream input = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");

            byte[] buffer = new byte[8192];
            int len;

            while ((len = input.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }

            // Signum 1 reads the 16 digest bytes as a non-negative number, so toString(16) never
            // adds a minus sign.
            BigInteger bigInt = new BigInteger(1, digest.digest());
            digestStr = bigInt.toString(16);

            // toString(16) drops leading zeros, so a digest whose first byte is 0x0f gives only 31
            // digits. Padding to width 32 and turning the spaces into '0' restores them.
            digestStr = String.format("%32s", digestStr).replace(' ', '0');
        } catch (FileNotFoundException e) {
            Log.e(LOGTAG, "FileNotFoundException", e);
        } catch (NoSuchAlgorithmException e) {
            Log.e(LOGTAG, "NoSuchAlgorithmException", e);
        } catch (IOException e) {
            Log.e(LOGTAG, "IOException", e);
        }

        if (ConfigManager.isDebug()) {
            String intro = "calculateMD5 - " + file.getAbsolutePath() + ", " + file.length() + ", "
                    + (System.currentTimeMillis() - startMs) + "ms";

        }

        return digestStr;
    }
}
