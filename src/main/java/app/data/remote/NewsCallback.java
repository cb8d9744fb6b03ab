/*
 * Receives the result of a news request and passes it to the listener, after hiding the optional
 * progress bar on both success and failure. NewsResultListener declares no methods, so the
 * listener is cast to Activity_news.NewsLoadHandler before every call. A listener of any other
 * type causes a ClassCastException.
 */
package app.data.remote;

import android.view.View;
import android.widget.ProgressBar;

import com.ralsarex.topclasher.clashbaselayoutlink.News.Activity_news;
import com.ralsarex.topclasher.clashbaselayoutlink.News.NewsList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsCallback implements Callback<NewsList> {
    public final NewsLoader.NewsResultListener listener;
    public final ProgressBar progressBar;

    /**
     * The loader argument is not kept.
     */
    public NewsCallback(NewsLoader loader, ProgressBar progressBar, NewsLoader.NewsResultListener listener) {
        this.progressBar = progressBar;
        this.listener = listener;
    }

    public void onResponse(Call<NewsList> call, Response<NewsList> response) {

        if(this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }

       // A success passes the news list from the body; any other status passes null.
       if(response.isSuccessful()) {
            ((Activity_news.NewsLoadHandler) this.listener).onNewsLoaded(response.body().getNewsList());
        } else {
            ((Activity_news.NewsLoadHandler) this.listener).onNewsLoaded(null);
        }

    }

    public void onFailure(Call<NewsList> call, Throwable t) {
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }
        ((Activity_news.NewsLoadHandler) this.listener).onNewsLoaded(null);



    }
}
