package android.support.v4.media;

// Outlined string building steps
public final class a_2 {

    private a_2() {
    }

    public static void g(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
    }
}
