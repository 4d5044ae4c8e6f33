/*
 * Declares the backend HTTP endpoints as a Retrofit interface, and Retrofit generates the
 * implementation at runtime. Every method takes the full request address through its @Url
 * parameter, so the caller builds each URL and no path comes from here. Each method returns a
 * Call, which sends nothing until the caller executes or enqueues it. JSON-style bodies are passed
 * as model objects, and image uploads go as one multipart file part. Endpoints declared with the
 * OkHttp Response type hand that raw type back as their body rather than a model.
 */
package com.ixlerel.whatsappcleaner.api;

import com.ixlerel.whatsappcleaner.model.APIAnalysisData;
import com.ixlerel.whatsappcleaner.model.AdUpload;
import com.ixlerel.whatsappcleaner.model.Brand;
import com.ixlerel.whatsappcleaner.model.CircleAndOperator;
import com.ixlerel.whatsappcleaner.model.ContestPhoto;
import com.ixlerel.whatsappcleaner.model.DisableBrand;
import com.ixlerel.whatsappcleaner.model.EarnEnabled;
import com.ixlerel.whatsappcleaner.model.FacebookProfile;
import com.ixlerel.whatsappcleaner.model.Feedback;
import com.ixlerel.whatsappcleaner.model.FileHashCategoryDataList;
import com.ixlerel.whatsappcleaner.model.GCMTokenRegistration;
import com.ixlerel.whatsappcleaner.model.InitConfig;
import com.ixlerel.whatsappcleaner.model.KnownFolder;
import com.ixlerel.whatsappcleaner.model.MediaFile;
import com.ixlerel.whatsappcleaner.model.NewUser;
import com.ixlerel.whatsappcleaner.model.PhotosDeletedModel;
import com.ixlerel.whatsappcleaner.model.PhotosFavoritedModel;
import com.ixlerel.whatsappcleaner.model.PointLimit;
import com.ixlerel.whatsappcleaner.model.PointShare;
import com.ixlerel.whatsappcleaner.model.PurchaseItem;
import com.ixlerel.whatsappcleaner.model.PurchaseItemRequest;
import com.ixlerel.whatsappcleaner.model.Recharge;
import com.ixlerel.whatsappcleaner.model.RechargePlan;
import com.ixlerel.whatsappcleaner.model.RedeemServerMessage;
import com.ixlerel.whatsappcleaner.model.Referral;
import com.ixlerel.whatsappcleaner.model.StatsData;
import com.ixlerel.whatsappcleaner.model.SurpriseImage;
import com.ixlerel.whatsappcleaner.model.TrendFeedData;
import com.ixlerel.whatsappcleaner.model.UserBrandPoint;
import com.ixlerel.whatsappcleaner.model.UserData;
import com.ixlerel.whatsappcleaner.model.UserEarnPoint;
import com.ixlerel.whatsappcleaner.model.UserOperatorAndCircle;
import com.ixlerel.whatsappcleaner.model.WhiteListFolder;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.util.List;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.http.Url;

/**
 * Retrofit reads the annotations on each method, the HTTP verb and the role of each parameter, to
 * build the request.
 */
public interface WhatsappCleanerAPI {

    @GET
    Call<List<KnownFolder>> pathConfig(@Url String url);

    /**
     * The MediaFile object is serialized as the POST body, and the reply is read as one
     * APIAnalysisData.
     */
    @POST
    Call<APIAnalysisData> chkMediaHash(@Url String url, @Body MediaFile params);

    @POST
    Call<UserData> createUser(@Url String url, @Body NewUser params);

    @GET
    Call<InitConfig> initConfig(@Url String url);

    /**
     * One call sends a whole FileHashCategoryDataList and expects a list of analysis results back.
     */
    @POST
    Call<List<APIAnalysisData>> uploadHashList(@Url String url, @Body FileHashCategoryDataList params);

    /**
     * The four values become query parameters added to the given URL: category becomes tags, path
     * becomes path, confidence becomes confidence, and modifiedTime becomes modifiedtime. The
     * float and strings are written out as their text form.
     */
    @GET
    Call<APIAnalysisData> chkImageHash(@Url String url, @Query("tags") String category,
                                       @Query("path") String path, @Query("confidence") float confidence,
                                       @Query("modifiedtime") String modifiedTime);

