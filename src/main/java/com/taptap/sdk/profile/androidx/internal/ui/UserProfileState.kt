/*
 * Holds one user's profile card data and turns it into an ordered list of adapter rows, each a
 * LayoutViewModel carrying a small SameModel snapshot copied from these fields. calculateItems
 * picks portrait or landscape layouts from the orientation. It adds a header first, then optional
 * game duration, achievement and leaderboard rows, and ends with either a follow button or a
 * relation row. The helper getters derive button labels, colors, rank text and user names from
 * those snapshots, and the binders receive this state so they can call them. Exposure hooks on the
 * leaderboard and button rows submit view tracking events built from the same fields.
 */
package com.taptap.sdk.profile.androidx.internal.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.taptap.sdk.common.R as CommonResources
import com.taptap.sdk.components.androidx.R as AndroidxResourceIds
import com.taptap.sdk.components.androidx.adapter.core.DefaultViewModel
import com.taptap.sdk.components.androidx.adapter.core.LayoutViewModel
import com.taptap.sdk.components.androidx.adapter.core.SameModel
import com.taptap.sdk.components.androidx.adapter.core.ViewModel
import com.taptap.sdk.components.androidx.kdrawable.shapeDrawable
import com.taptap.sdk.components.androidx.widgets.RoundedImageView
import com.taptap.sdk.initializer.api.check.TapSdkChecker
import com.taptap.sdk.kit.internal.callback.ExposureCallback
import com.taptap.sdk.kit.internal.extensions.setDebounceClickListener
import com.taptap.sdk.profile.androidx.R as ProfileResources
import com.taptap.sdk.profile.androidx.internal.viewmodel.UserProfileViewModel
import com.taptap.sdk.profile.internal.track.event.DefaultTrackEvent

/**
 * Only title and backgroundAveColor have defaults; every other field must be supplied by the
 * caller. calculateItems copies subsets of these fields into the nested snapshot models declared
 * at the bottom.
 */
