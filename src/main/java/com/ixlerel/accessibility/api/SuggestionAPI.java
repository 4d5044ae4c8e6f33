/*
 * Retrofit interface for the suggestion server. Greeting names and details use fixed relative
 * paths. The hash lookup, point posts and image upload take a complete URL through @Url.
 */
package com.ixlerel.accessibility.api;

import com.ixlerel.accessibility.model.APIInstagramData;
import com.ixlerel.whatsappcleaner.model.UserBrandPoint;
import com.ixlerel.model.GreetingDetail;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.util.List;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.http.Url;

public interface SuggestionAPI {
    @GET("greetinglist/")
    Call<List<String>> greetingList();
    @GET("greetingdetails/")
    Call<List<GreetingDetail>> greetingDetails(@Query("greeting")String greeting);
    @GET
    Call<APIInstagramData> chkImageHash(@Url String url);
    @POST
    Call<Response>postPoint(@Url String url,@Body UserBrandPoint userBrandPoint);
    @POST
    Call<Response>postPointGreeting(@Url String url,@Body UserBrandPoint userBrandPoint);
    @Multipart
    @POST
    Call<APIInstagramData> analyseImage(@Url String url, @Part("file\"; filename=\"image_v2.png\" ") RequestBody fileBitmap);
}
