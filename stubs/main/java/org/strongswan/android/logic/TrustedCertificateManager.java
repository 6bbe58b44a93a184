// Stand-in for the strongSwan VPN client class TrustedCertificateManager. The tunnel itself is a
// device and is not rebuilt; this stand-in keeps the data and state around it.
package org.strongswan.android.logic;

import java.security.KeyStore;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

public class TrustedCertificateManager {
    /**
     * Only LOCAL exists here, so load reads just the local store; strongSwan also has SYSTEM and
     * USER sources for the device's system and user CA certificates.
     */
    public enum TrustedCertificateSource {
        LOCAL
    }

    static {
        synchronized (Security.class) {
            if (Security.getProvider(
                    LocalCertificateStore.LocalCertificateKeyStoreProvider.PROVIDER_NAME) == null) {
                Security.addProvider(new LocalCertificateStore.LocalCertificateKeyStoreProvider());
            }
        }
    }

    private static final TrustedCertificateManager INSTANCE = new TrustedCertificateManager();

    /* null until loaded */
    private Map<String, X509Certificate> mLocal;

    private TrustedCertificateManager() {
    }

    public static TrustedCertificateManager getInstance() {
        return INSTANCE;
    }

    public synchronized TrustedCertificateManager load() {
        if (mLocal != null) {
            return this;
        }
        try {
            KeyStore store = KeyStore.getInstance(LocalCertificateStore.KEYSTORE_TYPE);
            store.load(null, null);
            Map<String, X509Certificate> certs = new LinkedHashMap<>();
            Enumeration<String> aliases = store.aliases();
            while (aliases.hasMoreElements()) {
                String alias = aliases.nextElement();
                Certificate cert = store.getCertificate(alias);
                if (cert instanceof X509Certificate) {
                    certs.put(alias, (X509Certificate) cert);
                }
            }
            mLocal = certs;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public synchronized void reset() {
        mLocal = null;
    }

    public synchronized Map<String, X509Certificate> getCACertificates(TrustedCertificateSource source) {
        if (source != TrustedCertificateSource.LOCAL || mLocal == null) {
            return new LinkedHashMap<>();
        }
        return new LinkedHashMap<>(mLocal);
    }
}
