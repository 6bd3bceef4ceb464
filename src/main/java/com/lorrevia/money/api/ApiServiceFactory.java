package com.lorrevia.money.api;

public class ApiServiceFactory {

    /**
     * The base URL must end in "/" or Retrofit rejects it. Each call returns a new service proxy
     * over the shared Retrofit.
     */
    public static BaseApiService createService(){
        return RetrofitClient.getRetrofit("https://backend.example/apps/2303/api/")
                .create(BaseApiService.class);
    }
}
