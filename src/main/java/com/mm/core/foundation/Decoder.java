package com.mm.core.foundation;

import android.util.Base64;

/**
 * Decodes the Base64 text that keys and signatures travel in.
 */
public final class Decoder {

    private Decoder() {
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
