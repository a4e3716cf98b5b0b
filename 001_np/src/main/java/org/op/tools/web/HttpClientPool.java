package org.op.tools.web;

/**
 * Place for the HTTP clients of a ThreadedProcessor's workers; no worker takes one yet (each request makes its
 * own client through HttpRequestHelper), so it holds nothing.
 */
public class HttpClientPool {

	public HttpClientPool(int size) {
	}
}
