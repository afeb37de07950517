/*
 * Checks that a signature matches the CRC32 of a byte array by modular exponentiation with a
 * built-in encoded key; any exception yields false.
 */
package com.mm.core.foundation;

import java.math.BigInteger;
import java.util.zip.CRC32;

public class CrcVerifier {

    /**
     * Decodes the key with Decoder, splits the text at '+' and parses both halves as hex: the
     * first is used as the modulus, the second as the exponent.
     */
    @SuppressWarnings("all")
    private static long[] parseKey(String key) throws Exception {
        byte[] keyBytes = Decoder.decode(key);
        String[] rsaKeyParts = new String(keyBytes, "utf-8").split("\\+");
        return new long[] {Long.parseLong(rsaKeyParts[0], 16), Long.parseLong(rsaKeyParts[1], 16)};
    }

    public static boolean verify(String key, byte[] bytes) {
        boolean verified = false;

        try {
            verified = verifySignature("MTcyNjcwNzZmZDYzYTUwZCsxMDAwMQ==", key, bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return verified;
    }

    // Checks that the decoded signature, raised to the key's exponent modulo its modulus, equals the CRC32 of the bytes.
    @SuppressWarnings("all")
    public static boolean verifySignature(String rsaKey, String key, byte[] bytes) throws Exception {
        CRC32 crc32 = new CRC32();
        crc32.update(bytes);

        long crc = crc32.getValue();
        long[] rsaKeyParts = parseKey(rsaKey);

        byte[] signBytes = Decoder.decode(key);
        // The signature bytes are read as a two's-complement big-endian number. Because the
        // modulus fits a long, the result converts to long exactly before it is compared with the
        // CRC, which lies between 0 and 2^32-1.
        BigInteger sign = (new BigInteger(signBytes))
            .modPow(BigInteger.valueOf(rsaKeyParts[1]), BigInteger.valueOf(rsaKeyParts[0]));
        return sign.longValue() == crc;
    }
}
