/*
 * Plain record that carries one comment from the server reply through CommentsDatabase to the
 * screen. Each field matches the table column of the same name, and its getter and setter only
 * read or write that field. The fields are public, so Gson or a caller can fill them directly as
 * well as through the setters. comment_map_id is the key getComments filters on.
 */
package com.ralsarex.topclasher.clashbaselayoutlink.user_comment;

/**
 * A comment of the Comments table (CommentsDatabaseHelper); comment_ID is the server's id.
 */
public class Comments {
    /**
     * This is the match key on save and the sort key on read, so two comments with equal IDs end
     * up in one row.
     */
    public int comment_ID;
    public int comment_user_likes;
    public int comment_user_dislikes;
    public String comment_user_name;
    public String comment_user_message;
    public int comment_map_id;
    public int vote_positive;
    public int vote_negative;
    /**
     * Kept as a plain string in both the object and the table; nothing here parses it.
     */
    public String comment_user_date;

    public int getComment_ID() {
        return comment_ID;
    }

    public void setComment_ID(int comment_ID) {
        this.comment_ID = comment_ID;
    }

    public int getComment_user_likes() {
        return comment_user_likes;
    }

    public void setComment_user_likes(int comment_user_likes) {
        this.comment_user_likes = comment_user_likes;
    }

    public int getComment_user_dislikes() {
        return comment_user_dislikes;
    }

    public void setComment_user_dislikes(int comment_user_dislikes) {
        this.comment_user_dislikes = comment_user_dislikes;
    }

    public String getComment_user_name() {
        return comment_user_name;
    }

    public void setComment_user_name(String comment_user_name) {
        this.comment_user_name = comment_user_name;
    }

    public String getComment_user_message() {
        return comment_user_message;
    }

    public void setComment_user_message(String comment_user_message) {
        this.comment_user_message = comment_user_message;
    }

    public int getComment_map_id() {
        return comment_map_id;
    }

    public void setComment_map_id(int comment_map_id) {
        this.comment_map_id = comment_map_id;
    }

    public int getVote_positive() {
        return vote_positive;
    }

    public void setVote_positive(int vote_positive) {
        this.vote_positive = vote_positive;
    }

    public int getVote_negative() {
        return vote_negative;
    }

    public void setVote_negative(int vote_negative) {
        this.vote_negative = vote_negative;
    }

    public String getComment_user_date() {
        return comment_user_date;
    }

    public void setComment_user_date(String comment_user_date) {
        this.comment_user_date = comment_user_date;
    }
}
