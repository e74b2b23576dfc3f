/*
 * Holds the views of one topic row: a description, the title framed by double dashes, and up to
 * three cover images. setData first clears all three images, because a recycled holder may still
 * show another topic's covers. It then fills the image views from right to left. The first cover
 * always goes into imageThree, the second into imageTwo and the third into imageOne, each with
 * RadiusTransformation applied. A null or empty cover list leaves all three images blank, and so
 * does a list of more than three.
 */
package com.dranotec.snowjun.bookstore.book_store.second_version.book_topic

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_data.book_store.BookTopicData
import com.dranotec.snowjun.bookstore.book_utils.RadiusTransformation

class TopicHolder : RecyclerView.ViewHolder {

    private var imageOne: ImageView
    private var imageTwo: ImageView
    private var imageThree: ImageView
    private var title: TextView
    private var content: TextView

    constructor(view: View) : super(view) {
        imageOne = view.findViewById(R.id.item_book_topic_image_one)
        imageTwo = view.findViewById(R.id.item_book_topic_image_two)
        imageThree = view.findViewById(R.id.item_book_topic_image_three)
        title = view.findViewById(R.id.item_book_topic_title)
        content = view.findViewById(R.id.item_book_topic_content)
    }

    fun setData(ctx: Context, data: BookTopicData) {
        content.setText(data.desc)

        // append returns the same buffer, so let yields the filled StringBuffer; for example,
        // title "Classic" becomes "——Classic——".
        val sb = StringBuffer().let {
            it.append("——")
            it.append(data.title)
            it.append("——")
        }

        title.setText(sb.toString())
        // A recycled holder drops the images of its previous topic first.
        Glide.with(ctx).clear(imageOne)
        Glide.with(ctx).clear(imageTwo)
        Glide.with(ctx).clear(imageThree)

        data.list?.let {
            // Returning here leaves setData with all images already cleared, since nothing follows
            // the cover block.
            if (it.isEmpty()) return

            when (it.size) {
                // With one cover only the rightmost view is filled, and imageOne and imageTwo stay
                // empty.
                1 -> {
                    Glide.with(ctx)
                            .load(data.list[0].imgUrl)
                            .apply(RequestOptions.bitmapTransform(RadiusTransformation(ctx)))
                            .into(imageThree)
                }
                2 -> {
                    Glide.with(ctx)
                            .load(data.list[1].imgUrl)
                            .apply(RequestOptions.bitmapTransform(RadiusTransformation(ctx)))
                            .into(imageTwo)
                    Glide.with(ctx)
                            .load(data.list[0].imgUrl)
                            .apply(RequestOptions.bitmapTransform(RadiusTransformation(ctx)))
                            .into(imageThree)
                }
                // Covers [a, b, c] give imageOne = c, imageTwo = b and imageThree = a, so the
                // first cover always sits in the rightmost slot.
                3 -> {
                    Glide.with(ctx)
                            .load(data.list[2].imgUrl)
                            .apply(RequestOptions.bitmapTransform(RadiusTransformation(ctx)))
                            .into(imageOne)
                    Glide.with(ctx)
                            .load(data.list[1].imgUrl)
                            .apply(RequestOptions.bitmapTransform(RadiusTransformation(ctx)))
                            .into(imageTwo)
                    Glide.with(ctx)
                            .load(data.list[0].imgUrl)
                            .apply(RequestOptions.bitmapTransform(RadiusTransformation(ctx)))
                            .into(imageThree)
                }
                else -> {}
            }

        }
    }

}
