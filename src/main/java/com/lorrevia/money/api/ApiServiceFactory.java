package com.lorrevia.money.api;

public class ApiServiceFactory {

    /**
     * The base URL must end in "/" or Retrofit rejects it. Each call returns a new service proxy
     * over the shared Retrofit. The "api.base.url" system property points the app at another
     * server, such as the stand-in in stubs/; the remote URL is the default.
     */
    public static BaseApiService createService(){
        return RetrofitClient.getRetrofit(System.getProperty("api.base.url", "https://backend.example/apps/2303/api/"))
                .create(BaseApiService.class);
    }
}
