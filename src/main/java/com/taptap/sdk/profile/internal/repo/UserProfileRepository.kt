/*
 * Builds requests for the user-profile API and passes them to the injected UserProfileApi,
 * returning its responses unchanged. Profile lookup sends only the non-empty identifiers in a
 * parameter map, while follow and unfollow wrap the user id in request objects.
 */
package com.taptap.sdk.profile.internal.repo

import com.taptap.sdk.profile.androidx.internal.network.request.FollowRequest
import com.taptap.sdk.profile.androidx.internal.network.request.UnfollowRequest
import com.taptap.sdk.profile.androidx.internal.network.response.FriendshipResponse
import com.taptap.sdk.profile.internal.network.api.UserProfileApi
import com.taptap.sdk.profile.internal.network.response.UserProfileResponse

internal class UserProfileRepository(private val apiService: UserProfileApi) {

    suspend fun getUserProfile(openId: String, unionId: String): UserProfileResponse {

        // Empty ids are left out entirely, so if both ids are empty the map sent is empty.
        val paramsMap = hashMapOf<String, String>()

        if (openId.isNotEmpty()) {
            paramsMap.put("open_id", openId)
        }
        if (unionId.isNotEmpty()) {
            paramsMap.put("union_id", unionId)
        }

        return apiService.getUserProfile(paramsMap)
    }

    suspend fun follow(userId: String): FriendshipResponse {
        return apiService.follow(FollowRequest(userId))
    }

    suspend fun unfollow(userId: String): FriendshipResponse {
        return apiService.unfollow(UnfollowRequest(userId))
    }

}
