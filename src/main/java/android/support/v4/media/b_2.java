package android.support.v4.media;

// Outlined string building steps
public final class b_2 {

    private b_2() {
    }

    public static String c(String text, int number) {
        return text + number;
    }
}
