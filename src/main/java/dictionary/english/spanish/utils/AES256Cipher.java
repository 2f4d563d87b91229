/*
 * Turns strings into Base64 cipher text and back with AES. Both public methods get a freshly
 * initialised Cipher from cipher(), which hashes the key string, and differ only in mode and in
 * the Base64 step. Encode goes from UTF-8 bytes through the cipher to Base64; Decode runs the same
 * steps in reverse, so a string passed through AES_Encode and then AES_Decode with the same key
 * comes back unchanged.
 */
package dictionary.english.spanish.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256 (CBC, PKCS5 padding) with the key taken as the SHA-256 of the key string and a fixed IV,
 * so the same text always encodes to the same Base64 string. The database columns and the server
 * protocol carry this cipher text.
 */
public class AES256Cipher {
    /**
     * Shared by both modes; using the same IV to encrypt and to decrypt is what lets AES_Decode
     * undo AES_Encode.
     */
    private static final byte[] IV = new byte[16];

    private static Cipher cipher(int mode, String key) throws UnsupportedEncodingException,
            NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException {
        // SHA-256 always gives 32 bytes, so a key string of any length becomes a valid 256-bit AES
        // key.
        byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(IV));
        return cipher;
    }

    public static String AES_Encode(String str, String key) throws UnsupportedEncodingException,
            NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException {
        // NO_WRAP puts no line breaks in the output, so the result is a single line that can be
        // stored or sent as one value.
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key).doFinal(str.getBytes("UTF-8"));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String AES_Decode(String str, String key) throws UnsupportedEncodingException,
            NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException {
        // Base64.DEFAULT also accepts wrapped input. If the key is wrong or the text is damaged,
        // doFinal normally fails with BadPaddingException rather than returning garbage.
        byte[] decrypted = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(str, Base64.DEFAULT));
        return new String(decrypted, "UTF-8");
    }
}
