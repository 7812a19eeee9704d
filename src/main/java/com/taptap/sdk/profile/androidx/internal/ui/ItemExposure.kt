/*
 * Supplies a generic exposure callback for list items that receives the view holder and does
 * nothing.
 */
package com.taptap.sdk.profile.androidx.internal.ui

import com.taptap.sdk.components.androidx.adapter.core.DefaultViewHolder

class ItemExposure : Function1<DefaultViewHolder, Unit> {
    override fun invoke(holder: DefaultViewHolder) {
        // Nothing to do on exposure.
    }
}
