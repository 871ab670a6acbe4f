package f6;

/** Stand-in for Google Mobile Ads' ad request and its builder (an ad service, not rebuilt). */
public class e {

    public e(a_2 builder) {
    }

    public static class a_2 {
    }
}
