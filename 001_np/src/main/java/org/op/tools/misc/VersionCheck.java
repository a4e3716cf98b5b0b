/*
 * Asks a server whether a program version is still supported and passes the answer to listeners.
 * beginCheckVersion builds a request for the URL through HttpRequestHelper, registers a response
 * callback and then starts the request. The callback trims the response, sorts it by its leading
 * word and hands the version, a STATE_ constant and any trailing text to every
 * VersionCheckedObserver.
 */
package org.op.tools.misc;

import java.util.ArrayList;

import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.op.tools.observers.Delegs;
import org.op.tools.web.HttpRequestHelper;

public class VersionCheck {
  // Public constants
  public final static int STATE_UNKNOWN = 0;
  public final static int STATE_VALID = 1;
  public final static int STATE_DEPRECATED = 2;
  public final static int STATE_EXPIRED = 3;

  // Observers
  public static interface VersionCheckedObserver{
    public void invoke(String version, int state, String extraInfo);
  };

  /**
   * A listener added after the response has been handled is not told about it.
   */
  public ArrayList<VersionCheckedObserver> stateCheckedObservers = new ArrayList<VersionCheckedObserver>();
  
  private void notifyObservers(String version, int state, String extraInfo) {
    // Report the check result
    for (VersionCheckedObserver obs : stateCheckedObservers) {
      obs.invoke(version, state, extraInfo);
    }
  }
  
  // Methods
  public void beginCheckVersion(final String url, final String version) {
    HttpRequestHelper helper = new HttpRequestHelper();
    DefaultHttpClient client = helper.getClient();
    HttpRequestBase request = helper.GetRequest(url, false);
    helper.responseReceivedObservers.add(new Delegs.HttpResponseReceivedObserver() {
      @Override
      public void invoke(DefaultHttpClient client, HttpRequestBase request, String responseContent) {
        String eval = responseContent.trim();

        // Check invalid content
        if (eval == null || eval.length() == 0) {
          notifyObservers(version, STATE_UNKNOWN, "");
        }
        // Check deprecated
        else if (eval.startsWith("DEPRECATED")) {
          // The extra info is whatever follows the 10-character prefix, so "DEPRECATED use 2.0"
          // gives " use 2.0" with its leading space.
          notifyObservers(version, STATE_DEPRECATED, eval.substring(10));
        }
        // Check expired
        else if (eval.startsWith("EXPIRED")) {
          // This works the same way with the 7-character prefix, so a bare "EXPIRED" gives an
          // empty string.
          notifyObservers(version, STATE_EXPIRED, eval.substring(7));
        }
        // Check valid
        else if (eval.startsWith("VALID")) {
          notifyObservers(version, STATE_VALID, "");
        }
        // Otherwise not recognized
        else {
          notifyObservers(version, STATE_UNKNOWN, "");
        }
      }
    });
    
    // The callback is registered before this call, so even a fast response finds it in place.
    helper.beginExecuteRequest(client, request);
  }
}
