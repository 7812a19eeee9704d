/*
 * Loads an image URL into an ImageView through Glide and, once the drawable arrives, has
 * GradientOverlayUtils add a top-to-bottom gradient in the given color with the given corner
 * radius. The full-parameter function builds the request and a CustomTarget whose callbacks show,
 * clear or log the image. The two shorter overloads only forward fixed alphas 0.4 and 1.0, and the
 * two-argument form also forwards a radius of 20f.toPx(). Each step is logged under one tag.
 */
package com.taptap.sdk.components.androidx.extension

import android.graphics.drawable.Drawable
import android.util.Log
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.taptap.sdk.common.utils.GradientOverlayUtils
import com.taptap.sdk.kit.internal.extensions.toPx

private const val TAG = "GlideExtensions"

/**
 * Glide图片加载扩展函数
 */

/**
 * 带渐变蒙层的图片加载
 * @param imageUrl 图片URL
 * @param color 渐变颜色
 * @param startAlpha 起始透明度 (0.0-1.0)
 * @param endAlpha 结束透明度 (0.0-1.0)
 * @param cornerRadius 圆角半径
 * @param options Glide选项
 */
fun ImageView.loadImageWithGradientOverlay(
    imageUrl: String,
    color: Int,
    startAlpha: Float = 0.4f,
    endAlpha: Float = 1.0f,
    cornerRadius: Int = 20f.toPx(),
    options: RequestOptions? = null
) {
    // A null options argument becomes a default RequestOptions, so apply always receives a value.
    val requestOptions = options ?: RequestOptions()

    Log.d(TAG, "开始加载图片: $imageUrl")

    // CustomTarget is built without dimensions, so Glide requests the image at its original size
    // instead of fitting it to the view.
    Glide.with(context)
        .load(imageUrl)
        .apply(requestOptions)
        .into(object : CustomTarget<Drawable>() {
            // Runs once Glide has the decoded image. The drawable is set before the overlay is
            // posted, so the overlay step sees a view that already holds the image.
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                Log.d(TAG, "图片加载完成，准备添加渐变蒙层")

                // 设置原始图片
                setImageDrawable(resource)

                // 在主线程添加渐变蒙层
                post {
                    Log.d(TAG, "开始添加渐变蒙层")
                    try {
                        // The receiver is the outer ImageView, not the anonymous target. Any
                        // exception is caught and logged, so it does not escape the posted
                        // runnable.
                        GradientOverlayUtils.addGradientOverlay(
                            this@loadImageWithGradientOverlay,
                            color,
                            startAlpha,
                            endAlpha,
                            GradientOverlayUtils.GradientDirection.TOP_TO_BOTTOM,
                            cornerRadius
                        )
                        Log.d(TAG, "渐变蒙层添加完成")
                    } catch (e: Exception) {
                        Log.e(TAG, "添加渐变蒙层失败: ${e.message}")
                    }
                }
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                Log.d(TAG, "图片加载被清除")
                // The released drawable may be recycled, so the view stops showing it.
                setImageDrawable(placeholder)
            }

            // On failure only a log line is written. errorDrawable is not applied, so the view
            // keeps whatever drawable it had.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                Log.e(TAG, "图片加载失败")
            }
        })
}

/**
 * 带渐变蒙层的图片加载 - 默认参数版本
 * @param imageUrl 图片URL
 * @param color 渐变颜色
 */
fun ImageView.loadImageWithGradientOverlay(
    imageUrl: String,
    color: Int
) {
    // Naming startAlpha makes this call resolve to the full function. options is left out and so
    // defaults to null, which means default RequestOptions.
    loadImageWithGradientOverlay(
        imageUrl = imageUrl,
        color = color,
        startAlpha = 0.4f,
        endAlpha = 1.0f,
        cornerRadius = 20f.toPx()
    )
}

/**
 * 带渐变蒙层的图片加载 - 简化版本
 * @param imageUrl 图片URL
 * @param color 渐变颜色
 * @param cornerRadius 圆角半径
 */
fun ImageView.loadImageWithGradientOverlay(
    imageUrl: String,
    color: Int,
    cornerRadius: Int
) {
    // Same forwarding as above, except that the caller's cornerRadius replaces 20f.toPx().
    loadImageWithGradientOverlay(
        imageUrl = imageUrl,
        color = color,
        startAlpha = 0.4f,
        endAlpha = 1.0f,
        cornerRadius = cornerRadius
    )
}