    @POST
    Call<PointShare> photosDeleted(@Url String url, @Body PhotosDeletedModel params);

    /**
     * The OkHttp Response type here and on similar endpoints below is the declared body type, not
     * a mapped model.
     */
    @POST
    Call<Response> photosFavorited(@Url String url, @Body PhotosFavoritedModel params);

    @GET
    Call<UserOperatorAndCircle> getUserOperatorAndCircle(@Url String url);

    @POST
    Call<RedeemServerMessage> recharge(@Url String url, @Body Recharge params);

    @GET
    Call<RechargePlan> getRechargePlan(@Url String url);

    @GET
    Call<CircleAndOperator> getCircleAndOparator(@Url String url);
    @POST
    Call<PurchaseItem> sendPurchaseRequest(@Url String url, @Body PurchaseItemRequest params);

    /**
     * The part name embeds quote characters, so the Content-Disposition header comes out as
     * name="file"; filename="image_v2.png". The server therefore sees a file field named file with
     * that fixed filename, whatever image is sent. The same trick is used by the other multipart
     * methods.
     */
    @Multipart
    @POST
    Call<PurchaseItem> uploadPurchaseImage(@Url String url, @Part("file\"; filename=\"image_v2.png\" ") RequestBody file);

    @POST
    Call<Response> sendWhiteListFolder(@Url String url, @Body WhiteListFolder params);

    /**
     * The device_id argument is sent under the query name userid, and height and width go as plain
     * integers alongside fv.
     */
    @GET
    Call<SurpriseImage> getSurpriseImage(@Url String url, @Query("fv") String fv,
                                         @Query("userid") String device_id,
                                         @Query("height") int height,
                                         @Query("width") int width);

    @Multipart
    @POST
    Call<SurpriseImage> uploadSurpriseImage(@Url String url, @Part("file\"; filename=\"image_v2.png\" ") RequestBody file);

    @GET
    Call<AdUpload> getUrlForAdUpload(@Url String url);

    @Multipart
    @POST
    Call<Brand> uploadImageForAdd(@Url String url, @Part("file\"; filename=\"image_v2.png\" ") RequestBody file);

    @POST
    Call<Response> sendFeedback(@Url String url, @Body Feedback params);

    /**
     * Returns the whole brand list in one response, read as a JSON array.
     */
    @GET
    Call<List<Brand>> getBrandList(@Url String url);

    @POST
    Call<PointShare> postPoint(@Url String url, @Body UserBrandPoint params);

    @GET
    Call<Brand> getTrendingAd(@Url String url);

    @GET
    Call<StatsData> getUserStats(@Url String url);

    /**
     * A bare GET with no parameters beyond the URL itself.
     */
    @GET
    Call<Response> sendHeartBeat(@Url String url);

    @Multipart
    @POST
    Call<APIAnalysisData> analyseImage(@Url String url, @Part("file\"; filename=\"image_v2.png\" ") RequestBody file);

    @GET
    Call<List<ContestPhoto>> contestPhotos(@Url String url);

    @GET
    Call<PointLimit> getPointLimit(@Url String url);

    @POST
    Call<Response> submitReferrer(@Url String url, @Body Referral params);

    @GET
    Call<UserEarnPoint> getUserEarnPoint(@Url String url);

    @GET
    Call<Brand> getAdd(@Url String url);

    @GET
    Call<List<TrendFeedData>> trendFeed(@Url String url);

    @GET
    Call<EarnEnabled> isEarnEnabled(@Url String url);
    /**
     * Sends an HTTP DELETE with no body, so everything the server needs must be in the URL.
     */
    @DELETE
    Call<Response> enableBrand(@Url String url);

    /**
     * Unlike the DELETE above, this POST carries a DisableBrand body.
     */
    @POST
    Call<Response> disableBrand(@Url String url, @Body DisableBrand params);

    @POST
    Call<Response> enableEarned(@Url String url, @Body EarnEnabled earnEnabled);

    @POST
    Call<Response> sendFacebookProfile(@Url String url, @Body FacebookProfile params);

    /**
     * Sends a GCMTokenRegistration body; RegistrationIntentService below reaches it through a
     * services wrapper.
     */
    @POST
    Call<Response> gcmToken(@Url String url, @Body GCMTokenRegistration params);
}
