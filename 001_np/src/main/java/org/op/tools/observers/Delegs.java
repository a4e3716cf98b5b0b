/*
 * Single-method observer interfaces, usable as lambdas, that other classes keep in lists and
 * invoke to pass on nothing, one or two ints, a string, an object or an HTTP response body.
 */
package org.op.tools.observers;

import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;

public class Delegs {

	public interface VoidObserver {
		void invoke();
	}

	public interface IntObserver {
		void invoke(int value);
	}

	public interface IntIntObserver {
		void invoke(int value1, int value2);
	}

	public interface StringObserver {
		void invoke(String value);
	}

	public interface ObjectObserver {
		void invoke(Object value);
	}

	public interface HttpResponseReceivedObserver {
		void invoke(DefaultHttpClient client, HttpRequestBase request, String responseContent);
	}
}
