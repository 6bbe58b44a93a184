// Stand-in for the strongSwan VPN client class TrustedCertificateEntry. The tunnel itself is a
// device and is not rebuilt; this stand-in keeps the data and state around it.
package org.strongswan.android.security;

import java.security.cert.X509Certificate;

public class TrustedCertificateEntry {
    private final String mAlias;
    private final X509Certificate mCert;

    public TrustedCertificateEntry(String alias, X509Certificate certificate) {
        mAlias = alias;
        mCert = certificate;
    }

    public String getAlias() {
        return mAlias;
    }

    public X509Certificate getCertificate() {
        return mCert;
    }
}
