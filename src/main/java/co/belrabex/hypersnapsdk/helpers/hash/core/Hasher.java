/*
 * compute must run before value; until then value returns null.
 */
package co.belrabex.hypersnapsdk.helpers.hash.core;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 of a text, as lowercase hex.
 */
public class Hasher {
    private final String input;
    private String value;

    public Hasher(String input) {
        this.input = input;
    }

    public Hasher compute() throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(input.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // %02x pads each byte to two digits and prints negative bytes unsigned, so 10 gives
            // "0a", -1 gives "ff", and the result is 64 characters.
            hex.append(String.format("%02x", b));
        }
        value = hex.toString();
        return this;
    }

    public String value() {
        return value;
    }
}
