/*
 * Shows an icon, a title and a description when there is nothing to list, and hides itself
 * otherwise. Callers pass a State to setState, and the observable curState then calls updateUI.
 * updateUI toggles visibility and, for an Empty state, fills the bound views and picks icon and
 * text sizes from the state's orientation value.
 */
package com.taptap.sdk.leaderboard.androidx.components

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.taptap.sdk.kit.internal.utils.getDip
import com.taptap.sdk.leaderboard.androidx.databinding.LeaderboardViewEmptyTipsBinding
import kotlin.properties.Delegates

class EmptyTipsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(
    context,
    attrs,
    defStyleAttr
) {

    private val binding: LeaderboardViewEmptyTipsBinding =
        LeaderboardViewEmptyTipsBinding.inflate(LayoutInflater.from(context), this, true)


    /**
     * The observer runs on every assignment, even of an equal state, but not for this initial
     * value, so the view keeps its inflated visibility until setState is first called.
     */
    private var curState: State by Delegates.observable(
        State.Default(Configuration.ORIENTATION_UNDEFINED)
    ) { _, _, new ->
        updateUI(new)
    }

    sealed class State {
        data class Default(val screenOrientation: Int) : State()
        data class Empty(
            val iconRes: Int,
            val title: String,
            val description: String,
            val screenOrientation: Int
        ) : State()
    }

    internal fun updateUI(curState: State) {
        when (curState) {
            is State.Default -> setVisibility(GONE)
            is State.Empty -> {
                setVisibility(VISIBLE)
                with(binding) {
                    ivEmptyIcon.setImageResource(curState.iconRes)
                    tvEmptyTitle.setText(curState.title)
                    tvEmptyDescription.setText(curState.description)
                    // Only the portrait and landscape values change sizes; any other value, such
                    // as ORIENTATION_UNDEFINED, keeps the icon size and text sizes left by the
                    // previous call.
                    when(curState.screenOrientation) {
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> {
                            ivEmptyIcon.layoutParams = ivEmptyIcon.layoutParams.apply {
                                height = getDip(112)
                                width = getDip(140)
                            }
                            // setTextSize with a plain float takes the size in sp units.
                            tvEmptyTitle.setTextSize(14f)
                            tvEmptyDescription.setTextSize(10f)
                        }
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> {
                            ivEmptyIcon.layoutParams = ivEmptyIcon.layoutParams.apply {
                                height = getDip(160)
                                width = getDip(200)
                            }
                            tvEmptyTitle.setTextSize(16f)
                            tvEmptyDescription.setTextSize(14f)
                        }
                    }
                }
            }
        }
    }

    fun setState(state: State) {
        this.curState = state
    }
}
