package jp.co.bririnix.util;

/**
 * Base64 in the standard alphabet, handed on to the platform's Base64.
 */
public class Base64 {

    public static String encode(byte[] source) {
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }

    /**
     * The platform's decoder skips characters outside the alphabet, so those are refused here.
     */
    public static byte[] decode(String s) throws Base64DecoderException {
        if (!s.matches("[A-Za-z0-9+/=\\s]*")) {
            throw new Base64DecoderException("not Base64: " + s);
        }
        try {
            return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new Base64DecoderException(e.getMessage());
        }
    }
}
