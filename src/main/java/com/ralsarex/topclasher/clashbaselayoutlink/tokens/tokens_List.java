/*
 * Gson target for the server's tokens reply; getTokensList returns the parsed entries, or null
 * when the key "tokens" is absent.
 */
package com.ralsarex.topclasher.clashbaselayoutlink.tokens;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The server's answer: the rows under the key "tokens".
 */
public class tokens_List {

    @SerializedName("tokens")
    public ArrayList<token> tokens;

    public ArrayList<token> getTokensList() {
        return tokens;
    }
}
