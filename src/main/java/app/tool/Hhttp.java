/*
 * Fetches text over HTTP with a GET or a form-encoded POST through the Apache HttpClient, and
 * downloads an image into a Bitmap through a plain URLConnection. get is an instance method that
 * keeps the last successful body in the public field s and returns it again when a later status is
 * not 200. post and bitmap are static and keep no state. post picks its User-Agent header from the
 * from argument and reports failures as null.
 */
package app.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * http连接工具
 */

public class Hhttp { 
	/**
	 * Body of the latest 200 response from get. It stays null until one succeeds and is shared by
	 * all calls on the same instance.
	 */
	public String s;

	/* 常用网络连接方法 */
	public String get(String path) {
		HttpGet httpRequest = new HttpGet(path);
		// A new client is made for each call, and the finally block shuts down its connection
		// manager.
		HttpClient httpclient = new DefaultHttpClient();
		try {

			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// Only status 200 reads the body. Any other status falls through to return the cached
			// s.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String data = EntityUtils.toString(httpResponse.getEntity());
				s = data;
				return data;
			}

		} catch (Exception e) {
			// Any failure, such as a malformed URL or a network error, returns fixed error text
			// rather than null.
			return "错误";
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return s;
	}
	/**
	 * Posts params as a UTF-8 form body to path and returns a 200 body decoded as UTF-8. from must
	 * be exactly "ANDROID", "IPHONE" or "IPAD" (case matters), and it only selects the User-Agent;
	 * the three branches are otherwise identical. A null from throws NullPointerException. Any
	 * other value returns fixed text without a network call. Exceptions and non-200 statuses
	 * return null.
	 */
	public static String post(List<NameValuePair> params, String path,
			String from) {
		if (from.equals("ANDROID")) {
			try {

				UrlEncodedFormEntity paramEntity = new UrlEncodedFormEntity(
						params, "UTF-8");
				HttpPost httpRequest = new HttpPost(path);
				httpRequest.setEntity(paramEntity);
				HttpClient httpclient = new DefaultHttpClient();

				// Allows 30 s to connect, then fails if the socket is idle for 15 s while reading.
				HttpConnectionParams.setConnectionTimeout(httpclient.getParams(),
						30000);
				HttpConnectionParams.setSoTimeout(httpclient.getParams(), 15000);

				httpclient
						.getParams()
						.setParameter(
								HttpProtocolParams.USER_AGENT,
								"Mozilla/5.0 (Linux; U; Android 2.2; en-us; Nexus One Build/FRF91) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
				HttpResponse httpResponse = httpclient.execute(httpRequest);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					return EntityUtils.toString(
							httpResponse.getEntity(), "utf-8");

				}

			} catch (Exception e) {
				return null;
			}
		} else if (from.equals("IPHONE")) {
			try {

				UrlEncodedFormEntity paramEntity = new UrlEncodedFormEntity(
						params, "UTF-8");
				HttpPost httpRequest = new HttpPost(path);
				httpRequest.setEntity(paramEntity);
				HttpClient httpclient = new DefaultHttpClient();

				HttpConnectionParams.setConnectionTimeout(httpclient.getParams(),
						30000);
				HttpConnectionParams.setSoTimeout(httpclient.getParams(), 15000);

				httpclient
						.getParams()
						.setParameter(
								HttpProtocolParams.USER_AGENT,
								"Mozilla/5.0 (iPhone; U; CPU iPhone OS 3_0 like Mac OS X; en-us) AppleWebKit/528.18 (KHTML, like Gecko) Version/4.0 Mobile/7A341 Safari/528.16");
				HttpResponse httpResponse = httpclient.execute(httpRequest);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					return EntityUtils.toString(
							httpResponse.getEntity(), "utf-8");

				}

			} catch (Exception e) {
				return null;
			}
		} else if (from.equals("IPAD")) {
			try {

				UrlEncodedFormEntity paramEntity = new UrlEncodedFormEntity(
						params, "UTF-8");
				HttpPost httpRequest = new HttpPost(path);
				httpRequest.setEntity(paramEntity);
				HttpClient httpclient = new DefaultHttpClient();

				HttpConnectionParams.setConnectionTimeout(httpclient.getParams(),
						30000);
				HttpConnectionParams.setSoTimeout(httpclient.getParams(), 15000);

				httpclient
						.getParams()
						.setParameter(
								HttpProtocolParams.USER_AGENT,
								"Mozilla/5.0 (iPad; CPU OS 5_1 like Mac OS X; en-us) AppleWebKit/534.46 (KHTML, like Gecko) Version/5.1 Mobile/9B176 Safari/7534.48.3");
				HttpResponse httpResponse = httpclient.execute(httpRequest);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					return EntityUtils.toString(
							httpResponse.getEntity(), "utf-8");

				}

			} catch (Exception e) {
				return null;
			}
		
		}
		else {
			// Only an unrecognised from value reaches this, and unlike the other failures it
			// returns non-null text.
			return "客服端信息出错\n可能网络出错\n可能参数传递错误！";
		}
		return null;
	}

	/**
	 * Connects with a 10 s timeout, and no read timeout is set. decodeStream returns null for data
	 * it cannot decode, and I/O failures propagate as IOException.
	 */
	public static Bitmap bitmap(String path) throws IOException {
		URL myimgurl = new URL(path);
		Bitmap myBitmap1;
		URLConnection conn = myimgurl.openConnection();
		conn.setConnectTimeout(10000);
		InputStream is = conn.getInputStream();
		myBitmap1 = BitmapFactory.decodeStream(is);
		is.close();
		return myBitmap1;
	}

}
