/*
 * Creates the local News table in the newslist.db_maps database at version 1. newsid holds the
 * server id and is not declared unique, while id is a local auto-increment key. is_new carries the
 * 1/0 flag that the news tasks set and count.
 */
package app.news.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NewsSqliteHelper extends SQLiteOpenHelper
{
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any upgrade drops the table, discarding all stored news and flags, and then recreates it
        // with the same schema as onCreate.
        db.execSQL("DROP TABLE IF EXISTS News");
        db.execSQL("CREATE TABLE News(id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "newsid INTEGER,news_link VARCHAR,news_img_link VARCHAR,news_date TIMESTAMP," +
                 "news_title VARCHAR,is_new INTEGER,news_description VARCHAR )");

    }
    public NewsSqliteHelper(Context context ) {
        super(context, "newslist.db_maps", null, 1);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE News(id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "newsid INTEGER,news_link VARCHAR,news_img_link VARCHAR,news_date TIMESTAMP," +
                     "news_title VARCHAR,is_new INTEGER,news_description VARCHAR )");

    }


}
