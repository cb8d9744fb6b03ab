package app.network.api;

import com.ralsarex.topclasher.clashbaselayoutlink.News.NewsList;
import com.ralsarex.topclasher.clashbaselayoutlink.maps.MapsList;
import com.ralsarex.topclasher.clashbaselayoutlink.tokens.tokens_List;
import com.ralsarex.topclasher.clashbaselayoutlink.units.UnitsList;
import com.ralsarex.topclasher.clashbaselayoutlink.user_comment.CommentsList;

import app.update.UpdateConfig;

import g.n0.d_2;
import g.n0.p;
import g.n0.t;

public interface ClashMapsApi {
    @d_2
    g.d_2<UpdateConfig> getServerInfo(@t String url, @p("action") String action);
    @d_2
    g.d_2<MapsList> getMapList(@t String url, @p("action") String action, @p("filter") String filter);
    @d_2
    g.d_2<tokens_List> getTokens(@t String url, @p("action") String action);
    @d_2
    g.d_2<String> submitMapAction(@t String url, @p("action") String action, @p("id") int map_id);
    @d_2
    g.d_2<String> postComment(@t String url, @p("action") String postComment, @p("comment_user_name") String user_name, @p("comment_user_message") String user_message, @p("comment_map_id") int map_id);
    @d_2
    g.d_2<CommentsList> getComments(@t String url, @p("action") String getComments, @p("filter") String filter);
    @d_2
    g.d_2<UnitsList> getUnits(@t String url, @p("action") String getUnits, @p("filter") String filter);
    @d_2
    g.d_2<NewsList> getNews(@t String url, @p("action") String getNews, @p("filter") String filter);
}
