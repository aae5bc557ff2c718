/*
 * Keeps only the path and password and loads the key store again on every sign call, so each
 * signature reads the file as it is at that moment.
 */
package com.ralsadex.usercenter.paramsign;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Base64;
import java.util.Enumeration;

/** Signs text with SHA1withRSA by the private key of a PKCS#12 file; the signature in Base64. */
public class RSASign {
    private final String mP12Path;
    private final String mPassword;

    public RSASign(String p12Path, String password) {
        mP12Path = p12Path;
        mPassword = password;
    }

    public String sign(String data, String charset) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(mP12Path)) {
            store.load(in, mPassword.toCharArray());
        }
        Enumeration<String> aliases = store.aliases();
        // Uses the key under the first alias and unlocks it with the store's password; an empty
        // store makes nextElement throw NoSuchElementException.
        String alias = aliases.nextElement();
        PrivateKey key = (PrivateKey) store.getKey(alias, mPassword.toCharArray());
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(key);
        // charset is a charset name such as UTF-8, and the verifying side must turn the text into
        // the same bytes for the signature to match.
        signature.update(data.getBytes(charset));
        return Base64.getEncoder().encodeToString(signature.sign());
    }
}
