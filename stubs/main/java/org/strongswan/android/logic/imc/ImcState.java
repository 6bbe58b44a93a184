// Stand-in for the strongSwan VPN client class ImcState. The tunnel itself is a device and is not
// rebuilt; this stand-in keeps the data and state around it.
package org.strongswan.android.logic.imc;

public enum ImcState {
    UNKNOWN,
    ALLOW,
    BLOCK,
    ISOLATE
}
