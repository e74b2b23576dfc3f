/*
 * Feeds a swipeable RecyclerView list of shelved books. setData copies the books in and clears
 * each book's updated field. It then sets updated to "1" on the single most recently read book, if
 * that book's read time is later than the one saved through CommenTag, and refreshes the list.
 * onBindViewHolder hands each book to BookShelfListHolder and wires two taps: the row opens the
 * book's detail screen, and the delete button removes the book from storage and then from the
 * list. mItemManger, inherited from RecyclerSwipeAdapter, tracks the swipe layouts that
 * getSwipeLayoutResourceId identifies.
 */
package com.dranotec.snowjun.bookstore.book_shelf.second_version

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.daimajia.swipe.SimpleSwipeListener
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter
import com.norvatix.snowjun.readviewlibrary.db.entity.CollBookBean
import com.norvatix.snowjun.readviewlibrary.db.helper.BookRecordHelper
import com.norvatix.snowjun.readviewlibrary.db.helper.BookmarkHelper
import com.norvatix.snowjun.readviewlibrary.db.helper.CollBookHelper
import com.dranotec.snowjun.bookstore.CommenTag
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_store.first_version.book_details.BookDetailActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class BookShelfListAdapter(ctx: Context) : RecyclerSwipeAdapter<BookShelfListHolder>() {


    /**
     * Backing list, whose item positions are the adapter positions. setData replaces its contents
     * in place, and the delete callback removes from it.
     */
    private var listBook = mutableListOf<CollBookBean>()

    private var ctx: Context? = null;

    init {
        this.ctx = ctx

    }

    fun setData(listBook: List<CollBookBean>) {
        // An empty list returns before anything changes, so the rows already shown stay as they
        // are.
        if (listBook.isEmpty())
            return
        this.listBook.clear()
        this.listBook.addAll(listBook)
        // find the most recently read book and clear the update marks
        val size = this.listBook.size
        // With lastRead values "1000", "3000" and "2000", the scan ends with cacheTime 3000 and
        // cachePosition 1. Null or blank lastRead entries are skipped for the scan but still have
        // updated cleared.
        for (i in 0 until size) {
            if (this.listBook.get(i).getLastRead() != null && !this.listBook.get(i).getLastRead().isEmpty()) {
                if (cacheTime < this.listBook.get(i).getLastRead().toLong()) {
                    cacheTime = this.listBook.get(i).getLastRead().toLong()
                    cachePosition = i
                }

            }

            this.listBook.get(i).updated = ""
        }

        // mark the most recently read book when it is newer than the saved read time
        if (cacheTime > CommenTag.getLastReadTime(ctx!!)) {
            // Storing the new time means a book is marked only while its read time beats the saved
            // one. With a saved time of 2500, the example above stores 3000 and marks index 1.
            CommenTag.saveLastReadTime(ctx!!, cacheTime)

            this.listBook.get(cachePosition).updated = "1"
        }
        notifyDataSetChanged()
    }

    /**
     * Largest lastRead seen, parsed from text with toLong, which throws on a value that is not a
     * number.
     */
    private var cacheTime:Long=0

    private var cachePosition:Int=0;
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookShelfListHolder {
        return BookShelfListHolder(LayoutInflater.from(ctx!!).inflate(R.layout.item_book_shelf_list, parent, false))
    }

    override fun getItemCount(): Int {
        return listBook.size
    }


    override fun onBindViewHolder(viewHolder: BookShelfListHolder, position: Int) {

        viewHolder.swipeLayout!!.showMode = SwipeLayout.ShowMode.LayDown;

        viewHolder.swipeLayout!!.addSwipeListener(object : SimpleSwipeListener() {
            override fun onOpen(layout: SwipeLayout?) {
                super.onOpen(layout)
            }
            override fun onClose(layout: SwipeLayout?) {
                super.onClose(layout)
            }


        });
        viewHolder.delect!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // The book is taken from the position given at bind time. Its stored copy is
                // deleted on the io scheduler, and the list itself changes in accept on the main
                // thread.
                val bean = listBook.get(position)
                CollBookHelper.getsInstance(ctx).removeBookInRx(bean)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object: Consumer<String> {
                            override fun accept(t: String?) {
                                // The book is looked up again, as an earlier delete may have
                                // shifted it (or already removed it, on a second tap).
                                val index = listBook.indexOf(bean)
                                if (index < 0) return
                                mItemManger.removeShownLayouts(viewHolder.swipeLayout)
                                listBook.removeAt(index)
                                notifyItemRemoved(index)
                                // Rows after the removed one are rebound, which refreshes the
                                // position their click listeners captured.
                                notifyItemRangeChanged(index, listBook.size)
                                mItemManger.closeAllItems()
                            }
                        })

                // delete bookmark
                BookmarkHelper.getsInstance(ctx).removeBookmark(bean._id)
                // delete record
                BookRecordHelper.getsInstance(ctx).removeBook(bean._id)
            }

        });

        viewHolder.item!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                BookDetailActivity.goToBookDetailActivityFromShelf(ctx!!,listBook.get(position)._id)
            }
        })


        viewHolder.setData(ctx!!, listBook.get(position), position)


        // Lets the swipe item manager apply this position's open or closed state to the recycled
        // view.
        mItemManger.bindView(viewHolder.itemView, position)
    }

    /**
     * Tells the swipe manager which child view is the SwipeLayout, the same id for every position.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.swipe
    }
}
