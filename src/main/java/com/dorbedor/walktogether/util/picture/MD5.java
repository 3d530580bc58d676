/*
 * Returns the MD5 digest of a string's UTF-8 bytes as 32 lowercase hex characters, two per byte,
 * looked up in a digit table.
 */
package com.dorbedor.walktogether.util.picture;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	//字符串UTF-8字节的MD5，小写十六进制
	public static String digest(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(text.getBytes(Charset.forName("UTF-8")));
			char[] out = new char[bytes.length * 2];
			for (int i = 0; i < bytes.length; i++) {
				// The mask drops sign extension: byte 0xA3 is -93, >> 4 gives 0xFA, and & 0x0f
				// leaves 10, giving 'a'; the low nibble then gives '3'.
				out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
				out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
			}
			return new String(out);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
