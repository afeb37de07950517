/*
 * Encodes a byte array into standard padded Base64 text. A static block fills the lookup tables
 * once, when the class loads. encode then turns each full 3-byte group into 4 characters from
 * encodeTable. A trailing 1 or 2 bytes become 2 or 3 characters followed by '=' padding.
 */
package com.mm.main.app.activity.storefront.payment;

/**
 * Helper class to Base64 encode.
 */
public final class Base64Encoder {
    private static char padChar = '=';
    private static byte[] decodeTable = new byte[128];
    /**
     * Maps each 6-bit value from 0 to 63 to its output character: 0-25 are 'A'-'Z', 26-51 'a'-'z',
     * 52-61 '0'-'9', then '+' and '/'.
     */
    private static char[] encodeTable = new char[64];

    static {
        for (int i = 0; i < 128; ++i) {
            decodeTable[i] = (byte) -1;
        }
        for (int i = 'Z'; i >= 'A'; --i) {
            decodeTable[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; --i) {
            decodeTable[i] = (byte) ('\u001a' + i - 'a');
        }
        for (int i = '9'; i >= '0'; --i) {
            decodeTable[i] = (byte) ('4' + i - '0');
        }
        decodeTable['+'] = (byte) '>';
        decodeTable['/'] = (byte) '?';
        for (int i = 0; i <= 25; ++i) {
            encodeTable[i] = (char) ('A' + i);
        }
        for (int i = 26, j = 0; i <= 51; ++i, ++j) {
            encodeTable[i] = (char) ('a' + j);
        }
        for (int i = 52, j = 0; i <= 61; ++i, ++j) {
            encodeTable[i] = (char) ('0' + j);
        }
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    /**
     * Returns null for null input and an empty string for an empty array. Output is 4 characters
     * per started 3-byte group; for example, 4 bytes give one full triplet plus a 1-byte
     * remainder, so 8 characters ending in "==".
     */
    public static String encode(byte[] raw) {
        if (raw == null) {
            return null;
        }

        int size = raw.length * 8;
        if (size == 0) {
            return "";
        }

        int numberTriplets = size / 24;
        int numberQuartet = size % 24 != 0 ? numberTriplets + 1 : numberTriplets;
        char encodedData[] = new char[numberQuartet * 4];
        byte k, l, b1, b2, b3;
        int encodedIndex = 0;
        int dataIndex = 0;
        for (int i = 0; i < numberTriplets; i++) {
            b1 = raw[dataIndex++];
            b2 = raw[dataIndex++];
            b3 = raw[dataIndex++];

            l = (byte) (b2 & 0x0f);
            k = (byte) (b1 & 0x03);

            // Each ternary gets a byte's top bits as an unsigned value. For a negative byte the
            // arithmetic shift copies in sign bits and the XOR clears them: 0xF0 is -16, -16 >> 2
            // is -4, and its low byte 0xFC XOR 0xC0 leaves 0x3C = 60, the same as 0xF0 >>> 2.
            byte val1 = (b1 & -128) == 0 ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0);
            byte val2 = (b2 & -128) == 0 ? (byte) (b2 >> 4) : (byte) ((b2) >> 4 ^ 0xf0);
            byte val3 = (b3 & -128) == 0 ? (byte) (b3 >> 6) : (byte) ((b3) >> 6 ^ 0xfc);
            // The four characters take b1's top 6 bits, then b1's low 2 bits above b2's top 4,
            // then b2's low 4 bits above b3's top 2, then b3's low 6 bits. For bytes 77, 97, 110
            // this gives indexes 19, 22, 5, 46, which is "TWFu".
            encodedData[encodedIndex++] = (char) encodeTable[val1];
            encodedData[encodedIndex++] = (char) encodeTable[val2 | (k << 4)];
            encodedData[encodedIndex++] = (char) encodeTable[(l << 2) | val3];
            encodedData[encodedIndex++] = (char) encodeTable[b3 & 0x3f];
        }

        // form integral number of 6-bit groups
        if (size % 24 == 8) {
            // With one leftover byte, its 8 bits fill one character and the top 2 bits of a second
            // character, whose low 4 bits stay zero, followed by two pads.
            b1 = raw[dataIndex];
            k = (byte) (b1 & 0x03);

            byte val1 = (b1 & -128) == 0 ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0);
            encodedData[encodedIndex++] = (char) encodeTable[val1];
            encodedData[encodedIndex++] = (char) encodeTable[k << 4];
            encodedData[encodedIndex++] = padChar;
            encodedData[encodedIndex++] = padChar;
        } else if (size % 24 == 16) {
            // With two leftover bytes, the 16 bits give two full characters plus 4 bits, shifted
            // up by l << 2, in a third character, followed by one pad.
            b1 = raw[dataIndex++];
            b2 = raw[dataIndex];
            l = (byte) (b2 & 0x0f);
            k = (byte) (b1 & 0x03);

            byte val1 = (b1 & -128) == 0 ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0);
            byte val2 = (b2 & -128) == 0 ? (byte) (b2 >> 4) : (byte) ((b2) >> 4 ^ 0xf0);

            encodedData[encodedIndex++] = (char) encodeTable[val1];
            encodedData[encodedIndex++] = (char) encodeTable[val2 | (k << 4)];
            encodedData[encodedIndex++] = (char) encodeTable[l << 2];
            encodedData[encodedIndex++] = padChar;
        }

        String base64Data = new String(encodedData);

        return base64Data;
    }
}
