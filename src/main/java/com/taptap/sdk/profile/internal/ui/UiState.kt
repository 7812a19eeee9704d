/*
 * Models a screen's state as loading, loaded data, or an error message.
 */
package com.taptap.sdk.profile.internal.ui

internal sealed class UiState<out T> {
    object Loading : UiState<Nothing>()
    data class Success<out T>(val data: T) : UiState<T>()
    data class Error(val message: String) : UiState<Nothing>()
}
