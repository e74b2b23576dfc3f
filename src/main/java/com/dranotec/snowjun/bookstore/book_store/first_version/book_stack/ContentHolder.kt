/*
 * Holds one cover row and loads its image URL with Glide into the row's ImageView with rounded
 * corners.
 */
package com.dranotec.snowjun.bookstore.book_store.first_version.book_stack

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.dranotec.snowjun.bookstore.R

class ContentHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val images: ImageView? = view.findViewById(R.id.item_book_stark_content)

    /**
     * Built once per holder and reused for each load. Glide's RoundedCorners takes its radius in
     * pixels, so the value is 10px.
     */
    private val options = RequestOptions
            .bitmapTransform(RoundedCorners(10))

    fun setData(ctx: Context, image: String) {

        // Glide is bound to the given context, and its requests follow that context's lifecycle.
        Glide.with(ctx)
                .load(image)
                .apply(options)
                .into(images!!)
    }

}
