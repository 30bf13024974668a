/*
 * Holds one process-wide HTTP client, created on the first request, that pools connections. It
 * registers plain HTTP on port 80 and HTTPS on port 443 through a PinnedSslSocketFactory loaded
 * from a bundled BKS key store. getInstance builds the client and then sets the pool limits. The
 * connection manager that reads those limits is built later, on first use, when the base class
 * calls createClientConnectionManager. The two interceptors advertise compressed encodings on
 * requests and decode them on responses.
 */
package com.telbero.android.lib.controller.ssl;

import android.content.Context;

import com.telbero.android.lib.RawResIds;
import com.telbero.android.lib.controller.ErrorReporter;
import com.telbero.android.lib.menu.HtmlPatterns;

import java.io.InputStream;
import java.security.KeyStore;

import org.apache.http.client.protocol.RequestAcceptEncoding;
import org.apache.http.client.protocol.ResponseContentEncoding;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;

/**
 * Shared HTTP client whose HTTPS connections trust the default certificates
 * and those contained in the bundled key store.
 */
public final class SecureHttpClient extends DefaultHttpClient implements HtmlPatterns{
	
	
	/**
	 * Set once under the class lock in getInstance and never cleared, so the Context of the first
	 * caller is the one kept for reading the key store.
	 */
	private static SecureHttpClient sharedInstance;
	
	private String tag = getClass().getSimpleName();
	
	private boolean secureMode = true;
	
	private Context context;
	
	
	
	private SecureHttpClient(Context context, boolean secureMode) {
		this.context  = context;
		this.secureMode = true;
		
		addRequestInterceptor(new RequestAcceptEncoding());
		
		addResponseInterceptor(new ResponseContentEncoding());
	}
	

	/**
	 * Returns the shared client; on first call it is created with a connection pool
	 * of at most 50 connections, 25 per route.
	 */
	public static synchronized SecureHttpClient getInstance(Context context) {
		
		if (sharedInstance == null) {
			sharedInstance = new SecureHttpClient(context, true);
			
			// Create and initialize HTTP parameters
			BasicHttpParams params = new BasicHttpParams();
			// setParams must run before the first request, because the connection manager is
			// created lazily from getParams() and keeps the limits it saw at that moment.
			ConnManagerParams.setMaxTotalConnections(params, 50);
			ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(25));
			
			// Set the parameters
			sharedInstance.setParams(params);
		} 
		return sharedInstance;
	}
	
	
	
	@Override
	protected final ClientConnectionManager createClientConnectionManager() {
		SchemeRegistry registry = new SchemeRegistry();
		
		// Since secureMode is always true, only the branches with the pinned
		// HTTPS factory on port 443 are reached.
		if (!secureMode) {			
			registry.unregister("http");
			registry.unregister("https");
		}

		// plain http on port 80
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

		if(secureMode){
			registry.register(new Scheme("https", createSslSocketFactory(), 443));
		} else {
			registry.register(new Scheme("https", PlainSocketFactory.getSocketFactory(), 80));
		}
		// A thread-safe pooling manager lets concurrent HttpPostTask threads share this single
		// client.
		return new ThreadSafeClientConnManager(getParams(), registry);	
	}



	private SSLSocketFactory createSslSocketFactory() {
		SSLSocketFactory sslSocketFactory = null;

		try {
			KeyStore keyStore = KeyStore.getInstance("BKS");
			InputStream streamToTrustedServerKeys = context.getResources().openRawResource(RawResIds.telbero_bks_neu);

			// The finally block closes the resource stream whether loading succeeds or fails.
			try {
				keyStore.load(streamToTrustedServerKeys, "KEYSTORE_PASSWORD".toCharArray());
				PinnedSslSocketFactory factory = new PinnedSslSocketFactory(keyStore);
				// Strict verification requires the certificate's host name to match the requested
				// host, with a wildcard covering only one label.
				factory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
				sslSocketFactory = factory;
			} finally {
				streamToTrustedServerKeys.close();
			}
			
		} catch (Exception e) {
			ErrorReporter.logErrorWithData(tag, "can not etablish a secure connection to server: ", e.getMessage());
			e.printStackTrace();
			// Any failure, from a missing resource to an unreadable key store, ends in an
			// AssertionError, so HTTPS is never registered without the pinned factory and the null
			// initial value is never returned.
			throw new AssertionError(e);
		}
		return sslSocketFactory;
	}
}
