/*
 * Starts a news request as soon as it is constructed. The call is kept in CoreApplication.newsCall
 * and enqueued with a NewsCallback, and filterString is sent to the server unchanged.
 */
package app.data.remote;

import android.widget.ProgressBar;

import app.core.CoreApplication;
import app.network.api.ClashMapsApi;
import app.network.http.RetrofitClient;

public class NewsLoader {

    /**
     * Has no methods; NewsCallback casts it to Activity_news.NewsLoadHandler to deliver results.
     */
    public interface NewsResultListener {
    }


    public NewsLoader(NewsResultListener listener, ProgressBar progressBar,String filterString) {
        CoreApplication.newsCall = RetrofitClient.getInstance()
                .create(ClashMapsApi.class)
                .getNews("http://www.layouts-server.example/service-api.php/", "readNews",filterString);
        CoreApplication.newsCall.enqueue(new NewsCallback(this, progressBar, listener));
    }
}
