// Stand-in for the crypto library's data class StrDesData (the native library is not available):
// FosCryptJNI's out-parameter; no field of it is used in the app.
package com.daltavia.crypt;

public class StrDesData {
    public String str;
}
