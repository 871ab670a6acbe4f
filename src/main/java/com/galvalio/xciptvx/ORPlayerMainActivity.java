/*
 * Static, so the flags keep their values across screens until some other code resets them; nothing
 * here reads or clears them.
 */
package com.galvalio.xciptvx;

// The player-mode main screen's flags that other screens set: the content must be reloaded, an update is due
public class ORPlayerMainActivity {

    public static boolean reloadRequired;
    public static boolean refreshPending;
}
