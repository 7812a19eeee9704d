/*
 * Hosts the user profile fragment as a screen that closes when touched outside its container.
 * onCreate decodes the JSON arguments that createIntent wrote into the intent and places the
 * fragment. After a one second delay it shows the close button for the current orientation.
 * dispatchTouchEvent checks each touch-down against the container's screen bounds; an outside
 * touch finishes the activity and the rest of that gesture is swallowed.
 */
package com.taptap.sdk.profile.androidx.internal.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.kit.internal.extensions.invisible
import com.taptap.sdk.kit.internal.extensions.isLandscape
import com.taptap.sdk.kit.internal.extensions.setDebounceClickListener
import com.taptap.sdk.kit.internal.extensions.visible
import com.taptap.sdk.profile.androidx.databinding.ActivityUserProfileBinding

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * 用户资料页面Activity
 */
internal class UserProfileActivity : AppCompatActivity() {

    private val binding: ActivityUserProfileBinding by lazy {
        ActivityUserProfileBinding.inflate(LayoutInflater.from(this))
    }

    /**
     * Set by an outside ACTION_DOWN so that the moves of the same gesture are consumed instead of
     * reaching the views behind.
     */
    private var shouldConsumeTouch = false

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let { event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // 当有新的触摸事件时，重置消费标志
                    shouldConsumeTouch = false
                    
                    // 计算Fragment容器的屏幕位置和尺寸
                    val fragmentContainer = binding.profileFragmentContainer
                    val location = IntArray(2)
                    fragmentContainer.getLocationOnScreen(location)
                    
                    val containerLeft = location[0]
                    val containerTop = location[1]
                    val containerRight = containerLeft + fragmentContainer.width
                    // Bounds are inclusive: a container at (40, 200) sized 1000x600 gives right
                    // 1040 and bottom 800, so a touch at (1040, 500) stays inside while one at
                    // (20, 300) is outside and closes the page.
                    val containerBottom = containerTop + fragmentContainer.height
                    
                    // 计算触摸点在屏幕上的位置
                    val rootLocation = IntArray(2)
                    window.decorView.getLocationOnScreen(rootLocation)
                    
                    // The event position is relative to the window, so the window's screen offset
                    // is added, not the content root's (that one also holds the bars above it).
                    // For example, window at (0, 0) and touch at (100, 50) gives (100, 50).
                    val touchX = rootLocation[0] + event.x.toInt()
                    val touchY = rootLocation[1] + event.y.toInt()
                    
                    // 如果触摸点不在Fragment容器内，则消费事件并关闭页面
                    if (touchX < containerLeft || touchX > containerRight || 
                        touchY < containerTop || touchY > containerBottom) {
                        
                        shouldConsumeTouch = true
                        finish()
                        return true
                    }
                }
                
                // The flag is cleared before the check below, so the UP or CANCEL that ends a
                // swallowed gesture is passed on to super.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // 单次触摸事件结束，重置消费标志
                    shouldConsumeTouch = false
                }
            }
            
            // 如果之前决定消费触摸事件，则继续消费后续事件
            if (shouldConsumeTouch) {
                return true
            }
        }
        
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val argumentsJson = intent.getStringExtra(EXTRA_ARGUMENTS)
        // With no extra, no fragment is added and the container stays empty; a malformed string
        // makes decodeFromString throw here.
        argumentsJson?.let {
            val params = Json.decodeFromString<UserProfileDialogArguments>(it)
            val fragment = UserProfileFragment.newInstance(params)
            supportFragmentManager.beginTransaction()
                .replace(binding.profileFragmentContainer.id, fragment, null)
                .commit()
        }

        lifecycleScope.launch {
            // Runs in lifecycleScope, so it is cancelled if the activity is destroyed within the
            // second, and the orientation is read only after the wait.
            delay(1000)
            if (isLandscape()) {
                binding.profileLandscapeClose.visible()
                binding.profilePortraitClose.invisible()
            } else {
                binding.profileLandscapeClose.invisible()
                binding.profilePortraitClose.visible()
            }
        }

        binding.profileLandscapeClose.setDebounceClickListener {
            finish()
        }

        binding.profilePortraitClose.setDebounceClickListener {
            finish()
        }
    }

    companion object {
        /**
         * Key shared by createIntent and onCreate; the value is UserProfileDialogArguments as a
         * JSON string.
         */
        const val EXTRA_ARGUMENTS = "extra_com_taptap_sdk_leaderboard_androidx_user_profile"

        fun createIntent(arguments: UserProfileDialogArguments): Intent {
            return Intent(TapTapKit.context, UserProfileActivity::class.java).apply {
                putExtra(EXTRA_ARGUMENTS, Json.encodeToString(arguments))
                // NEW_TASK lets the intent be started from a context that is not an activity, such
                // as an application context.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }
}