internal data class UserProfileState(
    // 卡片标题
    val title: String = "TapTap 名片",
    // 用户昵称
    val nickname: String,
    val avatarUrl: String,
    // 背景图主色
    val backgroundAveColor: String = "",
    val backgroundUrl: String?,
    // 游戏时间
    val gameTime: String,
    val achievementCompletedCount: Int,
    val achievementTotalCount: Int,
    val hasPlatinum: Boolean,
    // leaderboardName 游戏排行的名称。
    val leaderboardName: String,
    val leaderboardId: String,
    // 用户排名
    val rank: Int?,
    // 排行，展示排行。
    val rankDisplay: String?,
    val isFollowing: Boolean,
    val followedBy: Boolean,

    val sdkUserId: String,
    val isDeleted: Boolean,
    val isDeactivated: Boolean,

    // 是否是自己
    val isSelf: Boolean,
) {

    /**
     * Deleted, deactivated or self takes priority over any follow state and yields the close
     * label. Otherwise isFollowing chooses between the followed labels, which followedBy splits
     * into mutual and one-way. Example: isFollowing true with followedBy false gives the one-way
     * followed label, and isFollowing false gives the plain follow label whatever followedBy is.
     */
    internal fun getFollowBtnText(data: FollowButton): String {
        return if (data.isDeleted || data.isDeactivated || data.isSelf) {
            "关闭"
        } else {
            if (data.isFollowing) {
                if (data.followedBy) "互相关注" else "已关注"
            } else {
                "关注"
            }
        }
    }

    /**
     * Builds a new solid-color shape drawable on each call. Closed and already-following buttons
     * both get the gray_02 fill, and only a not-yet-followed user gets the primary color, so two
     * of the three branches produce the same look.
     */
    internal fun getFollowButtonBackground(
        data: FollowButton,
        context: Context,
    ): Drawable? {
        return if (data.isDeleted || data.isDeactivated || isSelf) {
            shapeDrawable {
                solidColor = ContextCompat.getColor(context, CommonResources.color.tap_sdk_common_gray_02)
            }
        } else {
            if (data.isFollowing) {
                shapeDrawable {
                    solidColor = ContextCompat.getColor(context, CommonResources.color.tap_sdk_common_gray_02)
                }
            } else {
                shapeDrawable {
                    solidColor = ContextCompat.getColor(context, CommonResources.color.tap_sdk_common_primary)
                }
            }
        }
    }

    /**
     * Follows the same case split as the background: gray_07 text for the closed and following
     * cases, and the white button-label color only for the not-followed case drawn on the primary
     * fill.
     */
    internal fun getFollowButtonTextColor(data: FollowButton, context: Context): Int {
        return if (data.isDeleted || data.isDeactivated || data.isSelf) {
            ContextCompat.getColor(context, CommonResources.color.tap_sdk_common_gray_07)
        } else {
            if (data.isFollowing) {
                ContextCompat.getColor(context, CommonResources.color.tap_sdk_common_gray_07)
            } else {
                ContextCompat.getColor(context, CommonResources.color.tap_sdk_extension_buttonlabel_white)
            }
        }
    }

    /**
     * A known rank always wins and is prefixed with a hash, e.g. rank 5 gives "#5". Without a
     * rank, a non-empty rankDisplay is shown as is, and a null or empty rankDisplay falls back to
     * "--".
     */
    internal fun getRankText(leaderboardData: LeaderBoard): String {
        return when {
            leaderboardData.rank == null -> if (!leaderboardData.rankDisplay.isNullOrEmpty()) leaderboardData.rankDisplay else "--"
            else -> "#${leaderboardData.rank}"
        }
    }

    /**
     * Ranks 1, 2 and 3 each get their own color resource. Every other value, including a null
     * rank, uses gray_08.
     */
    internal fun getRankTextColor(context: Context, leaderboardData: LeaderBoard): Int {
        return when (leaderboardData.rank) {
            1 -> ContextCompat.getColor(context, CommonResources.color.tap_sdk_common_FDDA58)
            2 -> ContextCompat.getColor(context, CommonResources.color.tap_sdk_common_BDBDBD)
            3 -> ContextCompat.getColor(context, CommonResources.color.tap_sdk_common_C89A7B)
            else -> {
                ContextCompat.getColor(context, CommonResources.color.tap_sdk_common_gray_08)
            }
        }
    }

    /**
     * Deleted or deactivated accounts show a fixed account-closed text in place of the nickname,
     * so the stored nickname is never shown for them.
     */
    internal fun getUsernameText(headerData: Header) =
        if (headerData.isDeleted || headerData.isDeactivated) "该账号已注销" else headerData.nickname

    /**
     * Maps the following flag to the tracking value: true gives "0" and false gives "1". These are
     * the same values the follow-button exposure events below send for following and not-following
     * users.
     */
    internal fun hasFollowBtn(hasFollow: Boolean): String {
        return if (hasFollow) "0" else "1"
    }

    /**
     * Returns a new list on every call. The header is always first, and exactly one follow-button
     * or relation row is always last, so the list holds between two and five rows. orientation
     * only selects layouts, while fragment and viewModel are only handed on to binders and click
     * handlers.
     */
    fun calculateItems(
        fragment: Fragment,
        viewModel: UserProfileViewModel,
        orientation: Int,
    ): List<DefaultViewModel<out SameModel>> {
        val result = mutableListOf<DefaultViewModel<out SameModel>>()
        fun addItem(item: DefaultViewModel<out SameModel>) {
            result.add(item)
        }

        // 0 为竖屏，其余为横屏
        val layoutOrientation = when (orientation) {
            0 -> ProfileResources.layout.item_user_profile_header_portrait
            else -> ProfileResources.layout.item_user_profile_header_landscape
        }
        // The header snapshot keeps the deleted and deactivated flags, and every later guard in
        // this method reads them from here.
        val header = Header(
            userId = sdkUserId,
            avatarUrl = avatarUrl,
            backgroundUrl = backgroundUrl,
            backgroundAveColor = backgroundAveColor,
            isDeleted = isDeleted,
            isDeactivated = isDeactivated,
            nickname = nickname,
        )

        // onCreateViewHolder looks the views up once per holder and registers a HeaderBinding for
        // later binds. The layout must contain these ids with these view types, or the casts
        // throw.
        val itemHeader = LayoutViewModel<Header>(layoutOrientation).apply {
            model = header
            onCreateViewHolder {
                val backgroundView =
                    itemView.findViewById<View>(ProfileResources.id.item_user_profile_header_background) as RoundedImageView
                val usernameTextView =
                    itemView.findViewById<View>(ProfileResources.id.item_user_profile_header_username) as TextView
                val avatarView =
                    itemView.findViewById<View>(ProfileResources.id.item_user_profile_header_avatar_iv) as ImageView
                backgroundView.setCornerType(2)
                onBindViewHolder(HeaderBinding(this@UserProfileState, backgroundView, fragment, avatarView, usernameTextView))
            }
            // Empty exposure block: the header, game duration and achievement rows submit no
            // tracking events.
            onExposure {
            }
        }
        addItem(itemHeader)
        // Deleted or deactivated accounts get only the header and the final button row, so each
        // content row below repeats this guard.
        if (!header.isDeleted && !header.isDeactivated) {
            val layoutRes = when (orientation) {
                0 -> ProfileResources.layout.item_user_profile_game_duration_portrait
                else -> ProfileResources.layout.item_user_profile_game_duration_landscape
            }
            // The local name shadows the gameTime field only after this line, so value receives
            // the field's string unchanged.
            val gameTime = GameDuration(userId = sdkUserId, label = "游戏时长", value = gameTime)
            val itemGameTime =
                LayoutViewModel<GameDuration>(layoutRes = layoutRes).apply {
                    model = gameTime
                    // GameDurationInit, like AchievementInit below, is passed as the create-holder
                    // handler in place of a lambda.
                    onCreateViewHolder(GameDurationInit())
                    onExposure {
                    }
                }
            addItem(itemGameTime)
        }

        // Added only when there is at least one achievement to count. With achievementTotalCount 0
        // the row is left out even for an active account.
        if (!header.isDeleted && !header.isDeactivated && achievementTotalCount > 0) {
            val layoutRes = when (orientation) {
                0 -> ProfileResources.layout.item_user_profile_achievement_portrait
                else -> ProfileResources.layout.item_user_profile_achievement_landscape
            }
            val gameAchievement = Achievement(
                userId = sdkUserId,
                label = "游戏成就",
                hasPlatinum = hasPlatinum,
                achievementCompletedCount = achievementCompletedCount,
                achievementTotalCount = achievementTotalCount,
            )
            val itemGameAchievement =
                LayoutViewModel<Achievement>(layoutRes = layoutRes).apply {
                    model = gameAchievement
                    onCreateViewHolder(AchievementInit())
                    onExposure {
                    }
                }
            addItem(itemGameAchievement)
        }
        // The leaderboard row is considered only when TapRelationLite is absent. TapLeaderboard
        // must then be present, the account active and leaderboardId non-empty. Example: with both
        // modules present, no leaderboard row appears even if the id is valid.
        if (TapSdkChecker.checkModule("TapRelationLite")
                .not()
        ) {
            if (TapSdkChecker.checkModule("TapLeaderboard") && !header.isDeleted && !header.isDeactivated && leaderboardId.isNotEmpty()) {
                val layoutRes = when (orientation) {
                    0 -> ProfileResources.layout.item_user_profile_leaderboard_portrait
                    else -> ProfileResources.layout.item_user_profile_leaderboard_landscape
                }
                val gameLeaderboard = LeaderBoard(
                    sdkUserId = sdkUserId,
                    leaderboardName = leaderboardName,
                    leaderboardId = leaderboardId,
                    rank = rank,
                    rankDisplay = rankDisplay,
                )

                // Both the constructor's exposure callback and the onExposure block submit the
                // same leaderboard view event, with has_follow_btn derived from isFollowing
                // through hasFollowBtn.
                val itemGameLeaderboard =
                    LayoutViewModel<LeaderBoard>(
                        layoutRes = layoutRes,
                        exposureCallback = object : ExposureCallback {
                            override fun onExposure() {
                                DefaultTrackEvent.Builder("view")
                                    .page("user_card")
                                    .putCtx(
                                        "has_follow_btn",
                                        hasFollowBtn(isFollowing)
                                    )
                                    .putCtx(
                                        "card_sdk_user_id",
                                        sdkUserId
                                    )
                                    .objectType(
                                        "user_card_leader_board_button"
                                    )
                                    .build()
                                    .submit()
                            }
                        }
                    ).apply {
                        model = gameLeaderboard
                        // The debounced click handler on the name container receives this state,
                        // the item, the view model and the fragment. RankBinding receives both
                        // text views and this state for each bind.
                        onCreateViewHolder {
                            val rankNameView =
                                itemView.findViewById<View>(ProfileResources.id.item_user_profile_leaderboard_rank_name) as TextView
                            val rankValueView =
                                itemView.findViewById<View>(ProfileResources.id.item_user_profile_leaderboard_rank_value) as TextView
                            (itemView.findViewById<View>(ProfileResources.id.item_user_profile_leaderboard_rank_name_container) as View)
                                .setDebounceClickListener(onClick = LeaderboardClickHandler(this@UserProfileState, this, viewModel, fragment))
                            onBindViewHolder(RankBinding(rankNameView, rankValueView, this@UserProfileState))
                        }
                        onExposure {
                            DefaultTrackEvent.Builder("view")
                                .page("user_card")
                                .putCtx(
                                    "has_follow_btn",
                                    hasFollowBtn(isFollowing)
                                )
                                .putCtx("card_sdk_user_id", sdkUserId)
                                .objectType(
                                    "user_card_leader_board_button"
                                )
                                .build()
                                .submit()
                        }
                    }

                addItem(itemGameLeaderboard)
            }

        }
        // The relation row replaces the follow button only when TapRelation is present, the
        // account is active and the follow is mutual; every other combination builds the follow
        // button. Example: isFollowing true with followedBy false shows the follow button carrying
        // its one-way followed label.
        if (TapSdkChecker.checkModule("TapRelation").not() || header.isDeleted || header.isDeactivated ||
            !this.isFollowing || !this.followedBy
        ) {
            val layoutRes = when (orientation) {
                0 -> ProfileResources.layout.item_user_profile_follow_button_portrait
                else -> ProfileResources.layout.item_user_profile_follow_button_landscape
            }
            // Unlike the relation snapshot, this one carries isSelf, which the follow helpers use
            // to close the button on one's own card.
            val followButtonData = FollowButton(
                userId = sdkUserId,
                isFollowing = isFollowing,
                followedBy = followedBy,
                isDeactivated = isDeactivated,
                isDeleted = isDeleted,
                isSelf = isSelf,
            )
            // This callback tracks from the values captured when the list was built. It sends a
            // close-button event for deleted or deactivated accounts, otherwise not_follow_btn
            // with has_follow_btn 0 when following, or follow_btn with 1 when not. isSelf is not
            // checked when choosing the event.
            val itemFollow = LayoutViewModel<FollowButton>(
                layoutRes = layoutRes,
                exposureCallback = object : ExposureCallback {
                    override fun onExposure() {
                        if (isDeactivated || isDeleted) {
                            DefaultTrackEvent.Builder("view")
                                .page("user_card")
                                .putCtx(
                                    "has_follow_btn",
                                    "0"
                                )
                                .putCtx("card_sdk_user_id", sdkUserId)
                                .objectType(
                                    "user_card_close_button"
                                )
                                .build()
                                .submit()
                        } else {
                            if (isFollowing) {
                                DefaultTrackEvent.Builder("view")
                                    .page("user_card")
                                    .putCtx(
                                        "has_follow_btn",
                                        "0"
                                    )
                                    .putCtx("card_sdk_user_id", sdkUserId)
                                    .objectType(
                                        "not_follow_btn"
                                    )
                                    .build()
                                    .submit()
                            } else {
                                DefaultTrackEvent.Builder("view")
                                    .page("user_card")
                                    .putCtx(
                                        "has_follow_btn",
                                        "1"
                                    )
                                    .putCtx("card_sdk_user_id", sdkUserId)
                                    .objectType(
                                        "follow_btn"
                                    )
                                    .build()
                                    .submit()
                            }

                        }

                    }
                }
            ).apply {
                model = followButtonData
                onCreateViewHolder {
                    val followBtn =
                        itemView.findViewById<View>(ProfileResources.id.item_user_profile_follow_btn) as TextView
                    // FollowButtonBinder gets the button view, this state, the fragment and the
                    // view model, so labels and colors can come from the helpers above.
                    onBindViewHolder(FollowButtonBinder(followBtn, this@UserProfileState, fragment, viewModel))
                }
                onExposure {
                    // Reads the model back from the adapter_item tag on the item view, so the
                    // event reflects the model currently bound there, not the build-time values.
                    // If the tag is missing or is not a ViewModel, the result is null and nothing
                    // is submitted. A model of another type would make the cast throw.
                    val followBtn = itemView.getTag(AndroidxResourceIds.id.adapter_item)
                        ?.let { it as? ViewModel<*, *> }?.model as UserProfileState.FollowButton?

                    if (followBtn != null) {
                        if (followBtn.isDeactivated || followBtn.isDeleted) {
                            DefaultTrackEvent.Builder("view")
                                .page("user_card")
                                .putCtx(
                                    "has_follow_btn",
                                    "0"
                                )
                                .putCtx("card_sdk_user_id", sdkUserId)
                                .objectType(
                                    "user_card_close_button"
                                )
                                .build()
                                .submit()
                        } else {
                            if (followBtn.isFollowing) {

                                DefaultTrackEvent.Builder("view")
                                    .page("user_card")
                                    .putCtx(
                                        "has_follow_btn",
                                        "0"
                                    )
                                    .putCtx("card_sdk_user_id", sdkUserId)
                                    .objectType(
                                        "not_follow_btn"
                                    )
                                    .build()
                                    .submit()
                            } else {
                                DefaultTrackEvent.Builder("view")
                                    .page("user_card")
                                    .putCtx(
                                        "has_follow_btn",
                                        "1"
                                    )
                                    .putCtx("card_sdk_user_id", sdkUserId)
                                    .objectType(
                                        "follow_btn"
                                    )
                                    .build()
                                    .submit()
                            }

                        }
                    }
                }
            }
            addItem(itemFollow)
        } else {
            // Reached only for an active account with a mutual follow while TapRelation is
            // present, so the hard-coded flags match the real state. This row has a single layout
            // for both orientations.
            val layoutRes = ProfileResources.layout.item_user_profile_relation
            val relation = Relation(
                userId = sdkUserId,
                isDeleted = false,
                isDeactivated = false,
                isFollowing = true,
                followedBy = true
            )
            // The exposure callback submits three events, one each for message_btn,
            // invite_game_online_btn and not_follow_btn, all with has_follow_btn 0. The onExposure
            // block below repeats the same three.
            val itemFollow = LayoutViewModel<Relation>(layoutRes = layoutRes,
                exposureCallback = object : ExposureCallback {
                    override fun onExposure() {
                        DefaultTrackEvent.Builder("view")
                            .page("user_card")
                            .putCtx(
                                "has_follow_btn",
                                "0"
                            )
                            .putCtx("card_sdk_user_id", sdkUserId)
                            .objectType(
                                "message_btn"
                            )
                            .build()
                            .submit()
                        DefaultTrackEvent.Builder("view")
                            .page("user_card")
                            .putCtx(
                                "has_follow_btn",
                                "0"
                            )
                            .putCtx("card_sdk_user_id", sdkUserId)
                            .objectType(
                                "invite_game_online_btn"
                            )
                            .build()
                            .submit()
                        DefaultTrackEvent.Builder("view")
                            .page("user_card")
                            .putCtx(
                                "has_follow_btn",
                                "0"
                            )
                            .putCtx("card_sdk_user_id", sdkUserId)
                            .objectType(
                                "not_follow_btn"
                            )
                            .build()
                            .submit()
                    }
                }).apply {
                model = relation
                // ProfileActionsInit receives the fragment, this state and the view model as the
                // create-holder handler.
                onCreateViewHolder(ProfileActionsInit(fragment, this@UserProfileState, viewModel))

                onExposure {
                    DefaultTrackEvent.Builder("view")
                        .page("user_card")
                        .putCtx("has_follow_btn", "0")
                        .putCtx("card_sdk_user_id", sdkUserId)
                        .objectType("message_btn")
                        .build()
                        .submit()
                    DefaultTrackEvent.Builder("view")
                        .page("user_card")
                        .putCtx("has_follow_btn", "0")
                        .putCtx(
                            "card_sdk_user_id",
                            sdkUserId
                        )
                        .objectType(
                            "invite_game_online_btn"
                        )
                        .build()
                        .submit()
                    DefaultTrackEvent.Builder("view")
                        .page("user_card")
                        .putCtx(
                            "has_follow_btn",
                            "0"
                        )
                        .putCtx("card_sdk_user_id", sdkUserId)
                        .objectType(
                            "not_follow_btn"
                        )
                        .build()
                        .submit()
                }
            }

            addItem(itemFollow)
        }
        // Rows appear in insertion order, which fixes their on-screen order: header, duration,
        // achievement, leaderboard, then the button row.
        return result
    }

    /**
     * Each nested model builds its uniqueId from a type-specific prefix plus the user id. Ids
     * therefore differ between row types of one user and repeat for the same user when the list is
     * rebuilt.
     */
    data class Header(
        val userId: String,
        val avatarUrl: String,
        val backgroundAveColor: String = "",
        val backgroundUrl: String?,
        val nickname: String,
        val isDeleted: Boolean,
        val isDeactivated: Boolean,
    ) : SameModel {
        /**
         * Example: userId "42" gives "user_profile_header_42". Because uniqueId is declared in the
         * class body, it is left out of the data class's equals, hashCode and copy.
         */
        override var uniqueId: String = "user_profile_header_$userId"
    }

    data class GameDuration(
        val userId: String,
        val label: String,
        val value: String,
    ) : SameModel {
        /**
         * Example: userId "42" gives "user_profile_game_duration_42". label and value are plain
         * display strings.
         */
        override var uniqueId: String = "user_profile_game_duration_$userId"
    }

    data class Achievement(
        val userId: String,
        val label: String,
        val achievementTotalCount: Int,
        val achievementCompletedCount: Int,
        val hasPlatinum: Boolean,
    ) : SameModel {
        /**
         * Keyed by user only, so a change in counts or platinum keeps the same id while making
         * equals false.
         */
        override var uniqueId: String = "user_profile_achievement_$userId"
    }

    data class LeaderBoard(
        val sdkUserId: String,
        val leaderboardId: String,
        val leaderboardName: String,
        val rank: Int?,
        val rankDisplay: String?,
    ) : SameModel {
        /**
         * Keyed by sdkUserId alone; leaderboardId and rank do not affect the id, so a changed rank
         * for the same user keeps the same row id.
         */
        override var uniqueId: String = "user_profile_leaderboard_$sdkUserId"

    }


    data class Relation(
        val userId: String,
        val isDeleted: Boolean,
        val isDeactivated: Boolean,
        val isFollowing: Boolean,
        val followedBy: Boolean,
    ) : SameModel {
        /**
         * Example: userId "42" gives "user_profile_relation_42", distinct from the follow button's
         * id, since only one of the two rows appears in a list.
         */
        override var uniqueId: String = "user_profile_relation_$userId"
    }

    data class FollowButton(
        val userId: String,
        val isDeleted: Boolean,
        val isDeactivated: Boolean,
        val isSelf: Boolean,
        val isFollowing: Boolean,
        val followedBy: Boolean,
    ) : SameModel {
        /**
         * Example: userId "42" gives "user_profile_follow_button_42". This snapshot is the model
         * that the follow row's onExposure reads back from the view tag.
         */
        override var uniqueId: String = "user_profile_follow_button_$userId"
    }
}
