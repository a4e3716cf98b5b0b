/*
 * Builds GET or POST requests and runs them on the caller's thread or on a daemon thread. It reads
 * each response body as UTF-8 text and passes client, request and body to every registered
 * observer. A background request that fails is logged, and the observers are not called.
 */
package org.op.tools.web;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.op.tools.logging.Logger;
import org.op.tools.observers.Delegs;

/**
 * Runs HTTP requests blocking or in a background thread and hands each response body to the observers.
 */
public class HttpRequestHelper {

	/**
	 * Copy-on-write, so observers may be added or removed while a response is being handed out
	 * without disturbing the loop.
	 */
	public List<Delegs.HttpResponseReceivedObserver> responseReceivedObservers = new CopyOnWriteArrayList<Delegs.HttpResponseReceivedObserver>();

	public DefaultHttpClient getClient() {
		return new DefaultHttpClient();
	}

	/**
	 * An HttpPost when post is true, else an HttpGet.
	 */
	public HttpRequestBase GetRequest(String url, boolean post) {
		return post ? new HttpPost(url) : new HttpGet(url);
	}

	public void beginExecuteRequest(final DefaultHttpClient client, final HttpRequestBase request) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					executeRequest(client, request);
				} catch (RuntimeException ex) {
					Logger.getLogger().log(ex);
				}
			}
		}, "HttpRequestHelper");
		// Daemon, so a pending request does not keep the JVM from exiting.
		t.setDaemon(true);
		t.start();
	}

	/**
	 * Throws when the request cannot be made; the observers then get nothing.
	 */
	public void executeRequest(DefaultHttpClient client, HttpRequestBase request) {
		String content;
		try {
			HttpResponse response = client.execute(request);
			// A response without an entity is handed on as an empty string.
			content = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		} finally {
			// Runs after the body is read or after a failure, so the connection is freed either
			// way.
			request.releaseConnection();
		}
		// Observers run only after the connection is released, on the thread that executed the
		// request.
		for (Delegs.HttpResponseReceivedObserver obs : responseReceivedObservers) {
			obs.invoke(client, request, content);
		}
	}

	public void setPostParams(HttpPost post, HashMap<String,String> params) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> e : params.entrySet()) {
			pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
		}
		// Form-encoded in UTF-8, with the pairs in the HashMap's iteration order rather than
		// insertion order.
		post.setEntity(new UrlEncodedFormEntity(pairs, StandardCharsets.UTF_8));
	}
}
