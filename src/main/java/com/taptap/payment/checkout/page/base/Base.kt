/*
 * Gives activities and fragments a fixed layout resource supplied through the constructor.
 * Fragments can also read typed launch arguments.
 */
package com.taptap.payment.checkout.page.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

open class BaseActivity(private val layoutId: Int) : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set after super.onCreate, so the window exists first.
        setContentView(layoutId)
    }
}

open class BaseFragment(private val layoutId: Int) : Fragment() {
    /**
     * Passing false for attachToRoot leaves attaching the inflated view to the fragment manager.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutId, container, false)

    /**
     * Returns null when there are no arguments, the key is missing, or the value is not a T.
     */
    @Suppress("DEPRECATION")
    inline fun <reified T> launchParams(key: String): T? = arguments?.get(key) as? T
}
