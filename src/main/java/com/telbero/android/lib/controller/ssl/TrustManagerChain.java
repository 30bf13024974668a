/*
 * Combines several X509 trust managers into one, with the platform's default managers first,
 * followed by those built from each key store passed in. A server chain is accepted as soon as any
 * member accepts it, while a client chain is checked only by the first member. The accepted
 * issuers are the union of all members' lists. The constructor fails with a RuntimeException if a
 * factory cannot be created or initialised, or if no X509 manager is found.
 */
package com.telbero.android.lib.controller.ssl;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Allows you to trust certificates from additional KeyStores */
public final class TrustManagerChain implements X509TrustManager {

    /**
     * Filled in factory order, so the default factory's managers come before any key store's.
     */
    private ArrayList<X509TrustManager> trustManagers = new ArrayList<X509TrustManager>();

    protected TrustManagerChain(KeyStore... additionalkeyStores) {
        final ArrayList<TrustManagerFactory> factories = new ArrayList<TrustManagerFactory>();

        try {
            // The default Trust Manager:
            TrustManagerFactory original = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null key store makes the factory use the platform's system trust anchors.
            original.init((KeyStore) null);
            factories.add(original);

            // With no key stores passed, only the default managers are collected.
            for (KeyStore keyStore : additionalkeyStores) {
                TrustManagerFactory additionalCerts = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                additionalCerts.init(keyStore);
                factories.add(additionalCerts);
            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        /*
         * Iterate over the returned trustmanagers,  and hold on to any that are X509TrustManagers */
        for (TrustManagerFactory tmf : factories) {
            for (TrustManager tm : tmf.getTrustManagers()) {

                if (tm instanceof X509TrustManager) {
                    trustManagers.add((X509TrustManager) tm);
                }
            }
        }
        // Guarantees that index 0 exists for checkClientTrusted.
        if (trustManagers.size() == 0) {
            throw new RuntimeException("Couldn't find any X509TrustManagers");
        }
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Delegates to the first trust manager, the default one
        trustManagers.get(0).checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        /*
         * Walk down the chain of trustmanagers, calling each one in turn
         * if one succeeds, return cleanly.*/
        for (X509TrustManager tm : trustManagers) {
            try {
                // A failing manager's exception is dropped, so the final CertificateException
                // carries no cause or message from any member.
                tm.checkServerTrusted(chain, authType);
                return;
            } catch (CertificateException e) {
                // pass
            }
        }

        // If no one succeeded, reject the chain
        throw new CertificateException();
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        final ArrayList<X509Certificate> allIssuers = new ArrayList<X509Certificate>();

        for (X509TrustManager trustManager : trustManagers) {
            // Issuers are concatenated without removing duplicates. For example, a certificate
            // present in both the system store and the key store appears twice.
            allIssuers.addAll(Arrays.asList(trustManager.getAcceptedIssuers()));
        }
        X509Certificate[] issuersArray = new X509Certificate[allIssuers.size()];
        issuersArray = allIssuers.toArray(issuersArray);
        return issuersArray;
    }
}
