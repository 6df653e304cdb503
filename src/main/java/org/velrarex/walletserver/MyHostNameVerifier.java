package org.velrarex.walletserver;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Delegates to the JDK's default hostname verifier.
 */
public class MyHostNameVerifier implements HostnameVerifier {
  @Override
  public boolean verify(String hostname, SSLSession sslSession) {
    // Null hostname or session is rejected up front, so the platform verifier is never handed null
    // arguments.
    if (hostname == null || sslSession == null) {
      return false;
    }
    // Check the host against the certificate with the platform's default verifier
    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
  }
}
