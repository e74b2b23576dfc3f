/*
 * A Glide BitmapTransformation that rounds a bitmap's corners. The radius is turned from dp into
 * pixels once, at construction. ID and the pixel radius feed equals, hashCode and the disk cache
 * key alike, so Glide treats instances with the same radius as one transformation and caches
 * different radii separately.
 */
package com.dranotec.snowjun.bookstore.book_utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * 圆角: rounds the corners of a cover image by radiusDp (dp, converted with the context's density).
 */
class RadiusTransformation(context: Context?, radiusDp: Int = 4) : BitmapTransformation() {
    private val radius: Int

    init {
        // With no context, the system resources' density is used.
        val density = (context?.resources ?: Resources.getSystem()).displayMetrics.density
        // Rounded to the nearest pixel. For example, 4 dp at density 3.0 gives 12.5, which becomes
        // 12.
        radius = (radiusDp * density + 0.5f).toInt()
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // The bitmap is rounded at the size Glide passes in; outWidth and outHeight are not used.
        return TransformationUtils.roundedCorners(pool, toTransform, radius)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        // The radius is appended as 4 big-endian bytes, so 12 px and 16 px produce different cache
        // keys.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array())
    }

    override fun equals(other: Any?): Boolean {
        // Equality rests on the pixel radius alone, matching the cache key.
        return other is RadiusTransformation && other.radius == radius
    }

    override fun hashCode(): Int {
        return ID.hashCode() * 31 + radius
    }

    companion object {
        private const val ID = "com.dranotec.snowjun.bookstore.book_utils.RadiusTransformation"
        private val ID_BYTES = ID.toByteArray(Charsets.UTF_8)
    }
}
