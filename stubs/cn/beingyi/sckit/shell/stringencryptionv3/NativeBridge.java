package cn.beingyi.sckit.shell.stringencryptionv3;

/**
 * Stand-in for the string-encryption shell's native bridge. The shell is not available here,
 * so it decodes nothing: every hidden string comes back empty and stays hidden.
 */
public final class NativeBridge {

    private NativeBridge() {
    }

    public static String decrypt(byte[] data) {
        return "";
    }
}
