package org.op.tools.web;


public class HttpClientPool {

	public HttpClientPool(int size) {
	}
}
