/*
 * Mirrors Comments objects into the Comments table of the shared CoreApplication.commentsDb.
 * saveComments writes a loaded batch keyed on comment_ID. getComments reads one map's rows back
 * into fresh objects. A save followed by a read therefore returns the old and new comments of that
 * map merged together. The instance holds no state, and the constructor ignores its Context.
 */
package com.ralsarex.topclasher.clashbaselayoutlink.user_comment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.core.CoreApplication;

/**
 * Keeps the comments of each map as the details screen loads them, in the Comments table of
 * CoreApplication.commentsDb.
 */
public class CommentsDatabase {

    public CommentsDatabase(Context context) {
    }

    /**
     * The stored comments of one map, newest first.
     */
    public List<Comments> getComments(int mapId) {
        List<Comments> comments = new ArrayList<>();
        // With stored IDs 3, 10 and 5, the rows come back in the order 10, 5, 3. A map with no
        // rows gives an empty list, never null.
        Cursor cursor = CoreApplication.commentsDb.rawQuery(
                "SELECT * FROM Comments WHERE comment_map_id = ? ORDER BY comment_ID DESC",
                new String[]{String.valueOf(mapId)});
        while (cursor.moveToNext()) {
            Comments comment = new Comments();
            comment.setComment_ID(cursor.getInt(cursor.getColumnIndex("comment_ID")));
            comment.setComment_user_likes(cursor.getInt(cursor.getColumnIndex("comment_user_likes")));
            comment.setComment_user_dislikes(cursor.getInt(cursor.getColumnIndex("comment_user_dislikes")));
            comment.setComment_user_name(cursor.getString(cursor.getColumnIndex("comment_user_name")));
            comment.setComment_user_message(cursor.getString(cursor.getColumnIndex("comment_user_message")));
            comment.setComment_map_id(cursor.getInt(cursor.getColumnIndex("comment_map_id")));
            comment.setVote_positive(cursor.getInt(cursor.getColumnIndex("vote_positive")));
            comment.setVote_negative(cursor.getInt(cursor.getColumnIndex("vote_negative")));
            comment.setComment_user_date(cursor.getString(cursor.getColumnIndex("comment_user_date")));
            comments.add(comment);
        }
        cursor.close();
        return comments;
    }

    /**
     * Stores each loaded comment under its comment_ID, inserting the ones not stored yet and
     * updating the others.
     */
    public void saveComments(List<Comments> loaded) {
        for (Comments comment : loaded) {
            ContentValues values = new ContentValues();
            values.put("comment_ID", comment.getComment_ID());
            values.put("comment_user_likes", comment.getComment_user_likes());
            values.put("comment_user_dislikes", comment.getComment_user_dislikes());
            values.put("comment_user_name", comment.getComment_user_name());
            values.put("comment_user_message", comment.getComment_user_message());
            values.put("comment_map_id", comment.getComment_map_id());
            values.put("vote_positive", comment.getVote_positive());
            values.put("vote_negative", comment.getVote_negative());
            values.put("comment_user_date", comment.getComment_user_date());
            String[] args = new String[]{String.valueOf(comment.getComment_ID())};
            // Here the table itself decides whether a row exists, unlike UnitsDatabase. update
            // returns the number of matching rows, and only 0 leads to insert. A comment repeated
            // within loaded is therefore inserted once and then updated. The loop runs without a
            // transaction, so each write commits on its own, and an empty list writes nothing.
            if (CoreApplication.commentsDb.update("Comments", values, "comment_ID = ?", args) == 0) {
                CoreApplication.commentsDb.insert("Comments", null, values);
            }
        }
    }
}
