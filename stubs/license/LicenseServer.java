package license;

/** Stand-in for the licence party that the app's licence check asks; it is not rebuilt here and always refuses. */
public final class LicenseServer {

    private LicenseServer() {
    }

    public static boolean allows(String packageName) {
        return false;
    }
}
