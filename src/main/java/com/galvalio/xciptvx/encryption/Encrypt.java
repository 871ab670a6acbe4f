/*
 * Converts text to and from Base64 of its UTF-8 bytes, without line breaks; null passes through
 * both ways unchanged.
 */
package com.galvalio.xciptvx.encryption;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

// Reversible encoding of the stored credentials and server addresses
public final class Encrypt {

    private Encrypt() {
    }

    public static String encrypt(String value) {
        if (value == null) {
            return null;
        }
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decrypt(String value) {
        if (value == null) {
            return null;
        }
        try {
            return new String(Base64.decode(value, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            // Input that isn't valid Base64 is returned as given instead of failing the caller.
            return value;
        }
    }
}
