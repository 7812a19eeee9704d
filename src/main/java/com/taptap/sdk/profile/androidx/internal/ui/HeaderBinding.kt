/*
 * Binds the profile header row. It takes the Header model from the adapter item tagged on the
 * holder's view, then loads the background image. When the state has an average background color,
 * the image gets a color gradient overlay; otherwise it is loaded through plain Glide. It then
 * loads the avatar into a circle-outlined view and sets the username from the state. The Glide
 * calls use fragment.requireContext(), which throws if the fragment is not attached when the row
 * binds.
 */
package com.taptap.sdk.profile.androidx.internal.ui

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.taptap.sdk.common.utils.ColorUtils
import com.taptap.sdk.components.androidx.R as AndroidxResourceIds
import com.taptap.sdk.components.androidx.adapter.core.DefaultViewHolder
import com.taptap.sdk.components.androidx.extension.loadImageWithGradientOverlay
import com.taptap.sdk.components.androidx.widgets.RoundedImageView
import com.taptap.sdk.kit.internal.extensions.applyCircleOutline
import com.taptap.sdk.profile.androidx.R as ProfileResources

internal class HeaderBinding(

    private val state: UserProfileState,
    private val backgroundImage: RoundedImageView,
    private val fragment: Fragment,
    private val avatarImage: ImageView,
    private val tvUserName: TextView,

    ) : (DefaultViewHolder, List<*>) -> Unit {

    override fun invoke(holder: DefaultViewHolder, payloads: List<*>) {
        val item =
            holder.itemView.getTag(AndroidxResourceIds.id.adapter_item) as? com.taptap.sdk.components.androidx.adapter.core.ViewModel<*, *>
        val header = item?.model as? UserProfileState.Header ?: return

        // Any "0x" prefix is stripped before parsing, so "0xFF8800" becomes "FF8800".
        if (state.backgroundAveColor.isNotEmpty()) {

            // A null backgroundUrl becomes an empty string here, while the Glide branch below
            // passes the null through.
            backgroundImage.loadImageWithGradientOverlay(

                imageUrl = header.backgroundUrl ?: "",
                color = ColorUtils.parseColor(
                    state.backgroundAveColor.removePrefix("0x")
                ),
                options = RequestOptions()
                    .placeholder(ProfileResources.drawable.ic_placeholder_user_profile_header)
            )

        } else {

            Glide.with(fragment.requireContext())
                .load(header.backgroundUrl)
                .placeholder(ProfileResources.drawable.ic_placeholder_user_profile_header)
                .into(backgroundImage)
        }

        avatarImage.applyCircleOutline()

        // The placeholder drawable also serves as the error image, so a failed avatar load still
        // shows it.
        Glide.with(fragment.requireContext())
            .load(header.avatarUrl)
            .placeholder(ProfileResources.drawable.ic_placeholder_avatar)
            .error(ProfileResources.drawable.ic_placeholder_avatar)
            .into(avatarImage)

        tvUserName.text = state.getUsernameText(header)

    }

}
