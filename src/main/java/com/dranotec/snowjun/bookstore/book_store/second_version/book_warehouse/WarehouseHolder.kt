/*
 * Fills one category cell: the title comes from name, the tag line from remark, and up to three
 * covers from the category's list. The views are looked up once when the holder is built and then
 * reused on each bind. setData clears all three images before loading any cover. Covers fill the
 * cell from imageThree backwards: the first goes to imageThree, the second to imageTwo, and the
 * third to imageOne.
 */
package com.dranotec.snowjun.bookstore.book_store.second_version.book_warehouse

import android.content.Context
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_data.book_store.BookWarehouseData
import com.dranotec.snowjun.bookstore.book_utils.RadiusTransformation

class WarehouseHolder(view:View):RecyclerView.ViewHolder(view) {
    /**
     * Each of these is looked up once in init. The non-null assertions in setData rely on
     * item_book_warehouse containing every one of these ids.
     */
    private var cardView: CardView? =null
    private var title:TextView?=null
    private var imageOne:ImageView?=null
    private var imageTwo:ImageView?=null
    private var imageThree:ImageView?=null
    private var tags:TextView?=null

    init {
        cardView=view.findViewById(R.id.item_book_warehouse_card)
        title=view.findViewById(R.id.item_book_warehouse_title)
        imageOne=view.findViewById(R.id.item_book_warehouse_image_one)
        imageTwo=view.findViewById(R.id.item_book_warehouse_image_two)
        imageThree=view.findViewById(R.id.item_book_warehouse_image_three)
        tags=view.findViewById(R.id.item_book_warehouse_tags)
    }

    public fun setData(ctx:Context,data:BookWarehouseData){
        title!!.text=data.name
        tags!!.text=data.remark
        val list=data.list
        // A recycled holder drops the covers of its previous category first.
        Glide.with(ctx).clear(imageOne!!)
        Glide.with(ctx).clear(imageTwo!!)
        Glide.with(ctx).clear(imageThree!!)
        // Title and tags are always set. A null or empty cover list returns before any cover is
        // loaded.
        if (list==null||list.isEmpty()){
            return
        }
        // Example: a list of size 2 puts list[0] into imageThree and list[1] into imageTwo, and
        // imageOne stays cleared. A list longer than three matches no branch, so the cell shows
        // only its title and tags.
        when(list.size){
            1->{
                // Every cover goes through RadiusTransformation, built from ctx, before being set
                // on its view.
                Glide.with(ctx)
                    .load(list[0].imgUrl)
                    .apply(RequestOptions.bitmapTransform(RadiusTransformation(ctx)))
                    .into(imageThree!!)
            }
            2->{
                Glide.with(ctx)
                    .load(list[0].imgUrl)
                    .apply(RequestOptions.bitmapTransform(RadiusTransformation(ctx)))
                    .into(imageThree!!)
                Glide.with(ctx)
                    .load(list[1].imgUrl)
                    .apply(RequestOptions.bitmapTransform(RadiusTransformation(ctx)))
                    .into(imageTwo!!)
            }
            3->{
                // With three covers, all three views are filled, in reverse order relative to the
                // list.
                Glide.with(ctx)
                    .load(list[0].imgUrl)
                    .apply(RequestOptions.bitmapTransform(RadiusTransformation(ctx)))
                    .into(imageThree!!)
                Glide.with(ctx)
                    .load(list[1].imgUrl)
                    .apply(RequestOptions.bitmapTransform(RadiusTransformation(ctx)))
                    .into(imageTwo!!)
                Glide.with(ctx)
                    .load(list[2].imgUrl)
                    .apply(RequestOptions.bitmapTransform(RadiusTransformation(ctx)))
                    .into(imageOne!!)
            }
        }
    }
}
