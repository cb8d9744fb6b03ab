/*
 * Gson target for the server's news reply; getNewsList returns the parsed rows, or null when the
 * key "news" is absent.
 */
package com.ralsarex.topclasher.clashbaselayoutlink.News;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The server's answer: the rows under the key "news".
 */
public class NewsList {

    @SerializedName("news")
    public ArrayList<News> news;

    public ArrayList<News> getNewsList() {
        return news;
    }
}
