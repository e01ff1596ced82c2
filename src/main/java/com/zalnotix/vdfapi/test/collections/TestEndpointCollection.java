/*
 * Retrofit declarations for test calls against a cache path and an exception path; each method
 * returns an unexecuted Call, and the error variants hit the same URL as their plain counterparts
 * with an error query flag.
 */
package com.zalnotix.vdfapi.test.collections;

import com.zalnotix.vdfapi.data.annotations.Cacheable;
import com.zalnotix.vdfapi.network.model.BaseModelData;
import com.zalnotix.vdfapi.test.models.CacheGet;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TestEndpointCollection {

    /**
     * The key must match the one TestApiProvider.testCacheGet reads back from the disk cache.
     */
    @Cacheable(key = "testCacheGetResult")
    @GET("ott3/v1/cache")
    Call<BaseModelData<CacheGet, Void>> testCacheGet();

    @GET("ott3/v1/cache")
    Call<BaseModelData<CacheGet, Void>> testCacheGetError(@Query("error") boolean isError);

    @POST("ott3/v1/cache")
    Call<Void> testCachePost();

    @POST("ott3/v1/cache")
    Call<Void> testCachePostError(@Query("error") boolean isError);

    @GET("ott3/v1/exception")
    Call<ResponseBody> testException();

}
