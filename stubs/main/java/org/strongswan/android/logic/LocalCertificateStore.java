// Stand-in for the strongSwan VPN client class LocalCertificateStore. The tunnel itself is a device
// and is not rebuilt; this stand-in keeps the data and state around it. It is the KeyStoreSpi of the
// "LocalCertificateStore" key store type; certificates live only in memory, in one static map.
package org.strongswan.android.logic;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Entries never reach disk, unlike strongSwan, which writes each local certificate to a file in
 * the app's own storage and reads it back from there.
 */
public class LocalCertificateStore extends KeyStoreSpi {
    public static final String KEYSTORE_TYPE = "LocalCertificateStore";
    private static final String ALIAS_PREFIX = "local:";

    /* Shared by all instances; guarded by itself */
    private static final Map<String, Entry> ENTRIES = new LinkedHashMap<>();

    private static class Entry {
        final Certificate certificate;
        final Date created;

        Entry(Certificate certificate) {
            this.certificate = certificate;
            this.created = new Date();
        }
    }

    public static class LocalCertificateKeyStoreProvider extends Provider {
        private static final long serialVersionUID = 1L;
        public static final String PROVIDER_NAME = "LocalCertificateKeyStoreProvider";

        @SuppressWarnings("deprecation")
        public LocalCertificateKeyStoreProvider() {
            super(PROVIDER_NAME, 1.0, "KeyStore for local CA certificates");
            put("KeyStore." + KEYSTORE_TYPE, LocalCertificateStore.class.getName());
        }
    }

    public LocalCertificateStore() {
    }

    @Override
    public Key engineGetKey(String alias, char[] password) {
        return null;
    }

    @Override
    public Certificate[] engineGetCertificateChain(String alias) {
        return null;
    }

    @Override
    public Certificate engineGetCertificate(String alias) {
        synchronized (ENTRIES) {
            Entry entry = ENTRIES.get(alias);
            return entry == null ? null : entry.certificate;
        }
    }

    /**
     * Gives the time the entry was put into the map, where strongSwan gives the last-modified time
     * of the certificate's file.
     */
    @Override
    public Date engineGetCreationDate(String alias) {
        synchronized (ENTRIES) {
            Entry entry = ENTRIES.get(alias);
            return entry == null ? null : new Date(entry.created.getTime());
        }
    }

    @Override
    public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
        throw new UnsupportedOperationException("keys are not supported");
    }

    @Override
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
        throw new UnsupportedOperationException("keys are not supported");
    }

    /**
     * Keeps a caller's alias as given and derives the hash-based alias only when alias is null,
     * unlike strongSwan, which ignores the given alias and always derives it from the certificate.
     */
    @Override
    public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
        if (cert == null) {
            throw new KeyStoreException("certificate is null");
        }
        if (alias == null) {
            alias = aliasFor(cert);
        }
        synchronized (ENTRIES) {
            ENTRIES.put(alias, new Entry(cert));
        }
    }

    @Override
    public void engineDeleteEntry(String alias) {
        synchronized (ENTRIES) {
            ENTRIES.remove(alias);
        }
    }

    @Override
    public Enumeration<String> engineAliases() {
        synchronized (ENTRIES) {
            return Collections.enumeration(new ArrayList<>(ENTRIES.keySet()));
        }
    }

    @Override
    public boolean engineContainsAlias(String alias) {
        synchronized (ENTRIES) {
            return ENTRIES.containsKey(alias);
        }
    }

    @Override
    public int engineSize() {
        synchronized (ENTRIES) {
            return ENTRIES.size();
        }
    }

    @Override
    public boolean engineIsKeyEntry(String alias) {
        return false;
    }

    @Override
    public boolean engineIsCertificateEntry(String alias) {
        return engineContainsAlias(alias);
    }

    @Override
    public String engineGetCertificateAlias(Certificate cert) {
        synchronized (ENTRIES) {
            for (Map.Entry<String, Entry> entry : ENTRIES.entrySet()) {
                if (entry.getValue().certificate.equals(cert)) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    @Override
    public void engineStore(OutputStream stream, char[] password) throws IOException {
        throw new IOException("storing is not supported");
    }

    @Override
    public void engineLoad(InputStream stream, char[] password) throws IOException {
        if (stream != null) {
            throw new IOException("loading from a stream is not supported");
        }
        /* the entries are kept in memory, nothing to load */
    }

    private static String aliasFor(Certificate cert) throws KeyStoreException {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(cert.getEncoded());
            StringBuilder sb = new StringBuilder(ALIAS_PREFIX);
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (CertificateEncodingException | NoSuchAlgorithmException e) {
            throw new KeyStoreException(e);
        }
    }
}
