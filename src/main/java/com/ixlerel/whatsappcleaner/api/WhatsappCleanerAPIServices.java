package com.ixlerel.whatsappcleaner.api;

import com.ixlerel.api.APIServices;
import com.ixlerel.whatsappcleaner.model.APIAnalysisData;
import com.ixlerel.whatsappcleaner.model.Brand;
import com.ixlerel.whatsappcleaner.model.CircleAndOperator;
import com.ixlerel.whatsappcleaner.model.EarnEnabled;
import com.ixlerel.whatsappcleaner.model.Feedback;
import com.ixlerel.whatsappcleaner.model.GCMTokenRegistration;
import com.ixlerel.whatsappcleaner.model.InitConfig;
import com.ixlerel.whatsappcleaner.model.KnownFolder;
import com.ixlerel.whatsappcleaner.model.MediaFile;
import com.ixlerel.whatsappcleaner.model.NewUser;
import com.ixlerel.whatsappcleaner.model.PhotosDeletedModel;
import com.ixlerel.whatsappcleaner.model.PhotosFavoritedModel;
import com.ixlerel.whatsappcleaner.model.PointLimit;
import com.ixlerel.whatsappcleaner.model.PointShare;
import com.ixlerel.whatsappcleaner.model.Recharge;
import com.ixlerel.whatsappcleaner.model.RedeemServerMessage;
import com.ixlerel.whatsappcleaner.model.Referral;
import com.ixlerel.whatsappcleaner.model.StatsData;
import com.ixlerel.whatsappcleaner.model.TrendFeedData;
import com.ixlerel.whatsappcleaner.model.UserData;
import com.ixlerel.whatsappcleaner.model.UserEarnPoint;
import com.ixlerel.whatsappcleaner.model.UserOperatorAndCircle;
import com.ixlerel.whatsappcleaner.model.WhiteListFolder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;
import java.util.Set;

import retrofit.Callback;

/**
 * The app's calls to its backend. Every address is built under the server's base address with the
 * user id in the path; the calls that take a Callback are queued, the others run on the caller's
 * thread.
 */
public class WhatsappCleanerAPIServices extends APIServices {

    /**
     * Version code of this build, sent with the user.
     */
    private static final String APP_VERSION = "55";

    /**
     * Created on the first getInstance call, then shared for the life of the process.
     */
    private static WhatsappCleanerAPIServices instance = null;
    /**
     * Field initializers run after the APIServices constructor, so retrofit is already built here.
     */
    private final WhatsappCleanerAPI whatsappCleanerAPI = retrofit.create(WhatsappCleanerAPI.class);

    public static WhatsappCleanerAPIServices getInstance() {
        if (instance == null) {
            instance = new WhatsappCleanerAPIServices();
        }
        return instance;
    }

    /**
     * Returns the whole response so the caller can read the status. The methods that return body()
     * give null on an error status.
     */
    public retrofit.Response<UserData> createUser(String userId, String email, String name, String number, Integer requestSalt) throws IOException {
        // Each address is base + userId + path, with userId inserted as it is. Base
        // ".../whatsapp/" and id "u1" give ".../whatsapp/u1/user/".
        String url = getServerUrl() + userId + "/user/";
        // Blocks the calling thread until the server answers or the request fails.
        return whatsappCleanerAPI.createUser(url, new NewUser(email, name, APP_VERSION, number, requestSalt)).execute();
    }

    public retrofit.Response<InitConfig> initConfig(String userId) throws IOException {
        String url = getServerUrl() + userId + "/initconfig/";
        return whatsappCleanerAPI.initConfig(url).execute();
    }

    public retrofit.Response<List<KnownFolder>> pathConfig(String userId) throws IOException {
        String url = getServerUrl() + userId + "/pathconfig/";
        return whatsappCleanerAPI.pathConfig(url).execute();
    }

    public retrofit.Response<EarnEnabled> isEarnEnabled(String userId) throws IOException {
        String url = getServerUrl() + userId + "/earnenabled/";
        return whatsappCleanerAPI.isEarnEnabled(url).execute();
    }

    /**
     * Same address that isEarnEnabled reads; this call sends the flag in the body.
     */
    public void enableEarned(String userId, boolean enabled, Callback<Response> callback) {
        String url = getServerUrl() + userId + "/earnenabled/";
        whatsappCleanerAPI.enableEarned(url, new EarnEnabled(enabled)).enqueue(callback);
    }

    public retrofit.Response<Response> submitReferrer(String userId, String shareLink, String referrer, String referrerLink, String hash) throws IOException {
        String url = getServerUrl() + userId + "/referrer/";
        // userId goes both in the path and in the body.
        return whatsappCleanerAPI.submitReferrer(url, new Referral(userId, shareLink, referrer, referrerLink, hash)).execute();
    }

