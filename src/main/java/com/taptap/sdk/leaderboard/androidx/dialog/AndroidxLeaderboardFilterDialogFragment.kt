/*
 * Decodes its arguments from a JSON string in its bundle. Once the view exists, it passes the view
 * model's rank state to a RankStateCollector and asks for the user's scores. The root height is
 * pinned to a value shared by all instances: fixViewHeightAfterDataLoaded records it once, and
 * later dialogs start at that height.
 */
package com.taptap.sdk.leaderboard.androidx.dialog

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.taptap.sdk.components.androidx.adapter.core.ListAdapter
import com.taptap.sdk.kit.internal.callback.LeaderboardCallback
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.leaderboard.androidx.databinding.DialogFragmentFilterBinding
import com.taptap.sdk.leaderboard.androidx.utils.viewModels
import com.taptap.sdk.leaderboard.androidx.viewmodel.LeaderboardViewModel
import com.taptap.sdk.leaderboard.data.model.LeaderboardFilterArguments
import kotlinx.coroutines.launch

/**
 * The profile card's leaderboard picker: groups on the left, the selected group's leaderboards on
 * the right. Choosing a leaderboard tells [leaderboardCallback] and closes the dialog.
 */
internal class AndroidxLeaderboardFilterDialogFragment : AbstractDialogFragment() {
    override val action = "view"
    val leftCategoryAdapter = ListAdapter()
    val rightItemsAdapter = ListAdapter()
    /**
     * Lives in this fragment's own store, so the activity does not share it and it ends with the
     * fragment. It is built on first access.
     */
    val viewModel: LeaderboardViewModel by viewModels { viewModelStore }
    /**
     * Set in onCreate; reading it earlier throws.
     */
    lateinit var filterArguments: LeaderboardFilterArguments
    /**
     * Not kept in the arguments bundle, so a fragment that the system rebuilds from saved state
     * starts with null here.
     */
    var leaderboardCallback: LeaderboardCallback? = null
    var isHeightFixed = false
    /**
     * Cleared in onDestroyView so the fragment does not hold the old view hierarchy.
     */
    private var binding: DialogFragmentFilterBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws without a bundle, and the !! throws without the JSON string.
        // newInstance always supplies both.
        filterArguments = TapJson.json.decodeFromString(LeaderboardFilterArguments.serializer(), requireArguments().getString(EXTRA_ARGUMENTS)!!)
        dialogTracker.page("user_card").objectType("leader_board_switch_dialog").putCtx("card_sdk_user_id", filterArguments.sdkUserId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogFragmentFilterBinding.inflate(inflater, container, false)
        this.binding = binding
        leftCategoryAdapter.into(binding.rvLeftCategories)
        rightItemsAdapter.into(binding.rvRightItems)
        // A later dialog takes the height an earlier one recorded, for example 600 px, before any
        // data arrives.
        if (cachedRecyclerViewHeight > 0) {
            binding.root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cachedRecyclerViewHeight)
            isHeightFixed = true
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs in the fragment's lifecycle scope, so collection stops when the fragment is
        // destroyed, not when its view is.
        lifecycleScope.launch { viewModel.rankState.collect(RankStateCollector(this@AndroidxLeaderboardFilterDialogFragment)) }
        viewModel.getUserScores(filterArguments.sdkUserId, filterArguments.leaderboardId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** Keeps the lists' first laid-out height, so switching groups does not resize the dialog. */
    fun fixViewHeightAfterDataLoaded() {
        val root = binding?.root ?: return
        // Posted so that the height is read after the pending layout pass.
        root.post {
            // A zero height leaves both the shared value and the layout unchanged.
            if (root.height > 0) {
                cachedRecyclerViewHeight = root.height
                root.layoutParams = root.layoutParams.apply { height = cachedRecyclerViewHeight }
                isHeightFixed = true
            }
        }
    }

    override fun show(activity: Activity) {
        // The activity has to be a FragmentActivity; any other type throws ClassCastException.
        val manager = (activity as FragmentActivity).supportFragmentManager
        // A dialog already added under TAG is not shown a second time.
        if (manager.findFragmentByTag(TAG) == null) show(manager, TAG)
    }

    override fun hide() {
        super.hide()
        // Allows state loss, so hiding after the activity has saved its state does not throw.
        dismissAllowingStateLoss()
    }

    companion object {
        private const val TAG = "com_taptap_sdk_leaderboard_androidx_filter_dialog_fragment"
        private const val EXTRA_ARGUMENTS = "extra_com_taptap_sdk_leaderboard_androidx_filter"

        /** Height of the lists once first laid out, shared by later dialogs; 0 until then. */
        var cachedRecyclerViewHeight = 0

        /**
         * The arguments travel as JSON in the bundle, but the callback is set only on this
         * instance.
         */
        fun newInstance(arguments: LeaderboardFilterArguments, callback: LeaderboardCallback) =
            AndroidxLeaderboardFilterDialogFragment().apply {
                this.arguments = Bundle().apply {
                    putString(EXTRA_ARGUMENTS, TapJson.json.encodeToString(LeaderboardFilterArguments.serializer(), arguments))
                }
                leaderboardCallback = callback
            }
    }
}
