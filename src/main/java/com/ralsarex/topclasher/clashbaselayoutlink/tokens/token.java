/*
 * Gson holder for one entry of the server's tokens list; getToken returns its text.
 */
package com.ralsarex.topclasher.clashbaselayoutlink.tokens;

/**
 * One entry of the server's tokens list (ad unit ids and the like, read by index).
 */
public class token {
    public String token;

    public String getToken() {
        return token;
    }
}
