/*
 * Thin wrappers over String and regex calls (split, replace-all, first match and whole-string
 * match), each treating its pattern argument as a regular expression.
 */
package app.tool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符正则表达式
 */

public class Hregexps {

	/**
	 * 字符切割函数 <br/>
	 * 一般返回切割后第一段
	 * 
	 * @param s
	 *            被切割字符 传入参数
	 * @param changeString
	 *            切割标记
	 */
	public static String qiege(String s, String changeString) {

		String array[] = s.split(changeString);
		// split drops trailing empty strings, so splitting "," by "," gives an empty array and
		// returns null.
		return array.length != 0 ? array[0] : null;
	}

	/**
	 * 字符替换函数 <br/>
	 * 一般返回替换后字符串
	 */
	public static String tihuan(String s, String jiezw, String jiezwto) {
		return s.replaceAll(jiezw, jiezwto);
	}

	/**
	 * 取出截取字符
	 */
	public static String huoqu(String s, String zhengze) {
		Pattern p = Pattern.compile(zhengze);
		Matcher m = p.matcher(s);
		if (m.find()) {
			return m.group();
		} else {
			return null;
		}

	}
	
	public static String pipei(String s,String zhengze){
		// matches needs the whole string to fit, unlike the find in huoqu, and the result is fixed
		// text rather than a boolean.
		if(s.matches(zhengze)){
			return "匹配成功";
		}
		return "匹配失败";
	}

}
