/*
 * Runs Hhttp's GET and POST helpers against a LocalServer whose status and body each test changes
 * between calls. GET uses one Hhttp instance through a sequence of replies, so state carries from
 * one call to the next. POST is static and is checked once for each client-type name, covering the
 * reply text, the form encoding and the User-Agent the server receives.
 */
package app.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

/** GET and POST against a local server. */
public class HhttpTest {

	@Test
	public void getReturnsBodyThenLastGoodBodyThenError() throws Exception {
		Hhttp http = new Hhttp();
		String url;
		try (LocalServer server = new LocalServer()) {
			url = server.url();
			server.status = 500;
			assertNull(http.get(url));
			server.status = 200;
			server.body = "hello".getBytes();
			assertEquals("hello", http.get(url));
			server.status = 404;
			server.body = "missing".getBytes();
			// A 404 leaves the remembered body in place: the instance still returns "hello" from
			// the last 200, not "missing".
			assertEquals("hello", http.get(url));
		}
		// The server is stopped once the try block closes it, so this call cannot connect and gets
		// a fixed string instead of null or the last body.
		assertEquals("错误", http.get(url));
	}

	@Test
	public void postSendsUtf8FormWithEachUserAgent() throws Exception {
		List<NameValuePair> params = Arrays.<NameValuePair>asList(new BasicNameValuePair("name", "张三"));
		String[][] agents = { { "ANDROID", "Android 2.2" }, { "IPHONE", "iPhone OS 3_0" }, { "IPAD", "iPad; CPU OS 5_1" } };
		try (LocalServer server = new LocalServer()) {
			server.body = "收到".getBytes("UTF-8");
			for (String[] agent : agents) {
				server.status = 200;
				assertEquals("收到", Hhttp.post(params, server.url(), agent[0]));
				// The two-character value arrives as its six UTF-8 bytes, each percent-encoded.
				assertEquals("name=%E5%BC%A0%E4%B8%89", server.requestBody);
				// The header is the assertion message, so a failure prints what was actually sent.
				assertTrue(server.userAgent, server.userAgent.contains(agent[1]));
				server.status = 500;
				assertNull(Hhttp.post(params, server.url(), agent[0]));
			}
		}
	}

	@Test
	public void postFromUnknownClientGivesFixedMessage() {
		// The lowercase "android" differs from the "ANDROID" name that works above, so it counts
		// as unknown here.
		assertEquals("客服端信息出错\n可能网络出错\n可能参数传递错误！", Hhttp.post(null, "http://127.0.0.1:1/", "android"));
	}
}
