/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, using the same constant
 * bytes as both key and IV. Ciphertext travels as lowercase hex: encrypt ends with byte2HexString,
 * and decrypt starts with convertHexString, which reverses it.
 */
package com.elneria.international.utils.des;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DESUtils {
    private static final String KEY = "";

    /**
     * The UTF-8 bytes of value are encrypted and the result is returned as hex. Cipher and key
     * errors propagate to the caller.
     */
    public static String encrypt(String value) throws Exception{
        Cipher mCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        DESKeySpec desKeySpec = new DESKeySpec(KEY.getBytes("UTF-8"));
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(desKeySpec);
        IvParameterSpec iv = new IvParameterSpec(KEY.getBytes("UTF-8"));
        mCipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
        byte[] encryptedData = mCipher.doFinal(value.getBytes("UTF-8"));
        return byte2HexString(encryptedData);
    }

    /**
     * Each byte is masked with 0xFF to get 0..255 and padded to two digits. For example, -1 gives
     * "ff" and 10 gives "a", padded to "0a". The output is always twice as long as the input.
     */
    private static String byte2HexString(byte[] bytes) {
        StringBuffer buffer = new StringBuffer();
        String temp = null;
        for (int i = 0; i < bytes.length; i++) {
            temp = Integer.toHexString(0xFF & bytes[i]);
            if (temp.length() == 1) {
                buffer.append("0" + temp);
            } else {
                buffer.append(temp);
            }
        }
        return buffer.toString();
    }

    public static String decrypt(String contentHex) throws Exception {

        byte[] content = convertHexString(contentHex);
        Cipher mCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        DESKeySpec desKeySpec = new DESKeySpec(KEY.getBytes("UTF-8"));
        SecretKey secureKey = SecretKeyFactory.getInstance("DES").generateSecret(desKeySpec);
        IvParameterSpec iv = new IvParameterSpec(KEY.getBytes("UTF-8"));
        mCipher.init(Cipher.DECRYPT_MODE, secureKey, iv);

        // doFinal checks and strips the PKCS5 padding, and throws if the content was not produced
        // with the same key and IV.
        byte[] decryptedData = mCipher.doFinal(content);
        return new String(decryptedData);
    }


    /**
     * Reads the string two characters at a time. With an odd length the last character is dropped,
     * because the length divided by 2 rounds down. Non-hex pairs throw NumberFormatException. "ff"
     * parses to 255, which the cast turns into byte -1.
     */
    private static byte[] convertHexString(String ss) {
        byte digest[] = new byte[ss.length() / 2];
        for (int i = 0; i < digest.length; i++) {
            String byteString = ss.substring(2 * i, 2 * i + 2);
            int byteValue = Integer.parseInt(byteString, 16);
            digest[i] = (byte) byteValue;
        }

        return digest;
    }


}
