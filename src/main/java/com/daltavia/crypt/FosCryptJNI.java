package com.daltavia.crypt;

import android.content.Context;

public class FosCryptJNI {

	static {
		// The load error is caught and only printed, so the class still initializes; a later call
		// to any native method then throws UnsatisfiedLinkError.
		try{
			System.out.println("System.loadLibrary('libFosCrypt') in");
			// The name is given without the "lib" prefix or ".so" suffix, which the platform adds
			// when it looks up the library.
			System.loadLibrary("FosCryptJni");
			System.out.println("System.loadLibrary('libFosCrypt') out");	
		}catch(UnsatisfiedLinkError  e){
			e.printStackTrace();
		}

	}

	public static native int FosCryptInit(Context context);
    /*
	 * AES加密方式
	 * @praram passwd : 密钥
	 * @praram passLen : 密钥长度
	 * @praram srcString : 需要加密的原串
	 * @praram sLen : 原串加密长度
	 */
	public static native int FosAesEnCrypt(String passwd, int passLen, String srcString, int sLen,
			StrDesData desData);

	/*
	 * AES加密方式
	 * @praram srcString : 需要加密的原串
	 * @praram sLen : 原串加密长度
	 */
	public static native int FosAesEnCrypt2(String srcString, StrDesData desData,int sLen);
	/*
	 * AES解密方式
	 * @praram passwd : 密钥
	 * @praram passLen : 密钥长度
	 * @praram srcString : 需要解密的原串
	 * @praram sLen : 原串长度
	 */
	public static native int FosAesDeCrypt(String passwd, int passLen, String srcString, int sLen,
			StrDesData desData);
	/*
	 * AES解密方式
	 * @praram srcString : 需要解密的原串
	 * @praram sLen : 原串长度
	 */
	public static native int FosAesDeCrypt2( String srcString, 
			StrDesData desData,int sLen);
		
	/*
	 * Des加密方式
	 * @praram srcString : 需要加密的原串
	 * @praram sLen : 原串加密长度
	 */
	public static native int FosDesEnCrypt(String srcString, StrDesData desData,
			int sLen);
	/*
	 * Des解密方式
	 * @praram srcString : 需要解密的原串
	 * @praram sLen : 原串长度
	 */
	public static native int FosDesDeCrypt( String srcString, StrDesData desData,
			int sLen);
}
