/*
 * Declares the server's HTTP GET endpoints as a Retrofit interface. The Retrofit from ApiClient
 * builds the implementation, and each method returns a Call that the caller enqueues. Every path
 * names a PHP script and fixes a dbname query value in the URL itself, and the @Query parameters
 * are added after it. Endpoints that page take an offset, which is the count of items the caller
 * already holds.
 */
package com.vv.garosongs.services;

import com.vv.garosongs.model.Category;
import com.vv.garosongs.model.Favourite;
import com.vv.garosongs.model.Setting;
import com.vv.garosongs.model.Video;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * Interface fields are implicitly public static final. This value is the dbname for every
     * endpoint except getSettings.
     */
    static final String name = "vv_garosongs";
    /**
     * Used only by getSettings.
     */
    static final String settingDB = "vv_admin_test";

    @GET("getCategories3.php?dbname=" + name)
    Call<ArrayList<Category>> getCategories3();

    @GET("getHomeVideos.php?dbname=" + name)
    Call<ArrayList<Video>> getHomeVideos(@Query("userid") String uid, @Query("offset") int offset, @Query("filter") String filter);

    @GET("getHomeVideosBySubCategoryId.php?dbname=" + name)
    Call<ArrayList<Video>> getHomeVideosBySubCategoryId(@Query("offset") int offset, @Query("subcategoryid") int subcategoryid, @Query("filter") String filter);

    @GET("getTrendingVideos.php?dbname=" + name)
    Call<ArrayList<Video>> getTrendingVideos(@Query("offset") int offset,@Query("filter") String filter);

    @GET("getNotificationVideos.php?dbname=" + name)
    Call<ArrayList<Video>> getNotificationVideos(@Query("userid") String uid, @Query("offset") int offset, @Query("filter") String filter);

    /**
     * Search pages by offset like the video lists do, with the keyword sent as its own query
     * value.
     */
    @GET("getSearchVideos.php?dbname=" + name)
    Call<ArrayList<Video>> getSearchVideos(@Query("userid") String uid, @Query("keyword") String keyword, @Query("offset") int offset);

    /**
     * Returns a single Video, not a list. The notification service calls it with the app's package
     * name.
     */
    @GET("getNotificationVideo1.php?dbname=" + name)
    Call<Video> getNotificationVideo(@Query("userid") String uid,@Query("package") String pkg);

    @GET("getSettings.php?dbname=" + settingDB)
    Call<Setting> getSettings();

    @GET("getUserId.php?dbname=" + name)
    Call<String> getUserId(@Query("deviceid") String device_id);

    @GET("getUserChoice.php?dbname=" + name)
    Call<ArrayList<Video>> getUserChoice(@Query("userid") String uid, @Query("offset") int offset, @Query("package") String pkg);

    @GET("getSuggestedVideos2.php?dbname=" + name)
    Call<Favourite> getSuggestedVideos(@Query("userid") String uid, @Query("videoid") String videoid,@Query("categoryid") int categoryid,@Query("package") String pkg);

    @GET("getHistoryVideos2.php?dbname=" + name)
    Call<ArrayList<Video>> getHistoryVideos(@Query("userid") String uid, @Query("offset") int offset, @Query("package") String pkg);

    /**
     * Takes no offset, so the whole favourites list comes back in one call.
     */
    @GET("getFavouriteVideos2.php?dbname=" + name)
    Call<ArrayList<Video>> getFavouriteVideos(@Query("userid") String uid, @Query("package") String pkg);

    /**
     * The add and remove calls change server data through GET and return the raw ResponseBody
     * without parsing it.
     */
    @GET("addFavouriteVideo.php?dbname=" + name)
    Call<ResponseBody> addFavouriteVideo(@Query("userid") String uid,@Query("package") String pkg,@Query("videoid") String videoid);

    @GET("removeFavouriteVideo.php?dbname=" + name)
    Call<ResponseBody> removeFavouriteVideo(@Query("userid") String uid,@Query("package") String pkg,@Query("videoid") String videoid);

    @GET("removeHistoryVideo.php?dbname=" + name)
    Call<ResponseBody> removeHistory(@Query("userid") String uid,@Query("package") String pkg,@Query("videoid") String videoid);

    @GET("updateVideoError.php?dbname=" + name)
    Call<String> updateVideoError(@Query("reason") String error_reason, @Query("videoid") String videoid, @Query("userid") String uid);

    /**
     * This endpoint names the user parameter uid, where the other endpoints use userid.
     */
    @GET("updateRatingFeedback.php?dbname=" + name)
    Call<ResponseBody> updateRatingFeedback(@Query("uid") String user_id, @Query("package") String package_name, @Query("feedback") String feedback);

    /**
     * Takes no parameters besides the fixed dbname.
     */
    @GET("getExitVideo.php?dbname=" + name)
    Call<ArrayList<Video>> getExitVideo();

    @GET("saveDeletedVideo.php?dbname=" + name)
    Call<String> saveDeletedVideo(@Query("ytcode") String ytcode);
}
