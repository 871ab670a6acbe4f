// Stand-in for Glide's DrawableTransitionOptions (obfuscated x2.d_2): how a loaded image appears.
package x2;

public class d_2 {

    public final f3.a_2 factory;

    public d_2(f3.a_2 factory) {
        this.factory = factory;
    }

    // withCrossFade
    public static d_2 b(f3.a_2 factory) {
        return new d_2(factory);
    }
}
