/*
 * Retrofit interface for fetching a user profile and for following or unfollowing, written as
 * Kotlin suspend functions. Each takes a Continuation and returns Object, which is either the
 * decoded response or the coroutine suspension marker.
 */
package com.taptap.sdk.profile.internal.network.api;

import kotlin.coroutines.Continuation;

import com.taptap.sdk.base.network.annotation.Module;
import com.taptap.sdk.profile.androidx.internal.network.request.FollowRequest;
import com.taptap.sdk.profile.androidx.internal.network.request.UnfollowRequest;
import com.taptap.sdk.profile.androidx.internal.network.response.FriendshipResponse;
import com.taptap.sdk.profile.internal.network.response.UserProfileResponse;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import java.util.Map;

@Module(name = "TapProfile", version = "4.10.5")
public interface UserProfileApi {
    /**
     * Each map entry becomes one query parameter; the leading slash makes Retrofit resolve the
     * path from the host root, ignoring any path on the base URL.
     */
    @GET("/account/v1/profile")
    Object getUserProfile(@QueryMap Map<String, String> params, Continuation<? super UserProfileResponse> continuation);

    /**
     * The request object is written as the POST body by whichever converter Retrofit is configured
     * with; follow and unfollow both decode to FriendshipResponse.
     */
    @POST("/friendship/v1/create")
    Object follow(@Body FollowRequest request, Continuation<? super FriendshipResponse> continuation);

    @POST("/friendship/v1/delete")
    Object unfollow(@Body UnfollowRequest request, Continuation<? super FriendshipResponse> continuation);
}
