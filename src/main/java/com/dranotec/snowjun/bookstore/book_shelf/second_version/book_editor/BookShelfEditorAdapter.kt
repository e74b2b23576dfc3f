/*
 * Backs the editor list: it keeps each row's ticked state and turns taps into selection callbacks
 * to the activity. It also removes ticked books from the stored collection. The activity drives
 * the bulk actions through selectedAll, clearSelecteAll and removeBook, and the listener reports
 * single-row toggles and the end of a deletion back to it.
 */
package com.dranotec.snowjun.bookstore.book_shelf.second_version.book_editor

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norvatix.snowjun.readviewlibrary.db.helper.BookmarkHelper
import com.norvatix.snowjun.readviewlibrary.db.helper.CollBookHelper
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_data.book_shelf.BookShelfEditorData

class BookShelfEditorAdapter(private val ctx: Context, list: List<BookShelfEditorData>): RecyclerView.Adapter<BookShelfEditorHolder>() {

    /**
     * The adapter's own list, holding the same BookShelfEditorData objects the activity passed in.
     */
    private val list = mutableListOf<BookShelfEditorData>()
    private var itemClikListener: ItemClikListen? = null

    init {
        if(list.isNotEmpty())  this.list.addAll(list)
    }

    /**
     * Sets the flag on each shared item and rebuilds the list from the same objects.
     * notifyDataSetChanged then redraws every checkbox.
     */
    fun selectedAll() {
        if(list.isEmpty()) return
        val newList = mutableListOf<BookShelfEditorData>()
        list.forEach {
            it.isSelected = true
            newList.add(it)
        }

        list.clear()
        list.addAll(newList)
        notifyDataSetChanged()
    }

    fun clearSelecteAll() {
        if(list.isEmpty()) return
        val newList = mutableListOf<BookShelfEditorData>()
        list.forEach {
            it.isSelected = false
            newList.add(it)
        }

        list.clear()
        list.addAll(newList)
        notifyDataSetChanged()
    }

    fun removeBook() {
        //选中图书的全部删除 目前只做收藏一个状态处理
        for(i in list.size downTo 1 step 1) {
            if(list[i-1].isSelected) {
                // The stored book is looked up by _id, its collection flag is cleared and it is
                // saved back, so it drops off the shelf. Bookmarks for that id are removed as
                // well.
                val bean = CollBookHelper.getsInstance(ctx).findBookById(list[i-1].data!!._id)
                bean.setIsCollection(false)
                CollBookHelper.getsInstance(ctx).saveBook(bean)
                /* 同时移除书签 */
                BookmarkHelper.getsInstance(ctx).removeBookmark(list[i-1].data!!._id)
                list.removeAt(i-1)
                notifyItemRemoved(i-1)
            }
        }

        // This fires whether or not any row was removed. The activity only calls removeBook when
        // something is ticked.
        if(itemClikListener != null) {
            itemClikListener!!.onClearFinish()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookShelfEditorHolder {
        // Inflates with a null parent, so the item layout is not measured against the
        // RecyclerView.
        val view = LayoutInflater.from(ctx).inflate(R.layout.item_book_shelf_editor, null)
        return BookShelfEditorHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BookShelfEditorHolder, position: Int) {
        holder.setData(ctx, list[position])
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // A tap flips the row's flag and reports the position to the activity, which
                // updates selectedList. notifyItemChanged then redraws that row's icon.
                when {
                    !list[position].isSelected -> {
                        list[position].isSelected = true
                        itemClikListener?.onItemSelected(position)
                    }
                    list[position].isSelected -> {
                        list[position].isSelected = false
                        itemClikListener?.onItemCancelSelected(position)
                    }
                }
                notifyItemChanged(position)
            }
        })
    }

    fun setItemClikListener(listen: ItemClikListen) {
        this.itemClikListener = listen
    }


    interface ItemClikListen {
        fun onItemSelected(position: Int)
        fun onItemCancelSelected(position: Int)
        fun onClearFinish()
    }
}
