// Stand-in for the strongSwan VPN client class VpnProfile. The tunnel itself is a device and is not
// rebuilt; this stand-in keeps the data and state around it.
package org.strongswan.android.data;

import java.util.Objects;
import java.util.UUID;

/**
 * Holds only a few of the fields of strongSwan's profile; settings such as the certificate alias,
 * port or MTU do not exist here.
 */
public class VpnProfile {
    private long mId = -1;
    private UUID mUUID;
    private String mName;
    private String mGateway;
    private VpnType mVpnType;
    private String mUsername;
    private String mPassword;
    private String mFlag;

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public UUID getUUID() {
        return mUUID;
    }

    public void setUUID(UUID uuid) {
        mUUID = uuid;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getGateway() {
        return mGateway;
    }

    public void setGateway(String gateway) {
        mGateway = gateway;
    }

    public VpnType getVpnType() {
        return mVpnType;
    }

    public void setVpnType(VpnType type) {
        mVpnType = type;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public String getmFlag() {
        return mFlag;
    }

    public void setmFlag(String flag) {
        mFlag = flag;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VpnProfile) || mUUID == null) {
            return false;
        }
        return mUUID.equals(((VpnProfile) o).mUUID);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mUUID);
    }
}
