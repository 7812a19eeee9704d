/*
 * Shows a user profile card inside the host activity's content view. The ids arrive as a JSON
 * string in the arguments bundle and are decoded in onCreate. onViewCreated starts collecting the
 * view model's state and then requests the profile. Each success state adds tracking context and
 * pushes the computed items into the list adapter, while an error finishes the host activity.
 */
package com.taptap.sdk.profile.androidx.internal.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.taptap.sdk.components.androidx.adapter.core.ListAdapter
import com.taptap.sdk.components.androidx.adapter.diff.calculateDiff
import com.taptap.sdk.components.androidx.extension.createViewModelLazy
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.kit.internal.extensions.isLandscape
import com.taptap.sdk.kit.internal.extensions.toPx
import com.taptap.sdk.profile.androidx.databinding.DialogFragmentUserProfileBinding
import com.taptap.sdk.profile.androidx.internal.base.BaseProfileFragment
import com.taptap.sdk.profile.androidx.internal.viewmodel.UserProfileViewModel
import com.taptap.sdk.profile.internal.ui.ActivityTarget
import com.taptap.sdk.profile.internal.ui.IUserProfileDialogFragment
import com.taptap.sdk.profile.internal.ui.UiState
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal class UserProfileFragment : BaseProfileFragment(), IUserProfileDialogFragment {

    /**
     * The view model is kept in the activity's ViewModelStore rather than the fragment's, so a
     * fragment recreated within the same activity gets the existing instance and its state.
     */
    private val viewModel: UserProfileViewModel by createViewModelLazy(
        UserProfileViewModel::class,
        { requireActivity().viewModelStore },
        { UserProfileFactory() }
    )
    private lateinit var dialogArgs: UserProfileDialogArguments
    private lateinit var adapter: ListAdapter
    private lateinit var binding: DialogFragmentUserProfileBinding

    override val trackPage = "user_card"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If this argument is absent, dialogArgs stays uninitialized and loadData later throws
        // UninitializedPropertyAccessException, so instances should come from newInstance.
        arguments?.getString(EXTRA_COM_TAPTAP_SDK_LEADERBOARD_ANDROIDX_USER_PROFILE)?.let {
            dialogArgs = Json.decodeFromString(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogFragmentUserProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Sizing runs on every start, so the width is chosen again for the current orientation
        // each time the fragment becomes visible.
        applyWindowSize(binding.root)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = ListAdapter()

        adapter.into(binding.rcv)

        // Collection begins before the request is issued, so the collector is already running when
        // the request starts changing the state.
        setupObservers()
        loadData()
    }

    private fun loadData() {
        viewModel.getUserProfile(
            openId = dialogArgs.openId,
            unionId = dialogArgs.unionId
        )
    }

    private fun setupObservers() {
        lifecycleScope.launch {
            // The collector runs in the fragment's lifecycleScope, so it is cancelled only when
            // the fragment is destroyed, not when it stops.
            viewModel.userProfileState.collect { uiState ->
                updateUI(uiState, TapTapKit.sdkOptions.screenOrientation)
            }
        }
    }

    /**
     * The orientation passed here comes from the SDK options, while the window width uses
     * isLandscape(), so the two can differ.
     */
    private fun updateUI(uiState: UiState<UserProfileState>, currentOrientation: Int) {
        when (uiState) {
            is UiState.Success -> {
                (trackCtxMap as MutableMap<String, String>).putAll(mapOf("card_sdk_user_id" to uiState.data.sdkUserId, "has_follow_btn" to hasFollowBtn(uiState.data.isFollowing)))
                // calculateDiff is used in infix form to give the adapter the item list built from
                // the profile for this orientation.
                adapter calculateDiff uiState.data.calculateItems(
                    fragment = this,
                    viewModel = viewModel,
                    orientation = currentOrientation
                )
            }

            is UiState.Error -> hide()

            // Loading leaves whatever list is already shown untouched.
            UiState.Loading -> Unit
        }
    }

    private fun applyWindowSize(view: View) {
        view.layoutParams = (view.layoutParams as ViewGroup.LayoutParams).apply {
            // Width is 256f converted by toPx in landscape and 300f otherwise, and the height
            // wraps the content.
            width = if (isLandscape()) 256f.toPx() else 300f.toPx()
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    override fun hide() {
        // Hiding closes the whole host activity, not just this fragment.
        requireActivity().finish()
    }

    /**
     * Adds the fragment on top of the activity's content view; if the manager is not a
     * FragmentManager, nothing happens.
     */
    override fun show(activityTarget: ActivityTarget) {
        (activityTarget.manager as? FragmentManager)?.beginTransaction()
            ?.add(android.R.id.content, this, TAG)
            ?.commit()
    }

    companion object {
        private const val TAG = "com_taptap_sdk_leaderboard_androidx_user_profile_dialog_fragment"

        private const val EXTRA_COM_TAPTAP_SDK_LEADERBOARD_ANDROIDX_USER_PROFILE = "extra_com_taptap_sdk_leaderboard_androidx_user_profile"
        /**
         * The bundle stores the arguments as one JSON string, which onCreate decodes back.
         */
        fun newInstance(arguments: UserProfileDialogArguments) = UserProfileFragment().apply {
            this.arguments = Bundle().apply {
                this.putString(
                    EXTRA_COM_TAPTAP_SDK_LEADERBOARD_ANDROIDX_USER_PROFILE,
                    Json.encodeToString(arguments)
                )
            }
        }
    }

    /**
     * Inverts the following flag into the string recorded as has_follow_btn: "1" when not
     * following, "0" when following.
     */
    private fun hasFollowBtn(isFollowing: Boolean): String {
        return if (isFollowing) "0" else "1"
    }
}
