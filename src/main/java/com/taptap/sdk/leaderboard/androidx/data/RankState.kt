/*
 * Stores the group and leaderboard selection as an index and an id, and derives selection flags,
 * the current group and the current leaderboard from them on each read. Groups and leaderboards
 * implement SameModel, with uniqueId taken from the group name or the leaderboard id.
 */
package com.taptap.sdk.leaderboard.androidx.data

import com.taptap.sdk.components.androidx.adapter.core.SameModel

data class RankState(
    val groups: List<Group> = emptyList(),
    val selectedGroupIndex: Int = -1,
    val selectedLeaderboardId: String? = null,
) {
    /** Groups with the selection flag derived from [selectedGroupIndex]. */
    val computedGroups: List<Group>
        get() = groups.mapIndexed { index, group -> group.copy(isSelected = index == selectedGroupIndex) }

    /** Leaderboards of the selected group with the selection flag derived from [selectedLeaderboardId]. */
    val computedLeaderboards: List<Group.Leaderboard>
        get() = (curSelectedGroup?.leaderboards ?: emptyList()).map { leaderboard ->
            leaderboard.copy(isSelected = leaderboard.id == selectedLeaderboardId)
        }

    /**
     * Null for the default index -1 or any out-of-range index, which also leaves
     * computedLeaderboards empty.
     */
    val curSelectedGroup: Group?
        get() = groups.getOrNull(selectedGroupIndex)

    /**
     * Null when no group is selected or no id matches; with duplicate ids, the first match wins.
     */
    val curSelectedLeaderboard: Group.Leaderboard?
        get() = curSelectedGroup?.leaderboards?.firstOrNull { it.id == selectedLeaderboardId }

    data class Group(
        val leaderboards: List<Leaderboard>,
        val name: String,
        val isSelected: Boolean = false,
    ) : SameModel {
        /**
         * Set from name at construction, so groups with equal names share a uniqueId.
         */
        override var uniqueId: String = name

        data class Leaderboard(
            val id: String,
            val name: String,
            val rank: Long?,
            val rankDisplay: String?,
            val isSelected: Boolean = false,
        ) : SameModel {
            override var uniqueId: String = id
        }
    }
}