    public void sendWhiteListFolder(String userId, Set<String> folders, Callback<Response> callback) {
        String url = getServerUrl() + userId + "/whitelist/";
        whatsappCleanerAPI.sendWhiteListFolder(url, new WhiteListFolder(folders)).enqueue(callback);
    }

    /**
     * The hash is a path segment. chkImageHash takes tags before path, the reverse of this
     * method's parameters.
     */
    public APIAnalysisData checkImageHash(String hash, String userId, String path, String tags, float confidence, String modifiedTime) throws IOException {
        String url = getServerUrl() + userId + "/imagehash/" + hash + "/";
        // Returns null both when the server answers with an error status and when the body is
        // empty. Network failures throw IOException.
        return whatsappCleanerAPI.chkImageHash(url, tags, path, confidence, modifiedTime).execute().body();
    }

    /**
     * The parameter order differs from checkImageHash: hash is third and userId last.
     */
    public APIAnalysisData checkMediaHash(String name, String path, String hash, String userId) throws IOException {
        String url = getServerUrl() + userId + "/mediahash/" + hash + "/";
        return whatsappCleanerAPI.chkMediaHash(url, new MediaFile(name, path)).execute().body();
    }

    /**
     * Uploads the picture to the address the server gave for it and returns its verdict.
     */
    public APIAnalysisData analyseImage(String url, byte[] image) throws IOException {
        // url is used as given, not built under the base address. The whole image goes out in one
        // body held in memory.
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), image);
        return whatsappCleanerAPI.analyseImage(url, body).execute().body();
    }

    public void photosDeleted(String userId, int count, Callback<PointShare> callback) {
        String url = getServerUrl() + userId + "/photosdeleted/";
        whatsappCleanerAPI.photosDeleted(url, new PhotosDeletedModel(userId, count)).enqueue(callback);
    }

    /**
     * Blocks, and the response is dropped, so an error status goes unnoticed; only network
     * failures throw.
     */
    public void photosFavorited(String userId, int count, List<String> hashes) throws IOException {
        String url = getServerUrl() + userId + "/photosfavorited/";
        whatsappCleanerAPI.photosFavorited(url, new PhotosFavoritedModel(userId, count, hashes)).execute();
    }

    public UserEarnPoint getUserEarnPoint(String userId) throws IOException {
        String url = getServerUrl() + userId + "/points/";
        return whatsappCleanerAPI.getUserEarnPoint(url).execute().body();
    }

    public PointLimit getPointLimit() throws IOException {
        // This address has no user id in it.
        String url = getServerUrl() + "pointlimit/";
        return whatsappCleanerAPI.getPointLimit(url).execute().body();
    }

    public CircleAndOperator getCircleAndOparator() throws IOException {
        String url = getServerUrl() + "circleandoperator/";
        return whatsappCleanerAPI.getCircleAndOparator(url).execute().body();
    }

    public UserOperatorAndCircle getUserOperatorAndCircle(String number, String userId) throws IOException {
        // The number is a path segment, inserted as it is.
        String url = getServerUrl() + userId + "/operator/" + number + "/";
        return whatsappCleanerAPI.getUserOperatorAndCircle(url).execute().body();
    }

    public void recharge(String userId, String amount, String number, String operatorCode, String circleCode, String type, Callback<RedeemServerMessage> callback) {
        String url = getServerUrl() + userId + "/recharge/";
        // Recharge takes type before operatorCode and circleCode, unlike this method's parameters.
        whatsappCleanerAPI.recharge(url, new Recharge(amount, number, type, operatorCode, circleCode)).enqueue(callback);
    }

    public Brand getTrendingAd(String userId) throws IOException {
        String url = getServerUrl() + userId + "/trendingad/";
        return whatsappCleanerAPI.getTrendingAd(url).execute().body();
    }

    public retrofit.Response<List<TrendFeedData>> getFeedData(String userId) throws IOException {
        String url = getServerUrl() + userId + "/trendfeed/";
        return whatsappCleanerAPI.trendFeed(url).execute();
    }

    public StatsData getStats(String userId) throws IOException {
        String url = getServerUrl() + userId + "/stats/";
        return whatsappCleanerAPI.getUserStats(url).execute().body();
    }

    /**
     * Queued like the other Callback calls; Retrofit delivers the result on the main thread.
     */
    public void sendFeedback(String userId, String text, Callback<Response> callback) {
        String url = getServerUrl() + userId + "/feedback/";
        whatsappCleanerAPI.sendFeedback(url, new Feedback(userId, text)).enqueue(callback);
    }

    public void gcmToken(String userId, String token, Callback<Response> callback) {
        String url = getServerUrl() + userId + "/gcmtoken/";
        whatsappCleanerAPI.gcmToken(url, new GCMTokenRegistration(userId, token)).enqueue(callback);
    }
}
