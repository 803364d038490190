/*
 * Stand-in for the vendor's smart-connect library (native code that is not available), which
 * broadcasts the Wi-Fi name and the RSA-encrypted "[P:password][U:uid]" for a camera waiting to be
 * set up. The simulated cameras (the camera SDK stand-in's FosSdkJNI.cameras()) receive it when the
 * broadcast starts: a Wi-Fi camera not yet joined to a network decrypts the data with the maker's
 * private key (CAMERA_KEY, which holds the private half of the app's public PEM key; no key, no
 * setup), and when U: is its own uid and the network exists with that password it joins it and
 * shows up on the LAN, where the app's discovery finds it.
 */
package com.zendevo.xiaodufosbaby.sdk;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.SimCamera;

import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

public class MTKAPI {

    /** The cameras' firmware key: the private half of the key pair whose public PEM the app uses. */
    public static volatile PrivateKey CAMERA_KEY;

    public static int StartSmartConnection(String ssid, String bssid, byte[] authData, String reserved, byte pskType) {
        String auth = decrypt(authData);
        if (ssid == null || auth == null) {
            return 0;
        }
        Matcher m = Pattern.compile("\\[P:(.*)\\]\\[U:(.*)\\]").matcher(auth);
        if (!m.matches()) {
            return 0;
        }
        String password = m.group(1), uid = m.group(2);
        synchronized (FosSdkJNI.class) {
            String psk = FosSdkJNI.wifiNetworks().get(ssid);
            for (SimCamera c : FosSdkJNI.cameras()) {
                if (c.wifi && !c.wifiJoined && c.uid.equalsIgnoreCase(uid) && password.equals(psk)) {
                    c.ssid = ssid;
                    c.wifiJoined = true;
                    c.lan = true;
                }
            }
        }
        return 0;
    }

    public static int StopSmartConnection() {
        return 0;
    }

    private static String decrypt(byte[] data) {
        PrivateKey key = CAMERA_KEY;
        if (data == null || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
