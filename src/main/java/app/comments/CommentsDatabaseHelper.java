/*
 * Opens a SQLite file named "commentslist.db_maps" that holds a single Comments table. The table
 * is created on first open. On any version increase it is dropped and rebuilt, so stored rows are
 * discarded rather than migrated.
 */
package app.comments;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CommentsDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this value runs onUpgrade on the next open, which deletes every saved comment.
     */
    private static final int DATABASE_VERSION = 1;

    public CommentsDatabaseHelper(Context context) {
        super(context, "commentslist.db_maps", null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Comments(id INTEGER PRIMARY KEY AUTOINCREMENT,comment_ID INTEGER,comment_user_likes INTEGER,comment_user_dislikes INTEGER,comment_user_name VARCHAR,comment_user_message VARCHAR,comment_map_id INTEGER,vote_positive INTEGER,vote_negative INTEGER,comment_user_date TIMESTAMP )");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS Comments");
        // Must stay identical to the statement in onCreate, so upgraded and fresh databases share
        // one schema.
        db.execSQL("CREATE TABLE Comments(id INTEGER PRIMARY KEY AUTOINCREMENT,comment_ID INTEGER,comment_user_likes INTEGER,comment_user_dislikes INTEGER,comment_user_name VARCHAR,comment_user_message VARCHAR,comment_map_id INTEGER,vote_positive INTEGER,vote_negative INTEGER,comment_user_date TIMESTAMP )");
    }
}
