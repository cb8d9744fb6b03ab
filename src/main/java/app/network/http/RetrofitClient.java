/*
 * Builds, on first use, the one Retrofit that the app's services share. The static block prepares
 * the OkHttp and Retrofit builders with the base URL and a Gson converter. getInstance then adds
 * the host-rewriting interceptor and main-thread callbacks before building. Later calls return the
 * cached instance, so changes made to the public builders after the first call have no effect.
 */
package app.network.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    public static Retrofit.Builder retrofitBuilder;
    public static okhttp3.OkHttpClient.Builder clientBuilder;
    public static Retrofit retrofit;

    static {
        clientBuilder = new okhttp3.OkHttpClient.Builder();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl("http://www.service.example/service.php/");
        // registers the JSON converter factory
        builder.addConverterFactory(GsonConverterFactory.create(new Gson()));
        retrofitBuilder = builder;
    }

    /**
     * The one Retrofit of the app, built from the builders above. Its callbacks run on the main
     * thread. When the system property api.server (such as http://127.0.0.1:8080) is set, each
     * request's scheme, host and port are replaced by it; the path and body stay.
     */
    public static synchronized Retrofit getInstance() {
        if (retrofit == null) {
            // The interceptor is added inside the null check so it is registered only once;
            // synchronized keeps two threads from both adding it.
            clientBuilder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // The property is read on every request, so it can be set or cleared at
                    // runtime after the client exists; a null or empty value leaves the request
                    // unchanged.
                    String server = System.getProperty("api.server");
                    if (server != null && server.length() > 0) {
                        // HttpUrl.get throws IllegalArgumentException on a value that is not a
                        // full http or https URL, which fails that request.
                        HttpUrl target = HttpUrl.get(server);
                        request = request.newBuilder().url(request.url().newBuilder()
                                .scheme(target.scheme()).host(target.host()).port(target.port()).build()).build();
                    }
                    return chain.proceed(request);
                }
            });
            // The client must be set before build(); building the OkHttpClient here fixes its
            // interceptor list.
            retrofitBuilder.client(clientBuilder.build());
            retrofitBuilder.callbackExecutor(new Executor() {
                @Override
                public void execute(Runnable command) {
                    // Posting to the main Looper lets Callback methods update views directly.
                    new Handler(Looper.getMainLooper()).post(command);
                }
            });
            retrofit = retrofitBuilder.build();
        }
        return retrofit;
    }

}
