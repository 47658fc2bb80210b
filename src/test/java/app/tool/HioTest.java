/*
 * Checks Hio's static conversions from String to stream and back, including null and blank input.
 */
package app.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** String to stream and back. */
public class HioTest {

	@Test
	public void stringRoundTripsWithoutLineBreaks() {
		// Both \n and \r\n are dropped, so the lines come back joined.
		assertEquals("第一行second", Hio.Liuzhuanzifu(Hio.Zifuzhuanshuruliu("第一行\nsecond\r\n")));
	}

	@Test
	public void blankOrNullGivesNull() {
		assertNull(Hio.Zifuzhuanshuruliu(null));
		assertNull(Hio.Zifuzhuanshuruliu(" \t"));
		assertNull(Hio.Liuzhuanzifu(null));
	}
}
