// Part of the backend stand-in (a plain stand-in for the app's server, see Backend).
package com.ds.wuliu.server;

/**
 * A refused request: the reply carries this code and message with result "". Code "100" sends
 * the app back to the login screen; any other code (not "1") shows the message.
 */
public class Fail extends Exception {

    public final String code;

    public Fail(String code, String message) {
        super(message);
        this.code = code;
    }

    /** code "0" with the given message. */
    public static Fail of(String message) {
        return new Fail("0", message);
    }
}
