/*
 * Turns the rows of the News table, read through the shared CoreApplication.newsDb handle, into
 * News objects ordered by news_date, highest first. getNewsList does the only database work.
 * exists_news_id and getNewsById only search the list they are given, so callers pass in a list
 * they already hold.
 */
package com.ralsarex.topclasher.clashbaselayoutlink.News;

import android.content.Context;
import android.database.Cursor;

import app.core.CoreApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the News table, which lives in CoreApplication.newsDb (NewsSqliteHelper).
 */
public class NewsDatabase {

    /**
     * The context is not kept; every query goes through the static CoreApplication.newsDb.
     */
    public NewsDatabase(Context context) {
    }

    /**
     * The stored news, newest first.
     */
    public List<News> getNewsList() {
        List<News> newsList = new ArrayList<>();
        Cursor cursor = CoreApplication.newsDb.rawQuery("SELECT * FROM News ORDER BY news_date DESC", null);
        while (cursor.moveToNext()) {
            News news = new News();
            // Each column index is looked up by name, so the order of the table's columns does not
            // matter.
            news.setId(cursor.getInt(cursor.getColumnIndex("newsid")));
            news.setNews_link(cursor.getString(cursor.getColumnIndex("news_link")));
            news.setNews_img_link(cursor.getString(cursor.getColumnIndex("news_img_link")));
            news.setNews_date(cursor.getString(cursor.getColumnIndex("news_date")));
            news.setNews_title(cursor.getString(cursor.getColumnIndex("news_title")));
            news.setIs_new(cursor.getInt(cursor.getColumnIndex("is_new")));
            news.setNews_description(cursor.getString(cursor.getColumnIndex("news_description")));
            newsList.add(news);
        }
        // The cursor is closed once every row is read; an empty table gives an empty list, never
        // null.
        cursor.close();
        return newsList;
    }

    public boolean exists_news_id(int id, List<News> list) {
        return getNewsById(id, list) != null;
    }

    /**
     * A linear search that returns the first item with a matching id, or null when none matches or
     * the list is empty.
     */
    public News getNewsById(int id, List<News> list) {
        for (News news : list) {
            if (news.getId() == id) {
                return news;
            }
        }
        return null;
    }
}
