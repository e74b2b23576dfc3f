/*
 * Binds a mutable copy of a book list to a RecyclerView, optionally appending one empty slot after
 * the books. The type flag controls that slot and also whether titles and authors are shown.
 * isShelf lets a long press post the bus event that starts delete mode. A book cell's delete
 * button removes the book from the list and from the record, collection and bookmark stores, while
 * refreshList replaces the whole copy. Clicks on any cell, book or slot, go to itemClikListener
 * with the holder's current layout position.
 */
package com.dranotec.snowjun.bookstore.book_shelf.first_version

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.norvatix.snowjun.readviewlibrary.db.entity.CollBookBean
import com.norvatix.snowjun.readviewlibrary.db.helper.BookRecordHelper
import com.norvatix.snowjun.readviewlibrary.db.helper.BookmarkHelper
import com.norvatix.snowjun.readviewlibrary.db.helper.CollBookHelper
import com.dranotec.snowjun.bookstore.CommenTag
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_utils.RxBus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Two view types: 0 for a book cell held by ShelfRecyclerHolder, and 1 for the trailing empty slot
 * held by ShelfRecyclerEmptyHolder.
 */
class ShelfBookAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {


    var ctx:Context
    /**
     * The adapter's own list, filled by copying the caller's list; delete clicks and refreshList
     * change it in place.
     */
    var bookList:MutableList<CollBookBean>?
    var isShelf:Boolean
    /**
     * When true, getItemCount adds one extra position for the empty slot, and book cells show no
     * title or author.
     */
    var type:Boolean

    /**
     * Without an isShelf argument it defaults to false, so long presses never enter delete mode.
     */
    constructor(ctx:Context, bookList: List<CollBookBean>, type:Boolean) : this(ctx, bookList, type, false)
    constructor(ctx:Context, bookList: List<CollBookBean>, type:Boolean, isShelf:Boolean):super() {
        this.ctx = ctx
        this.bookList = ArrayList()
        this.bookList!!.addAll(bookList)
        this.type = type
        this.isShelf = isShelf
    }

    /**
     * Replaces the contents in place rather than swapping the reference, so bookList stays the
     * same object for callers that read it.
     */
    fun refreshList(bookList: List<CollBookBean>) {
        this.bookList!!.clear()
        this.bookList!!.addAll(bookList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if(viewType == 1){
            val view = LayoutInflater.from(ctx).inflate(R.layout.item_book_shelf_empty,null)
            return ShelfRecyclerEmptyHolder(view)
        }


        val view = LayoutInflater.from(ctx).inflate(R.layout.item_shelf_recycler,null)
        return ShelfRecyclerHolder(view)
    }

    override fun getItemCount(): Int {
        if(bookList == null) return 0
        // With type true and 4 books this returns 5, the fifth being the empty slot; a null list
        // yields 0.
        return if(type) bookList!!.size+1 else bookList!!.size
    }

    override fun getItemViewType(position: Int): Int {
        // Position size is reached only when getItemCount has added the slot; with type false,
        // positions stop at size minus one, so every cell is a book.
        return if(position == bookList!!.size){//加上空的view
            1
        }else{
            0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(bookList == null) return

        // Set on every holder, the slot included. It reports layoutPosition at click time, so the
        // index stays right after items above it are removed without a rebind.
        holder.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if(itemClikListener != null){
                    itemClikListener!!.onItemClikListener(holder.layoutPosition)
                }
            }
        })


        // The slot's holder is not a ShelfRecyclerHolder, so returning here keeps the cast below
        // from failing.
        if(position == bookList!!.size) return;//最后一个去掉


        val bookHolder = holder as ShelfRecyclerHolder

        bookHolder.itemView.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                // Only shelf adapters post the delete-mode event, but the press is consumed either
                // way, so a long press never also fires the click.
                if (isShelf) {
                    //进入删除模式
                    RxBus.getInstance().post(CommenTag.RXBUS_SHOW_SHELF_DELECT, "")
                }
                return true
            }
        })

        //删除按钮设置事件，出现或者隐藏，以及删除的动作
        bookHolder.setRx()
        // A do-nothing listener makes the mask clickable, so taps on it are consumed by the mask
        // itself.
        bookHolder.delectMask.setOnClickListener { }
        bookHolder.delect.setOnClickListener {
            if(bookList != null && bookList!!.isNotEmpty()) {
                // Uses layoutPosition rather than the bound position, which goes stale once an
                // earlier item is removed: deleting index 1 of 5 moves the old index 3 to 2
                // without rebinding it.
                val index = bookHolder.layoutPosition
                val book = bookList!![index]
                bookList!!.remove(book)
                this.notifyItemRemoved(index)
                // The record and bookmark removals are called directly here, while the collection
                // removal is subscribed on the io scheduler and its result is handled on the main
                // thread.
                BookRecordHelper.getsInstance(ctx).removeBook(book._id)
                // Once the database holds no books, post RXBUS_HIDE_SHELT_DELECT to leave delete mode.
                CollBookHelper.getsInstance(ctx).removeBookInRx(book).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe { s ->
                            if (CollBookHelper.getsInstance(ctx).findAllBooks().isEmpty()) {
                                //无书时去掉
                                RxBus.getInstance().post(CommenTag.RXBUS_HIDE_SHELT_DELECT, "")
                            }
                        }
                BookmarkHelper.getsInstance(ctx).removeBookmark(book._id)
            }
        }

        // Holders are recycled, so reset the name and author and clear the previous cover before
        // Glide loads the new one.
        bookHolder.name.visibility = View.VISIBLE
        bookHolder.author.visibility = View.GONE
        bookHolder.icon.setImageResource(0)

        Glide.with(ctx).load(bookList!![position].cover).into(bookHolder.icon)
        // On a type adapter a book cell shows only its cover; otherwise the title is shown.
        if(type){
            bookHolder.name.text = ""
        }else{
            bookHolder.name.text = bookList!![position].title
        }
        // The author line stays hidden, as reset above, when the author is null or empty or when
        // type is true.
        if(bookList!![position].author == null) return
        if(bookList!![position].author.isEmpty()) return
        if(type) return
        bookHolder.author.visibility = View.VISIBLE
        bookHolder.author.text = bookList!![position].author
    }

    /**
     * While null, clicks are dropped; the fragment sets it right after installing the adapter.
     */
    var itemClikListener:OnItemClikListen? = null

    interface OnItemClikListen{
        fun onItemClikListener(position: Int)
    }


}
