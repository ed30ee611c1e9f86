package jp.co.bririnix.util;

/**
 * Thrown by Base64.decode on text that isn't Base64.
 */
public class Base64DecoderException extends Exception {

    public Base64DecoderException(String message) {
        super(message);
    }
}
