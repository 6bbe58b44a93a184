/*
 * Retrofit endpoint: a GET on the base URL's root returns the server list.
 */
package com.velvibex.free.Retrofit;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ServerApiService {
    @GET("/")
    Call<ServerResponse> getServers();
}
