/*
 * Converts a String to an InputStream and back, using the platform default charset in both
 * directions.
 */
package app.tool;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Hio {

	/**
	 * 把字符串数据转化为输入流对象
	 */
	public static InputStream Zifuzhuanshuruliu(String s) {

		// Blank or whitespace-only input returns null rather than an empty stream.
		if (s == null || s.trim().equals("")) {
			return null;
		}
		try {
			return new ByteArrayInputStream(s.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 把InputSteam对象转化为String
	 */
	public static String Liuzhuanzifu(InputStream i) {
		try {

			if (i != null) {
				BufferedReader br = new BufferedReader(new InputStreamReader(i));
				StringBuffer b = new StringBuffer();
				String s;
				// readLine strips line terminators, so lines are joined with no separator: "a\nb"
				// comes back as "ab".
				while ((s = br.readLine()) != null) {
					b.append(s);
				}
				return b.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
