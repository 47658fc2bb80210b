/*
 * Checks that Hhttp.bitmap turns PNG bytes fetched by URL into a Bitmap of the same size. The test
 * draws a 3 by 2 image with ImageIO, gives the encoded bytes to a LocalServer and compares width
 * and height after the download.
 */
package app.tool;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An image downloaded from a local server. */
@RunWith(RobolectricTestRunner.class)
public class HhttpBitmapTest {

	@Test
	public void bitmapDecodesServedPng() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
		try (LocalServer server = new LocalServer()) {
			server.body = png.toByteArray();
			Bitmap bitmap = Hhttp.bitmap(server.url());
			assertEquals(3, bitmap.getWidth());
			assertEquals(2, bitmap.getHeight());
		}
	}
}
