/*
 * Stand-in for the vendor's RSA helper library used by the smart Wi-Fi setup (native code that is
 * not available): loads an RSA public key from a PEM file and encrypts text with it
 * (RSA/ECB/PKCS1Padding). Without a usable key, encryptRSA returns null.
 */
package com.zendevo.myrsa;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

public class MyRSA {

    private static PublicKey publicKey;

    /** Reads a "-----BEGIN PUBLIC KEY-----" PEM file; returns 0, or -1 when it holds no RSA key. */
    public static synchronized int loadRSAPublicKey(String pemPath) {
        publicKey = null;
        try {
            String pem = new String(Files.readAllBytes(Paths.get(pemPath)), StandardCharsets.US_ASCII);
            String body = pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(body)));
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    public static synchronized byte[] encryptRSA(String text) {
        if (publicKey == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    public static synchronized int unloadRSAPublicKey() {
        publicKey = null;
        return 0;
    }
}
