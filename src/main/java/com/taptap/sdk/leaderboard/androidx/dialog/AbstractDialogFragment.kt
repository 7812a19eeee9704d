/*
 * Base for dialog fragments that report one exposure event: onCreate builds a tracker and attaches
 * it to the lifecycle, the created view and hide toggle its visibility, and onDestroy detaches and
 * clears it.
 */
package com.taptap.sdk.leaderboard.androidx.dialog

import android.os.Bundle
import android.view.View

import androidx.fragment.app.DialogFragment

import com.taptap.sdk.leaderboard.androidx.event.DialogTracker
import com.taptap.sdk.leaderboard.ui.ILeaderboardDialogFragment

internal abstract class AbstractDialogFragment : DialogFragment(), ILeaderboardDialogFragment {
    abstract val action: String
    /**
     * Set only from onCreate on, so calling hide before then throws because this lateinit property
     * is still unset.
     */
    lateinit var dialogTracker: DialogTracker

    override fun hide() {
        dialogTracker.setDialogVisible(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialogTracker = DialogTracker(action = action)
        lifecycle.addObserver(dialogTracker)
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(dialogTracker)
        dialogTracker.reset()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialogTracker.setDialogVisible(true)
    }
}
