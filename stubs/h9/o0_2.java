// Stand-in for Guava's ImmutableMap as ExoPlayer uses it (obfuscated h9.o0_2): the empty map.
package h9;

import java.util.Collections;
import java.util.Map;

public class o0_2 {

    public static final Map h = Collections.emptyMap();
}
