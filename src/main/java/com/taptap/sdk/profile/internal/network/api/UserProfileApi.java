package com.taptap.sdk.profile.internal.network.api;

import A4.e_2;

import com.taptap.sdk.base.network.annotation.Module;
import com.taptap.sdk.profile.androidx.internal.network.request.FollowRequest;
import com.taptap.sdk.profile.androidx.internal.network.request.UnfollowRequest;
import com.taptap.sdk.profile.androidx.internal.network.response.FriendshipResponse;
import com.taptap.sdk.profile.internal.network.response.UserProfileResponse;
import com.taptap.sdk.retrofit2.http.Body;
import com.taptap.sdk.retrofit2.http.GET;
import com.taptap.sdk.retrofit2.http.POST;
import com.taptap.sdk.retrofit2.http.QueryMap;

import java.util.Map;

/**
 * Requests from this interface are tagged with module name TapProfile.
 */
@Module(name = "TapProfile", version = "4.10.5")
public interface UserProfileApi {
    /**
     * Paths start with a slash, so they resolve from the host root and drop any path on the base
     * URL. A null key or value in params makes the request fail.
     */
    @GET("/account/v1/profile")
    Object getUserProfile(@QueryMap Map<String, String> params, e_2<? super UserProfileResponse> continuation);

    @POST("/friendship/v1/create")
    Object follow(@Body FollowRequest request, e_2<? super FriendshipResponse> continuation);

    @POST("/friendship/v1/delete")
    Object unfollow(@Body UnfollowRequest request, e_2<? super FriendshipResponse> continuation);
}
