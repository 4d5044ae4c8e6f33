/*
 * Lazily created singleton wrapping a SuggestionAPI built from the inherited retrofit instance.
 * Greeting and point calls run asynchronously with enqueue and report through the caller's
 * Callback. The hash check and image analysis run synchronously with execute and return the parsed
 * body. Android rejects network work on the main thread, so those two must run on a background
 * thread.
 */
package com.ixlerel.accessibility.api;

import com.ixlerel.accessibility.model.APIInstagramData;
import com.ixlerel.whatsappcleaner.model.UserBrandPoint;
import com.ixlerel.api.APIServices;
import com.ixlerel.model.GreetingDetail;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;

import retrofit.Callback;

public class SuggestionAPIServices extends APIServices {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static SuggestionAPIServices instance = null;
    /**
     * Field initializers run after the superclass constructor, so the inherited retrofit must
     * already be set once APIServices finishes constructing.
     */
    private final SuggestionAPI suggestionAPI = retrofit.create(SuggestionAPI.class);

    public static SuggestionAPIServices getInstance() {
        if (instance == null) {
            instance = new SuggestionAPIServices();
        }
        return instance;
    }

    public void greetingList(Callback<List<String>> callback) {
        suggestionAPI.greetingList().enqueue(callback);
    }

    public void greetingDetail(String greetingName, Callback<List<GreetingDetail>> callback) {
        suggestionAPI.greetingDetails(greetingName).enqueue(callback);
    }

    public APIInstagramData checkMediaHash(String hash, String userId) throws IOException {
        // The hash and user id become path segments. For example, hash abc and user 42 give the
        // server URL followed by instaphoto/geturl/abc/42/.
        String url = getServerUrl() + "instaphoto/geturl/" + hash + "/" + userId + "/";
        return suggestionAPI.chkImageHash(url).execute().body();
    }

    public APIInstagramData analyseImage(String url, byte[] fileBitmap) throws IOException {
        // The raw bytes become the single multipart part that the interface declares.
        RequestBody fbody = RequestBody.create(MediaType.parse("multipart/form-data"), fileBitmap);
        return suggestionAPI.analyseImage(url, fbody).execute().body();
    }

    public void postPoint(String userId, String packageLable, String mobileNumber, String imageHash,
                          String screenName, String isGroupCard, String cardSharedFFrom, Callback<Response> callback) {
        // For user 42 the target is the server URL followed by 42/shared/.
        String url = getServerUrl() + userId + "/shared/";
        UserBrandPoint point = new UserBrandPoint(packageLable, mobileNumber, imageHash, screenName, isGroupCard, cardSharedFFrom);
        suggestionAPI.postPoint(url, point).enqueue(callback);
    }

    public void postPointGreeting(String userId, String packageLable, String mobileNumber, String imageHash,
                                  String screenName, String isGroupCard, String cardSharedFFrom, Callback<Response> callback) {
        // The request goes through the same @Url-based postPoint call, so only this sharegreeting
        // path sets it apart from postPoint.
        String url = getServerUrl() + userId + "/sharegreeting/";
        UserBrandPoint point = new UserBrandPoint(packageLable, mobileNumber, imageHash, screenName, isGroupCard, cardSharedFFrom);
        suggestionAPI.postPoint(url, point).enqueue(callback);
    }
}
