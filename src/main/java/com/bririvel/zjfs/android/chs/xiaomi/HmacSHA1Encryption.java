/*
 * Computes an HMAC-SHA1 of the text under the key, both read as UTF-8 bytes, and returns the
 * 20-byte digest as 40 lowercase hex characters.
 */
package com.bririvel.zjfs.android.chs.xiaomi;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSHA1Encryption {

	private static final String MAC_NAME = "HmacSHA1";
	private static final String ENCODING = "UTF-8";

	public static String HmacSHA1Encrypt(String encryptText, String encryptKey)
			throws Exception {
		Mac mac = Mac.getInstance(MAC_NAME);
		mac.init(new SecretKeySpec(encryptKey.getBytes(ENCODING), MAC_NAME));
		StringBuilder hex = new StringBuilder();
		for (byte b : mac.doFinal(encryptText.getBytes(ENCODING))) {
			// Negative bytes print unsigned, so each byte yields exactly two digits.
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
