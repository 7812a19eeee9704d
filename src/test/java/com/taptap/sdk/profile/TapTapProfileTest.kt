/*
 * Exercises the player profile card that TapTapLeaderboard.showTapUserProfile launches as a
 * separate activity. openRivalCard seeds the shared Profiles and Leaderboards data, takes the
 * launch intent and builds that activity itself. It keeps the controller in cardController so a
 * test can recreate the card, and fills in me for later assertions. The tests then find views by
 * id or by visible text and drive follow, unfollow, touch handling, recreation and the board
 * filter, waiting on the main looper for each change to show.
 */
package com.taptap.sdk.profile

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.game.myapplication.startGame
import com.taptap.sdk.leaderboard.androidx.TapTapLeaderboard
import com.taptap.sdk.login.TapTapLogin
import com.taptap.sdk.profile.androidx.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import standin.Leaderboards
import standin.Profiles
import java.time.Duration
import java.util.concurrent.ConcurrentHashMap

@RunWith(RobolectricTestRunner::class)
class TapTapProfileTest {
    /**
     * Set by openRivalCard from the signed-in account. Reading it before that throws, because it
     * is lateinit.
     */
    private lateinit var me: String
    private lateinit var cardController: ActivityController<Activity>

    /** Signs in, seeds the rival's account and scores, and opens a player's card (the rival's) as the page's bridge does. */
    private fun openRivalCard(player: String = "rival", name: String = "Rival"): FragmentActivity {
        Leaderboards.SCORES.clear()
        Leaderboards.FRIENDS.clear()
        val main = startGame().get()
        me = TapTapLogin.getCurrentTapAccount()!!.unionId
        // The card later shows the 10 and 3 together as 3/10, and 12小时 as the play time, as the
        // first test asserts.
        Profiles.ACCOUNTS["rival"] = Profiles.Account("rival_open", "Rival", "", "12小时", 10, 3, false)
        // rival is second on board_1 behind 100, so the card shows #2. On board_2 rival's 5 beats
        // 1, which is #1.
        Leaderboards.SCORES["board_1"] = ConcurrentHashMap(mapOf("rival" to 90L, "top_player" to 100L))
        Leaderboards.SCORES["board_2"] = ConcurrentHashMap(mapOf("rival" to 5L, "low" to 1L))
        TapTapLeaderboard.showTapUserProfile(main, "", player)
        // Robolectric records a started activity instead of launching it. The card is therefore
        // built from the recorded intent's class, with that same intent, and taken through setup.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        cardController = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        val card = cardController.get()
        waitFor { name in texts(card.window.decorView) }
        // After the name appears, two seconds of main-looper time are run, so work the card posts
        // with a delay has happened before the test touches it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return card as FragmentActivity
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(done())
    }

    /**
     * Looks up a view by id and throws NullPointerException when it is missing, so a missing view
     * fails right at the lookup.
     */
    private fun <T : View> View.v(id: Int): T = findViewById<T>(id)!!

