/*
 * Sends the app's signed JSON requests to ServerConfig.baseUrl over one shared, lazily built
 * HttpClient and maps the replies to Gson beans. Both senders stamp the caller's map with user id,
 * network type and app version. buildSignedParams then adds time, random number, app id, a
 * signature and the content as a JSON string. That JSON is XORed with 255 and Base64-encoded
 * before sending; readResponse undoes gzip and, when the reply's Encrypt-Code header contains
 * "appserver", reverses the encoding. Failures are logged and come back as a null result.
 */
package com.zx.weipin.network;

import android.content.Context;
import android.util.Base64;

import com.google.gson.Gson;
import com.zx.weipin.R;
import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.constants.ServerConfig;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.LogUtil;
import com.zx.weipin.util.StringUtil;
import com.zx.weipin.update.PackageUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class HttpManager {
	/**
	 * Shared by every request once getClient has built it; being public and static, any assignment
	 * replaces it for all callers.
	 */
	public static HttpClient client;

	/**
	 * requestMap is changed in place: keys are added and content becomes its JSON string. One map
	 * must not be sent twice, because the second call would cast that string to a Map. Returns
	 * null for a non-200 reply, a blank body, unparsable JSON or any exception.
	 */
	public static <T> T request(Context context, Map<String, Object> requestMap, Class<T> clz, boolean isDissmissLogin) {
		HttpPost httpPost = null;
		HttpResponse response = null;
		String packageName = context.getClass().getName();
		T value = null;

		try {
			String userId = ApplicationInfo.getInstance().getUserId();
			if (!StringUtil.isBlank(userId)) {
				requestMap.put("uId", userId);
			}

			requestMap.put("netType", NetworkUtil.getNetworkType());
			requestMap.put("ver", PackageUtil.getVersionName(AppUtil.getAppContext()));

			Set<String> keys = requestMap.keySet();
			String dataCode = (String) requestMap.get("inCode");

			String requestBody = buildSignedParams(requestMap);
			StringEntity entity = new StringEntity(new String(encodeRequestBytes(requestBody.getBytes("UTF-8")), "UTF-8"));
			entity.setContentEncoding("UTF-8");
			entity.setContentType("application/json");
			LogUtil.debug("HttpManager", "requestBody:" + requestBody);
			httpPost = new HttpPost(ServerConfig.baseUrl);
			httpPost.setHeader("Accept-Encoding", "gzip, deflate");
			httpPost.setHeader("Encrypt-Code", "appserver.example");
			httpPost.setHeader("User-Agent", "App(Linux; U; Android)");
			if (entity != null) {
				httpPost.setEntity(entity);
			}
			response = getClient().execute(httpPost);
			String resultBean = readResponse(response, (String) requestMap.get("inCode"));
			if (!StringUtil.isBlank(resultBean)) {
				JSONObject obj = new JSONObject(resultBean);
				// A reply without a numeric status field throws here, so the method returns null
				// even if the body would parse. Status 403 or 505 is handled as a login failure
				// only for callers passing true; LogoutUtil passes false, so its own request
				// cannot start another logout.
				int status = obj.getInt("status");
				if ((status == 403 || status == 505) && isDissmissLogin) {
					AppUtil.showToastRes(R.string.login_failure);
					LogoutUtil.logout(context);
				}
			}
			value = parseJson(resultBean, clz);
		} catch (Exception ex) {
			ex.printStackTrace();
			LogUtil.debug("HttpManager", "Exception:请求错误 " + requestMap.get("inCode"));
		} finally {
			// Consuming the entity and aborting the post hand the connection back to the pool;
			// otherwise the per-route limit set in getClient would be used up over time.
			if (response != null && response.getEntity() != null) {
				try {
					response.getEntity().consumeContent();
				} catch (IOException e) {
					// sneakyThrow rethrows the IOException unchanged, so a checked exception
					// escapes this method although it declares none.
					throw HttpManager.<RuntimeException>sneakyThrow(e);
				}
			}

			if (httpPost != null) {
				httpPost.abort();
			}
		}
		return value;
	}

	public static <T> T parseJson(String responseBody, Class<T> clazz) {
		T bean = null;
		if (!StringUtil.isBlank(responseBody)) {
			Gson gson = new Gson();
			try {
				bean = gson.fromJson(responseBody, clazz);
			} catch (Exception e) {
				LogUtil.debug("HttpManager", "json解析异常:\n" + responseBody);
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * Sends the same signed, encoded parameters as request, as the json part of a multipart form
	 * beside the file part. It skips the logout status check and returns null on any failure.
	 */
	public static <T> T upload(Map<String, Object> params, File file, Class<T> clz) throws FileNotFoundException {
		T value = null;
		// File.length is 0 for a missing file too, so both an empty and a nonexistent file throw
		// here.
		if (file.length() == 0) {
			LogUtil.error("HttpManager", "没有文件");
			throw new FileNotFoundException("没有文件");
		}
		LogUtil.debug("HttpManager", "file:" + file);
		Gson gson = new Gson();

		try {
			Charset charset = Charset.forName("GBK");
			Charset charsetUTF8 = Charset.forName("UTF-8");
			String userId = ApplicationInfo.getInstance().getUserId();
			if (!StringUtil.isBlank(userId)) {
				params.put("uId", userId);
			}

			params.put("netType", NetworkUtil.getNetworkType());
			params.put("ver", PackageUtil.getVersionName(AppUtil.getAppContext()));

			Set<String> keys = params.keySet();

			MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
			multipartEntityBuilder.setCharset(charset);
			multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

			String requestBody = buildSignedParams(params);
			String jsonBody = new String(encodeRequestBytes(requestBody.getBytes("UTF-8")), "UTF-8");
			multipartEntityBuilder.addPart("json", new StringBody(jsonBody, charsetUTF8));
			multipartEntityBuilder.addPart("file", new FileBody(file));
			LogUtil.debug("HttpManager", "requestBody:" + requestBody);
			HttpPost httpPost = new HttpPost(ServerConfig.baseUrl);
			httpPost.setHeader("Accept-Encoding", "gzip, deflate");
			httpPost.setHeader("Encrypt-Code", "appserver.example");
			httpPost.setHeader("User-Agent", "App(Linux; U; Android)");
			httpPost.setEntity(multipartEntityBuilder.build());
			HttpResponse response = getClient().execute(httpPost);

			String jsonStr = readResponse(response, (String) params.get("inCode"));
			value = parseJson(jsonStr, clz);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return value;
	}

	/**
	 * Adds its keys to params and returns the whole map as JSON. The signature covers five
	 * strings: app key, token id (empty when blank), millisecond timestamp, a random number from 0
	 * to 999 and the content JSON. They are sorted and joined by Arrays.toString, so the values
	 * "b", "", "123", "7", "{}" give "[, 123, 7, b, {}]" for SignUtil.sign. The brackets and the
	 * ", " separators are part of the signed text.
	 */
	private static String buildSignedParams(Map<String, Object> params) {
		Gson gson = new Gson();

		Random random = new Random();
		String randomNum = String.valueOf(random.nextInt(1000));
		String timeStamp = String.valueOf(System.currentTimeMillis());
		params.put("time", timeStamp);
		params.put("rd", randomNum);

		String appKey = "YOUR_APP_KEY";
		if (ServerConfig.host.contains("203.0.113.10")) {
			appKey = "YOUR_APP_KEY";
		}
		params.put("appId", "APP");

		// content must be a Map or absent; when it is absent, Gson writes "null", which is then
		// both signed and sent.
		Map<String, Object> requestContentMap = (Map) params
				.get("content");// 加密签名时使用
		String jsonParam = gson.toJson(requestContentMap);
		// Gson escapes characters such as = and < as Unicode escape sequences; unescapeJava turns
		// them back into literal characters before signing.
		jsonParam = StringEscapeUtils.unescapeJava(jsonParam);
		params.put("content", jsonParam);

		String tokenId = ApplicationInfo.getInstance().getTokenId();
		if (StringUtil.isBlank(tokenId)) {
			tokenId = "";
		}

		LogUtil.debug("HttpManager", "time:" + timeStamp);
		LogUtil.debug("HttpManager", "rd:" + randomNum);
		LogUtil.debug("HttpManager", "param:" + jsonParam.toString());
		// 签名前先对各项排序
		String[] signParts = new String[] { appKey, tokenId, timeStamp, randomNum, jsonParam };
		Arrays.sort(signParts);
		String sign = SignUtil.sign(Arrays.toString(signParts));
		params.put("sign", sign);
		return gson.toJson(params);
	}

	/**
	 * Returns null for any status but 200. The whole body is gunzipped if needed and decoded with
	 * the entity's charset or UTF-8. An encoded reply is then Base64-decoded and XORed back.
	 */
	private static String readResponse(HttpResponse response, String dataCode) throws IOException {
		StatusLine statusLine = response.getStatusLine();
		int statusCode = statusLine.getStatusCode();
		if (statusCode == 200) {
			HttpEntity entity = response.getEntity();
			String charset = EntityUtils.getContentCharSet(entity);
			if (charset == null) {
				charset = "UTF-8";
			}
			InputStream is = null;
			is = entity.getContent();
			if (isGzipEncoded(response)) {
				is = new GZIPInputStream(is);
			} else {
				is = new BufferedInputStream(is);
			}

			byte[] buffer = new byte[1024];
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();

			for (int n; (n = is.read(buffer)) != -1; ) {
				bytes.write(buffer, 0, n);
			}
			// 读完再解码, 多字节字符不会在缓冲区边界被截断
			StringBuffer resultBuffer = new StringBuffer(new String(bytes.toByteArray(), Charset.forName(charset)));

			if (isEncryptedResponse(response)) {
				LogUtil.debug("HttpManager", dataCode + ",isCompress 返回：" + new String(decodeResponseBytes(resultBuffer.toString().getBytes("UTF-8")), "UTF-8"));
				return new String(decodeResponseBytes(resultBuffer.toString().getBytes("UTF-8")), "UTF-8");
			} else {
				LogUtil.debug("HttpManager", dataCode + ",返回：" + resultBuffer.toString());
			}

			return resultBuffer.toString();
		} else {
			LogUtil.debug("HttpManager", dataCode + ",请求失败，错误码" + statusCode);
			return null;
		}
	}

	/**
	 * Synchronized so that simultaneous first calls build only one client. The thread-safe pool
	 * allows 500 connections, 20 per route by default. A caller waits up to 15 s for a free
	 * connection, 30 s to connect and 20 s between reads.
	 */
	public static synchronized HttpClient getClient() {
		if (client == null) {
			BasicHttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			HttpProtocolParams.setUseExpectContinue(params, true);
			ConnManagerParams.setTimeout(params, 15000L);
			ConnManagerParams.setMaxTotalConnections(params, 500);
			ConnPerRouteBean connPerRoute = new ConnPerRouteBean(20);
			HttpHost localhost = new HttpHost(ServerConfig.baseUrl, 8088);
			connPerRoute.setMaxForRoute(new HttpRoute(localhost), 50);
			ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);
			HttpConnectionParams.setConnectionTimeout(params, 30000);
			HttpConnectionParams.setSoTimeout(params, 20000);
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);

			client = new DefaultHttpClient(cm, params);
		}

		return client;
	}

	private static boolean isGzipEncoded(HttpResponse response) {
		boolean ret = false;
		Header[] headers = response.getHeaders("Content-Encoding");
		if (headers != null) {
			for (Header header : headers) {
				if (header.getValue().indexOf("gzip") != -1) {
					ret = true;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * Flips all eight bits of every byte in place and returns the same array, so the caller's
	 * buffer changes; e.g. 0x41 becomes 0xBE. Doing it twice restores the input, so one function
	 * serves both directions.
	 */
	public static byte[] xorBytes(byte[] bb) {
		for (int i = 0; i < bb.length; i++) {
			bb[i] = (byte) (bb[i] ^ 255);
		}
		return bb;
	}

	/**
	 * Any Encrypt-Code header value containing "appserver" marks the body as encoded, matching the
	 * header each request sends.
	 */
	private static boolean isEncryptedResponse(HttpResponse response) {
		boolean ret = false;
		Header[] headers = response.getHeaders("Encrypt-Code");
		if (headers != null) {
			for (Header header : headers) {
				if (header.getValue().indexOf("appserver") != -1) {
					ret = true;
					break;
				}
			}
		}

		return ret;
	}

	/**
	 * XOR comes first, then Base64 with DEFAULT line breaks; decodeResponseBytes applies the
	 * inverse steps in reverse order.
	 */
	public static byte[] encodeRequestBytes(byte[] bb) {
		return Base64.encode(xorBytes(bb), Base64.DEFAULT);
	}

	public static byte[] decodeResponseBytes(byte[] bb) {
		return xorBytes(Base64.decode(bb, Base64.DEFAULT));
	}

	// 不声明地抛出受检异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Generic casts are erased, so this cast checks nothing. The original exception is thrown
		// while the compiler treats it as unchecked, and the RuntimeException return type only
		// lets a caller write throw.
		throw (T) thrown;
	}
}
