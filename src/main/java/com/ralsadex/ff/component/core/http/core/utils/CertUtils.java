/*
 * Builds an in-memory KeyStore with one certificate entry per X.509 stream passed in, and closes
 * each stream after it is parsed.
 */
package com.ralsadex.ff.component.core.http.core.utils;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

/**
 * CA证书工具类
 */
public class CertUtils
{
    private static final String CERT_FACTORY_TYPE = "X.509";

    /**
     * 获得KeyStore
     * @param certs CA证书
     * @return KeyStore
     */
    public static KeyStore getKeyStore(InputStream... certs)
    {
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream creates an empty store, which must happen before any
            // entry can be set.
            keyStore.load(null);

            CertificateFactory factory = CertificateFactory.getInstance(CERT_FACTORY_TYPE);
            int index = 0;
            for (InputStream cert : certs) {
                // Aliases are Cert0, Cert1 and so on, in argument order, so each certificate gets
                // a distinct alias.
                keyStore.setCertificateEntry("Cert" + Integer.toString(index++), factory.generateCertificate(cert));
                try {
                    if (cert != null) {
                        cert.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return keyStore;
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }

        return null;
    }
}
