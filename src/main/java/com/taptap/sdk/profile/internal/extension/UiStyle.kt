package com.taptap.sdk.profile.internal.extension

import com.taptap.sdk.kit.internal.extensions.isLandscape

/** The card's layout style for tracking: landscape or portrait, by the screen's orientation. */
internal val uiStyle: String
    get() = if (isLandscape()) "landscape" else "portrait"
