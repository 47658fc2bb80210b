/*
 * Produces lowercase hex MD5 and SHA-1 digests of a string's platform-default-charset bytes, and
 * both use bytesToHex for formatting.
 */
package app.tool;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Hjm {

	/**
	 * 该方法生成一个字符串转化为十六进制的md5码，并返回给调用
	 */
	public static String getMD5(String val) {
		// Null input and a missing algorithm return fixed text instead of a hash, so callers must
		// tell these apart from a real digest.
		if (val == null)
			return "数据错误";
		String value = "运行错误";
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(val.getBytes());
			value = bytesToHex(md5.digest());
		} catch (NoSuchAlgorithmException e) {
		}
		return value;
	}

	/**
	 * 该方法生成一个字符串转化为十六进制的SHA算法的码，并返回给调用者
	 */
	public static String getSHA(String val) {
		if (val == null)
			return "数据错误";
		String value = "运行错误";
		try {
			MessageDigest sha = MessageDigest.getInstance("SHA-1");
			sha.update(val.getBytes());
			value = bytesToHex(sha.digest());
		} catch (NoSuchAlgorithmException e) {
		}
		return value;
	}

	/* 调理东西 */
	private static String bytesToHex(byte[] bytes) {
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			int val = bytes[i] & 0xff;
			// Pads single-digit values with a zero so each byte takes two characters: 0x0a becomes
			// "0a", and a 16-byte MD5 gives 32 characters.
			if (Integer.toHexString(val).length() == 1) {
				hexValue.append("0").append(Integer.toHexString(val));
			} else {
				hexValue.append(Integer.toHexString(val));
			}

		}
		return hexValue.toString();
	}
}
