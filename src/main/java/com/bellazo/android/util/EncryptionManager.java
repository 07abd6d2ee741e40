/*
 * Encrypts and decrypts strings with an RSA key pair kept in the Android Keystore under one alias,
 * and generates the pair the first time it is needed. The constructor opens the keystore and
 * creates one shared cipher. encrypt uses the public key from the stored certificate and
 * Base64-encodes the result, and decrypt reverses this with the private key. Every key lookup goes
 * through getKey, which creates a missing pair and replaces an unreadable one. Failures along the
 * way return null instead of throwing.
 */
package com.bellazo.android.util;

import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.bellazo.android.app.App;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Calendar;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.security.auth.x500.X500Principal;

public class EncryptionManager {
    private static final String LOGTAG = "EncryptionManager";
    private static final String ALGORITHM = "RSA";
    private static final String RSA_MODE = "RSA/ECB/PKCS1Padding";
    private static final String KEYSTORE_INSTANCE = "AndroidKeyStore";
    private static final String KEY_ALIAS = "key_pw";
    /**
     * Either field is null when its setup failed; encrypt and decrypt check both and return null.
     */
    private final KeyStore keyStore;
    private final Cipher cipher;

    public EncryptionManager() {
        this.keyStore = initKeystore();
        this.cipher = initCipher();
    }

    /**
     * Generates a RSA key pair to encrypt and decrypt data
     */
    private void generateKey(){
        // Creates the pair inside the keystore under KEY_ALIAS, with a certificate valid from now
        // for 30 years. The pair is not returned, because getKey reads it back by alias; if
        // generation fails, that lookup finds no entry.
        try {
            Calendar start = Calendar.getInstance();
            Calendar end = Calendar.getInstance();
            // key is valid for 30 years
            end.add(Calendar.YEAR, 30);
            KeyPairGeneratorSpec keyPairGeneratorSpec = new KeyPairGeneratorSpec.Builder(App.getContext())
                    .setAlias(KEY_ALIAS)
                    .setSubject(new X500Principal("CN=" + KEY_ALIAS))
                    .setSerialNumber(BigInteger.TEN)
                    .setStartDate(start.getTime())
                    .setEndDate(end.getTime())
                    .build();

            //generate a key pair
            final KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(ALGORITHM, KEYSTORE_INSTANCE);
            keyPairGenerator.initialize(keyPairGeneratorSpec);
            keyPairGenerator.generateKeyPair();

        } catch (NoSuchProviderException | InvalidAlgorithmParameterException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the entry for KEY_ALIAS and creates it first if it is missing. When the saved key
     * cannot be recovered, the entry is deleted and the method calls itself, so the next pass
     * generates a new pair; text encrypted under the old pair can then no longer be decrypted.
     */
    private KeyStore.PrivateKeyEntry getKey() {
        try {
            if(keyStore == null) {
                return null;
            }
            keyStore.load(null);
            // generate the key pair if none is saved yet
            if(!keyStore.containsAlias(KEY_ALIAS)) {
                generateKey();
            }
            // The cast relies on the alias holding a private key entry, which is what generateKey
            // creates.
            return (KeyStore.PrivateKeyEntry)keyStore.getEntry(KEY_ALIAS, null);
        } catch (NullPointerException | UnrecoverableKeyException e) {
            // the saved key can no longer be read, so drop it and start over
            try {
                keyStore.deleteEntry(KEY_ALIAS);
                return getKey();
            } catch (KeyStoreException ex) {
                ex.printStackTrace();
            }
            return null;
        } catch (NoSuchAlgorithmException | KeyStoreException | UnrecoverableEntryException | CertificateException |
                IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private PrivateKey getPrivateKey() {
        KeyStore.PrivateKeyEntry privateKeyEntry = getKey();
        if (privateKeyEntry != null) {
            return privateKeyEntry.getPrivateKey();
        }
        return null;
    }

    private PublicKey getPublicKey() {
        KeyStore.PrivateKeyEntry privateKeyEntry = getKey();
        if (privateKeyEntry != null) {
            // The public key is taken from the certificate stored with the private key entry.
            return privateKeyEntry.getCertificate().getPublicKey();
        }
        return null;
    }

    /**
     * initializes a cipher to be used for encrypt and decrypt
     * @return cipher instance if it can create an instance
     */
    private Cipher initCipher() {
        try {
            // RSA in ECB mode with PKCS#1 padding handles a single block, so doFinal takes the
            // whole input at once and that input has to fit in one block for the key size.
            return Cipher.getInstance(RSA_MODE);

        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            e.getStackTrace();
            return null;
        }
    }

    /**
     * Opens the keystore once, at construction; null marks it as unavailable.
     */
    private KeyStore initKeystore() {
        try {
            KeyStore keyStore = KeyStore.getInstance(KEYSTORE_INSTANCE);
            keyStore.load(null);
            return keyStore;
        } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException e) {
            e.getStackTrace();
            return null;
        }
    }

    /**
     * Base64 decode the input and decrypt it with the private key
     * @param encodedText is the encrypted and encoded string
     * @return is the decrypted string
     */
    public String decrypt (String encodedText) {
        // A missing keystore, cipher or input returns null before any key lookup.
        if(keyStore == null || cipher == null || encodedText == null) {
            return null;
        }
        String decryptedText = null;

        try {
            // The shared cipher is re-initialized on each call, so its mode follows the most
            // recent encrypt or decrypt. If no key can be obtained, init receives null and throws
            // InvalidKeyException, which is caught, so the result is null.
            cipher.init(Cipher.DECRYPT_MODE, getPrivateKey());
            byte[] encrypted = Base64.decode(encodedText, Base64.DEFAULT);
            // Text encrypted under a key that has since been replaced fails here with
            // BadPaddingException, and null is returned.
            byte[] decrypted = cipher.doFinal(encrypted);
            // Decoded as UTF-8 to match the bytes that encrypt takes from the text.
            decryptedText = new String(decrypted, StandardCharsets.UTF_8);
        } catch (InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {
            e.getStackTrace();
        }

        return decryptedText;

    }

    /**
     * Encrypt the input string with public key and Base64 encode the encrypted string before returning
     * @param text input string needs to encrypt and encode to Base64
     * @return Base64 encoded encrypted string
     */
    public String encrypt (String text) {
        if(keyStore == null || cipher == null || text == null) {
            return null;
        }
        String encryptedText = null;
        try {
            cipher.init(Cipher.ENCRYPT_MODE, getPublicKey());
            // Base64.DEFAULT wraps long output across lines; decrypt decodes with the same flag,
            // so the two round-trip.
            encryptedText = Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
        } catch (InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {
            e.getStackTrace();
        }
        return encryptedText;
    }

}
