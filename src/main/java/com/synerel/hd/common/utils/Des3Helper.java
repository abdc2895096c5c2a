/*
 * Loads the native library named by LIB_NAME when the class initializes, logging rather than
 * throwing on failure, and declares native helpers. des3EncodeECB gets a key for the sign flag
 * from native code. If that call throws, it reloads the library through SoLoader and retries once,
 * returning null if the retry also fails. It then creates a cipher through native newCipher,
 * stores it in the static field that getCipher returns, initialises it for encryption and returns
 * getFinalString of the input.
 */
package com.synerel.hd.common.utils;

import com.synerel.hd.app.VipHDApplication;

import java.security.InvalidKeyException;
import java.security.Key;

import javax.crypto.Cipher;

/**
 * 给API接口签名加密的帮助类
 */
public class Des3Helper {

    public static String LIB_NAME = "Des3Helper";

	static {
        try {
            System.loadLibrary(LIB_NAME);
        } catch (Throwable throwable) {
            // Catching Throwable covers a link error, so the class still loads. Later native calls
            // then throw, which des3EncodeECB catches around getDeskey.
            MyLog.error(Des3Helper.class, "",throwable);
        }
	}
	
	public static native String native_printf(String prefix);
	public static native Key getDeskey(int sign);
	public static native String getApiSecrect();
	public static native String getFinalString(String data);
	public static native Cipher newCipher();
	public static native String getString();
	
	private static Cipher cipher;
    private static String TALKINGDATA_SIGNERROR = "load_des3Helper_library_firststep_error";
    private static String TALKINGDATA_SIGNERROR_SECOND = "load_des3Helper_library_secondstep_error";

	public static Cipher getCipher() {
		// Null until des3EncodeECB has run; afterwards it is the cipher from the most recent call.
		return cipher;
	}

	public static String des3EncodeECB(String input, int signFlag) {
		Key deskey = null;
        try {
            deskey = getDeskey(signFlag);
        }catch (Throwable throwable){
            MyLog.error(Des3Helper.class, "des3Help so load error", throwable);
            try{
                SoLoader.load(VipHDApplication.getAppContext(), LIB_NAME);
                deskey = getDeskey(signFlag);
            }catch (Throwable tt){
                MyLog.error(Des3Helper.class, "des3Help so load error2", tt);
                return null;
            }
        }
        // The static field is replaced on every call, so concurrent callers share whichever cipher
        // was assigned last.
        cipher = newCipher();
        try {
			cipher.init(Cipher.ENCRYPT_MODE, deskey);
		} catch (InvalidKeyException e) {
            MyLog.error(Des3Helper.class, e.toString());
			e.printStackTrace();
		}

		return getFinalString(input);
	}
}
