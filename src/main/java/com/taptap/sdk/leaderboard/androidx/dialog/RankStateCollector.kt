/*
 * Turns each emitted RankState into two list updates on the filter dialog: the left adapter gets
 * one row per computed group, the right adapter one row per computed leaderboard, both passed
 * through calculateDiff. Row styling follows each model's isSelected flag. Tapping a leaderboard
 * row sends a click event, stores the selection, informs the optional callback and hides the
 * dialog. After both lists are set, the dialog height may be fixed.
 */
package com.taptap.sdk.leaderboard.androidx.dialog

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.taptap.sdk.components.androidx.adapter.core.LayoutViewModel
import com.taptap.sdk.components.androidx.adapter.core.ViewModel
import com.taptap.sdk.components.androidx.adapter.diff.calculateDiff
import com.taptap.sdk.components.androidx.kdrawable.stateListDrawable
import com.taptap.sdk.leaderboard.androidx.R
import com.taptap.sdk.leaderboard.androidx.data.RankState
import com.taptap.sdk.leaderboard.event.DefaultTrackEvent
import com.taptap.sdk.profile.internal.extension.uiStyle
import kotlinx.coroutines.flow.FlowCollector

/**
 * 将单个状态的排行榜数据更新到适配器与视图
 */
internal class RankStateCollector(
    private val fragment: AndroidxLeaderboardFilterDialogFragment,
) : FlowCollector<RankState> {

    /**
     * Runs for every state the flow emits, and each call rebuilds both lists from that state
     * alone.
     */
    override suspend fun emit(value: RankState) {

        fragment.leftCategoryAdapter.calculateDiff(
            value.computedGroups.map { group ->
                LayoutViewModel<RankState.Group>(R.layout.item_filter_category_selected, null).also {
                    it.model = group
                    // Views are looked up once here and captured by the bind block below, so
                    // binding only touches these cached references.
                    it.onCreateViewHolder {
                        val indicator = itemView.findViewById<View>(R.id.selectedIndicator) as View
                        val textView = itemView.findViewById<View>(R.id.tvCategoryName) as TextView
                        itemView.setOnClickListener(FilterCategoryClickListener(fragment, this))
                        // The background switches between the two state lambdas by the view's
                        // selected flag, which the bind block sets from model.isSelected.
                        itemView.background = stateListDrawable {
                            selectedState(FilterSelectedStateLambda(fragment))
                            defaultState(FilterDefaultStateLambda(fragment))
                        }
                        onBindViewHolder {
                            // The model is read from the adapter_item tag at bind time, not from
                            // the captured group, so the row shows the model currently attached;
                            // with no model, binding is skipped.
                            val item = itemView.getTag(com.taptap.sdk.components.androidx.R.id.adapter_item)
                            val model = (item as? ViewModel<*, *>)?.model as RankState.Group? ?: return@onBindViewHolder
                            itemView.isSelected = model.isSelected
                            textView.text = model.name
                            textView.typeface = if (model.isSelected) {
                                Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                            } else {
                                Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
                            }
                            // Only the selected category shows its indicator, and GONE also frees
                            // its space.
                            indicator.visibility = if (model.isSelected) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                        }
                    }
                    it.onExposure {

                    }
                }
            }
        )

        // Both lists come from the same emitted value, so they describe one snapshot.
        fragment.rightItemsAdapter.calculateDiff(
            value.computedLeaderboards.map { leaderboard ->
                LayoutViewModel<RankState.Group.Leaderboard>(R.layout.item_filter_leaderboard_selected, null)
                    .also {
                        it.model = leaderboard
                        it.onCreateViewHolder {
                            val radioButton =
                                itemView.findViewById<View>(R.id.radioButton) as ImageView
                            val textView = itemView.findViewById<View>(R.id.tvOptionName) as TextView
                            itemView.setOnClickListener {
                                // The clicked model is taken from the tag at click time, so a
                                // reused row reports the leaderboard it now shows; a row without a
                                // model ignores the click.
                                val item = itemView.getTag(com.taptap.sdk.components.androidx.R.id.adapter_item)
                                val model =
                                    (item as? ViewModel<*, *>)?.model as RankState.Group.Leaderboard?
                                        ?: return@setOnClickListener
                                // The first-level name comes from the view model's current state,
                                // not from this emission; with no selected group the event carries
                                // an empty name.
                                val firstName = fragment.viewModel.rankState.value.curSelectedGroup?.name ?: ""

                                DefaultTrackEvent.Builder("click")
                                    .objectType("leader_board_switch")
                                    .page("user_card")
                                    .putCtx("card_sdk_user_id", fragment.filterArguments.sdkUserId)
                                    .putCtx("ui_style_type", uiStyle)
                                    .putExtras("leader_board_first_class_name", firstName)
                                    .putExtras("leader_board_second_class_name", model.name)
                                    .build().submit()

                                // The selection is stored in the view model first, then the
                                // optional callback gets the board's id, name, rank and
                                // rankDisplay; a null callback is skipped.
                                fragment.viewModel.onLeaderboardSelected(model.id)
                                fragment.leaderboardCallback?.let {
                                    it.onLeaderboardChange(
                                        model.id,
                                        model.name,
                                        model.rank,
                                        model.rankDisplay
                                    )
                                }
                                // The dialog closes after each leaderboard pick, so one tap both
                                // selects and dismisses.
                                fragment.hide()
                            }
                            onBindViewHolder {
                                val item =
                                    itemView.getTag(com.taptap.sdk.components.androidx.R.id.adapter_item)
                                val model =
                                    (item as? ViewModel<*, *>)?.model as RankState.Group.Leaderboard?
                                        ?: return@onBindViewHolder
                                textView.text = model.name
                                textView.typeface = if (model.isSelected) {
                                    Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                                } else {
                                    Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
                                }
                                // The radio icon shows only on the selected leaderboard.
                                radioButton.visibility =
                                    if (model.isSelected) View.VISIBLE else View.GONE
                            }
                        }
                        it.onExposure {

                        }
                    }
            }
        )


        // cachedRecyclerViewHeight is read through the class, so every dialog shares it; the
        // height is fixed only while it is 0 and this fragment has not fixed its height.
        if (AndroidxLeaderboardFilterDialogFragment.cachedRecyclerViewHeight == 0 && fragment.isHeightFixed.not()) {
            fragment.fixViewHeightAfterDataLoaded()
        }
    }

}
