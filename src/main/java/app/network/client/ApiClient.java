package app.network.client;

import d.d.c.j;

import g.h0;

import java.util.Objects;

public class ApiClient {
    public static h0.b_2 retrofitBuilder;
    public static okhttp3.OkHttpClient.Builder clientBuilder;

    static {
        clientBuilder = new okhttp3.OkHttpClient.Builder();
        h0.b_2 builder = new h0.b_2();
        builder.a("http://www.service.example/service.php/");
        // registers the JSON converter factory
        builder.d.add(Objects.requireNonNull(new g.m0.a.a(new j()), "factory == null"));
        retrofitBuilder = builder;
    }

}
