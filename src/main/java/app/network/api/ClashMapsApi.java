/*
 * Retrofit interface for the map server. Every call is a form-encoded POST to a URL given per
 * call, with an "action" field naming the server operation and a "filter" or id field narrowing
 * it. Each method returns an unexecuted Call that the caller runs synchronously or enqueues, with
 * the body parsed into the named list type or kept as a String.
 */
package app.network.api;

import com.ralsarex.topclasher.clashbaselayoutlink.News.NewsList;
import com.ralsarex.topclasher.clashbaselayoutlink.maps.MapsList;
import com.ralsarex.topclasher.clashbaselayoutlink.tokens.tokens_List;
import com.ralsarex.topclasher.clashbaselayoutlink.units.UnitsList;
import com.ralsarex.topclasher.clashbaselayoutlink.user_comment.CommentsList;

import app.update.UpdateConfig;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ClashMapsApi {
    @FormUrlEncoded @POST
    Call<UpdateConfig> getServerInfo(@Url String url, @Field("action") String action);
    @FormUrlEncoded @POST
    Call<MapsList> getMapList(@Url String url, @Field("action") String action, @Field("filter") String filter);
    @FormUrlEncoded @POST
    Call<tokens_List> getTokens(@Url String url, @Field("action") String action);
    /**
     * Sends one action against a single map chosen by id; the reply comes back as a raw String
     * rather than a parsed object.
     */
    @FormUrlEncoded @POST
    Call<String> submitMapAction(@Url String url, @Field("action") String action, @Field("id") int map_id);
    /**
     * The caller passes the action name, as with every method here; the user name, the comment
     * text and the target map id go as separate form fields.
     */
    @FormUrlEncoded @POST
    Call<String> postComment(@Url String url, @Field("action") String postComment, @Field("comment_user_name") String user_name, @Field("comment_user_message") String user_message, @Field("comment_map_id") int map_id);
    @FormUrlEncoded @POST
    Call<CommentsList> getComments(@Url String url, @Field("action") String getComments, @Field("filter") String filter);
    @FormUrlEncoded @POST
    Call<UnitsList> getUnits(@Url String url, @Field("action") String getUnits, @Field("filter") String filter);
    @FormUrlEncoded @POST
    Call<NewsList> getNews(@Url String url, @Field("action") String getNews, @Field("filter") String filter);
}
