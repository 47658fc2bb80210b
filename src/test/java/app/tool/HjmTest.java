package app.tool;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Hashes as lowercase hex, padded to two digits a byte. */
public class HjmTest {

	@Test
	public void knownTextGivesKnownHashes() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Hjm.getMD5("abc"));
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Hjm.getSHA("abc"));
	}

	@Test
	public void nullGivesMarker() {
		assertEquals("数据错误", Hjm.getMD5(null));
		assertEquals("数据错误", Hjm.getSHA(null));
	}
}
