// Stand-in for the strongSwan VPN client class VpnType. The tunnel itself is a device and is not
// rebuilt; this stand-in keeps the data and state around it.
package org.strongswan.android.data;

import java.util.EnumSet;

public enum VpnType {
    IKEV2_EAP(VpnTypeFeature.USER_PASS);

    public enum VpnTypeFeature {
        USER_PASS
    }

    private final EnumSet<VpnTypeFeature> mFeatures;

    VpnType(VpnTypeFeature first, VpnTypeFeature... rest) {
        mFeatures = EnumSet.of(first, rest);
    }

    public boolean has(VpnTypeFeature feature) {
        return mFeatures.contains(feature);
    }
}
