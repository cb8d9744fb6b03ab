/*
 * Holds one news row as plain fields with getters and setters, filled from the table and the
 * server and read by NewsAdapter and Activity_news.
 */
package com.ralsarex.topclasher.clashbaselayoutlink.News;

/**
 * A news item of the News table (NewsSqliteHelper); its id is the server's newsid.
 */
public class News {
    /**
     * Exposed through getId and setId, which Activity_news uses to build the new-id list.
     */
    public int newsid;
    public String news_link;
    public String news_img_link;
    /**
     * Kept as text and shown as it is by NewsAdapter.
     */
    public String news_date;
    public String news_title;
    /**
     * A value of 1 marks a new item: NewsAdapter shows its mark and Activity_news collects its id.
     * Any other value counts as not new.
     */
    public int is_new;
    public String news_description;

    public int getId() {
        return newsid;
    }

    public void setId(int newsid) {
        this.newsid = newsid;
    }

    public String getNews_link() {
        return news_link;
    }

    public void setNews_link(String news_link) {
        this.news_link = news_link;
    }

    public String getNews_img_link() {
        return news_img_link;
    }

    public void setNews_img_link(String news_img_link) {
        this.news_img_link = news_img_link;
    }

    public String getNews_date() {
        return news_date;
    }

    public void setNews_date(String news_date) {
        this.news_date = news_date;
    }

    public String getNews_title() {
        return news_title;
    }

    public void setNews_title(String news_title) {
        this.news_title = news_title;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public String getNews_description() {
        return news_description;
    }

    public void setNews_description(String news_description) {
        this.news_description = news_description;
    }
}
