/*
 * Checks the four static helpers of Hregexps, one per test, each with a hit and with a miss where
 * the helper has one.
 */
package app.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Split, replace, find and match. */
public class HregexpsTest {

	@Test
	public void qiegeGivesFirstPieceOrNull() {
		assertEquals("北京", Hregexps.qiege("北京,上海", ","));
		// The input holds only separators, so there is no non-empty first piece and null is
		// expected.
		assertNull(Hregexps.qiege(",,", ","));
	}

	@Test
	public void tihuanReplacesEveryMatch() {
		assertEquals("a#b#", Hregexps.tihuan("a1b22", "\\d+", "#"));
	}

	@Test
	public void huoquGivesFirstMatchOrNull() {
		assertEquals("138", Hregexps.huoqu("电话 138 和 139", "\\d+"));
		assertNull(Hregexps.huoqu("没有数字", "\\d+"));
	}

	@Test
	public void pipeiNeedsWholeMatch() {
		assertEquals("匹配成功", Hregexps.pipei("12345", "\\d+"));
		// The leading letter makes it fail, so the pattern must cover the whole input.
		assertEquals("匹配失败", Hregexps.pipei("a12345", "\\d+"));
	}
}
