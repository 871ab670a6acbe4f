package de.blinkt.openvpn.core;

/** Stand-in for ics-openvpn's VPN status (a VPN device, not rebuilt): no VPN is ever active. */
public final class VpnStatus {

    private VpnStatus() {
    }

    public static boolean isVPNActive() {
        return false;
    }
}
