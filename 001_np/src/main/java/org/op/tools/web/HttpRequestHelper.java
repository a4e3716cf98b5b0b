package org.op.tools.web;

import java.util.HashMap;
import java.util.List;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.op.tools.observers.Delegs;

public class HttpRequestHelper {

	public HttpRequestHelper() {
	}

	public List<Delegs.HttpResponseReceivedObserver> responseReceivedObservers;

	public DefaultHttpClient getClient() {
		return null;
	}

	public HttpRequestBase GetRequest(String url, boolean post) {
		return null;
	}

	public void beginExecuteRequest(DefaultHttpClient client, HttpRequestBase request) {
	}

	public void executeRequest(DefaultHttpClient client, HttpRequestBase request) {
	}

	public void setPostParams(HttpPost post, HashMap<String,String> params) {
	}
}