    /**
     * Collects the text of every TextView, buttons included, in depth-first order.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Returns the first TextView whose text equals text exactly, or null.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun cardShowsPlayerAndFollowUnfollowChangeServerAndButton() {
        val card = openRivalCard()
        val root = card.window.decorView
        val shown = texts(root)
        assertTrue(shown.containsAll(listOf("Rival", "游戏时长", "12小时", "游戏成就", "3/10", "board_1", "#2", "关注")))
        assertNotNull(root.v<ImageView>(R.id.item_user_profile_header_avatar_iv).drawable)

        val button = root.v<TextView>(R.id.item_user_profile_follow_btn)
        (button.parent as View).performClick()
        waitFor { root.v<TextView>(R.id.item_user_profile_follow_btn).text == "已关注" }
        // Following writes the rival's id into the player's FRIENDS set.
        assertEquals(setOf("rival"), Leaderboards.FRIENDS[me])

        // Following again asks first; confirming unfollows
        (root.v<TextView>(R.id.item_user_profile_follow_btn).parent as View).performClick()
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btn_confirm) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm)!!.performClick()
        waitFor { root.v<TextView>(R.id.item_user_profile_follow_btn).text == "关注" }
        // Unfollowing leaves an empty set under the player rather than removing the key.
        assertEquals(emptySet<String>(), Leaderboards.FRIENDS[me])

        // Mutual follow: without the relation module there is no chat/invite row, only the button
        Leaderboards.FRIENDS["rival"] = setOf(me)
        (root.v<TextView>(R.id.item_user_profile_follow_btn).parent as View).performClick()
        waitFor { root.v<TextView>(R.id.item_user_profile_follow_btn).text == "互相关注" }
        assertNull(root.findViewById<View>(R.id.profile_chat_container))
        assertNull(root.findViewById<View>(R.id.profile_invite_container))
    }

    @Test
    fun tapNearTheCardsBottomUnderAStatusBarKeepsThePage() {
        val card = openRivalCard()
        val decor = card.window.decorView
        // Top padding of 100 pushes the content down as a status bar would, so touch points must
        // come from the container's real position in the window.
        decor.setPadding(0, 100, 0, 0)
        decor.requestLayout()
        shadowOf(Looper.getMainLooper()).idle()
        val container = decor.v<View>(R.id.profile_fragment_container)
        val at = IntArray(2).also { container.getLocationInWindow(it) }
        // Touches 10 pixels above the container's bottom edge, measured from its on-screen top.
        // That point is still inside the card, so the page must stay open.
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 10f, at[1] + container.height - 10f, 0))
        assertFalse(card.isFinishing)
    }

    @Test
    fun recreatedCardWithTheUnfollowDialogOpenClosesTheDialog() {
        val root = openRivalCard().window.decorView
        (root.v<TextView>(R.id.item_user_profile_follow_btn).parent as View).performClick()
        waitFor { root.v<TextView>(R.id.item_user_profile_follow_btn).text == "已关注" }
        (root.v<TextView>(R.id.item_user_profile_follow_btn).parent as View).performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }

        // Rebuilds the activity while the unfollow confirmation is showing. The new activity must
        // hold no DialogFragment and must load the card again.
        val card = cardController.recreate().get() as FragmentActivity
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(card.supportFragmentManager.fragments.none { it is DialogFragment })
        waitFor { "Rival" in texts(card.window.decorView) }
    }

    @Test
    fun playerKnownOnlyFromTheBoardsShowsTheirCard() {
        // top_player has scores but no entry in Profiles.ACCOUNTS. Its card shows Player top_, a
        // play time of 0分钟 and #1 on board_1, where 100 is the top score.
        val shown = texts(openRivalCard("top_player", "Player top_").window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("游戏时长", "0分钟", "board_1", "#1")))
    }

    @Test
    fun leaderboardRowOpensFilterAndChoosingABoardUpdatesTheRow() {
        val card = openRivalCard()
        val root = card.window.decorView
        root.v<View>(R.id.item_user_profile_leaderboard_rank_name_container).performClick()
        // The filter opens as a DialogFragment in supportFragmentManager, so this gives null once
        // it is dismissed.
        fun dialogView() = card.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()?.view
        waitFor { dialogView()?.let { find(it, "board_2") } != null }
        // Besides each board, the filter offers an "all" entry.
        assertNotNull(find(dialogView()!!, "all"))

        (find(dialogView()!!, "board_2")!!.parent as View).performClick()
        waitFor { root.v<TextView>(R.id.item_user_profile_leaderboard_rank_name).text == "board_2" }
        // Choosing board_2 swaps both the name and the rank: rival's 5 beats 1, so #1.
        assertEquals("#1", root.v<TextView>(R.id.item_user_profile_leaderboard_rank_value).text.toString())
        // Picking a board also dismisses the filter.
        waitFor { dialogView() == null }
    }
}
