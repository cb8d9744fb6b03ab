/*
 * Gson target; getCommentsList hands back the field itself, which stays null when the reply has no
 * "comments" key.
 */
package com.ralsarex.topclasher.clashbaselayoutlink.user_comment;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The server's answer: the rows under the key "comments".
 */
public class CommentsList {

    @SerializedName("comments")
    public ArrayList<Comments> comments;

    public ArrayList<Comments> getCommentsList() {
        return comments;
    }
}
