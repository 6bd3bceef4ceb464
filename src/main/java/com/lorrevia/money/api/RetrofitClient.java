/*
 * Builds one Retrofit instance, caches it and shares it with every caller; it parses responses
 * with Gson and logs traffic through an OkHttp interceptor.
 */
package com.lorrevia.money.api;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static Retrofit retrofit = null;

    public static Retrofit getRetrofit(String baseURL){
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Request bodies carry passwords and tokens, so only the request line is logged
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(logging).build();
        // Only the first call configures Retrofit. Later calls still build a logging client, but
        // they get the cached instance whatever baseURL they pass.
        if(retrofit == null){
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseURL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
        }

        return retrofit;
    }
}
