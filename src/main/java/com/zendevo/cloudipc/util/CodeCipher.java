package com.zendevo.cloudipc.util;

import android.content.Context;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts values before they are stored. The same input always gives the same output, because
 * the result is compared in queries and used as a folder name: AES with a key made from the
 * package name, no IV, written as lower-case hex. A value that cannot be encrypted or decrypted
 * gives "".
 */
public class CodeCipher {

    private static SecretKeySpec getKey(Context context) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(context.getPackageName().getBytes("UTF-8"));
        return new SecretKeySpec(digest, "AES");
    }

    public static String encrypt(Context context, String value) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, getKey(context));
            byte[] data = cipher.doFinal(value.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : data) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String decrypt(Context context, String value) {
        try {
            byte[] data = new byte[value.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(value.substring(i * 2, i * 2 + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, getKey(context));
            return new String(cipher.doFinal(data), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
