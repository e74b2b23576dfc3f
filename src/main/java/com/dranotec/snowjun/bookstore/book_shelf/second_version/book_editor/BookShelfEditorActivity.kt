/*
 * Shows the user's collected books as a checkable list and takes the ticked ones off the shelf.
 * initData loads the collected books through CollBookHelper and wraps each one, unticked, in a
 * BookShelfEditorData. It then hands that list to BookShelfEditorAdapter. The adapter's callbacks
 * keep selectedList, the title count and the select-all icon in step with the rows. The delete
 * button hands the work to adapter.removeBook, whose onClearFinish callback closes this screen.
 */
package com.dranotec.snowjun.bookstore.book_shelf.second_version.book_editor

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.norvatix.snowjun.readviewlibrary.db.entity.CollBookBean
import com.norvatix.snowjun.readviewlibrary.db.helper.CollBookHelper
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_base.BaseActivity
import com.dranotec.snowjun.bookstore.book_data.book_shelf.BookShelfEditorData

class BookShelfEditorActivity: BaseActivity(), View.OnClickListener{

    /**
     * Raw result of the collected-books query; it is only read in initData to build datas.
     */
    private var listBooks: List<CollBookBean>? = null
    /**
     * Row positions that are currently ticked. Its size drives the title count and decides which
     * way the select-all button toggles.
     */
    private var selectedList =  mutableListOf<Int>()
    /**
     * One selection wrapper per collected book. The adapter copies this list but shares the
     * wrapper objects, so an isSelected flag set there is the same object seen here.
     */
    private var datas = mutableListOf<BookShelfEditorData>()
    private var adapter: BookShelfEditorAdapter? = null

    companion object {
        fun goToBookShelfEditorActivity(ctx: Context) {
            ctx.startActivity(Intent(ctx, BookShelfEditorActivity::class.java))
        }
    }

    override fun setRootView(): Int {
        val decorView = window.decorView
        // Draws dark status-bar icons and lets the layout extend under the status bar.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        return R.layout.activity_book_shelf_editor
    }

    override fun init() {
        findViewById<ImageView>(R.id.ac_book_shelf_editor_back).setOnClickListener(this)
        findViewById<TextView>(R.id.ac_book_shelf_editor_all).setOnClickListener(this)
        findViewById<TextView>(R.id.ac_book_shelf_editor_cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.ac_book_shelf_editor_delect).setOnClickListener(this)
        changeTitle(selectedList.size)
    }

    override fun initData() {
        listBooks = CollBookHelper.getsInstance(this).findAllBooksIsCollection()
        // With no collected books, adapter stays null and the list stays empty. The all and delete
        // handlers then return early before adapter!! is reached.
        if(listBooks != null && listBooks!!.isNotEmpty()) {
            listBooks?.forEach {
                val data = BookShelfEditorData()
                data.data = it
                data.isSelected = false
                datas.add(data)
            }


            adapter = BookShelfEditorAdapter(this, datas)
            adapter!!.setItemClikListener(object : BookShelfEditorAdapter.ItemClikListen{
                override fun onItemSelected(position: Int) {
                    // Positions are appended in click order. Ticking rows 2 and then 0 gives [2,
                    // 0], and the title shows 2.
                    selectedList.add(position)
                    changeTitle(selectedList.size)
                    // The all icon switches to selected only when the ticked count reaches the row
                    // count, for example 3 of 3.
                    if(selectedList.size == datas.size) {
                        findViewById<TextView>(R.id.ac_book_shelf_editor_all)
                                .setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.icon_selected), null, null, null)
                    }
                }

                override fun onItemCancelSelected(position: Int) {
                    // remove(Int) on a MutableList<Int> removes the first element equal to
                    // position, not the entry at that index. So unticking row 2 in [2, 0] leaves
                    // [0].
                    selectedList.remove(position)
                    changeTitle(selectedList.size)
                    // Any untick means not every row is ticked, so the icon always goes back to
                    // grey.
                    findViewById<TextView>(R.id.ac_book_shelf_editor_all)
                            .setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.icon_selected_no_gray), null, null, null)
                }

                // Fired by removeBook once the selected books have been removed, which closes the
                // editor.
                override fun onClearFinish() {
                    finish()
                }

            })
            findViewById<RecyclerView>(R.id.ac_book_shelf_editor_list).layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.ac_book_shelf_editor_list).adapter = adapter
        }
    }

    override fun onClick(v: View?) {
        when(v!!.id) {
            R.id.ac_book_shelf_editor_back -> finish()
            R.id.ac_book_shelf_editor_cancel -> finish()
            R.id.ac_book_shelf_editor_all -> {
                // With nothing loaded there is nothing to toggle, and adapter would be null.
                if(datas.isEmpty()) return
                // The button toggles. When every row is ticked, it clears them all; otherwise it
                // ticks them all.
                if(datas.size == selectedList.size) {
                    findViewById<TextView>(R.id.ac_book_shelf_editor_all)
                            .setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.icon_selected_no_gray), null, null, null)
                    selectedList.clear()
                    changeTitle(selectedList.size)
                    adapter!!.clearSelecteAll()
                } else {
                    findViewById<TextView>(R.id.ac_book_shelf_editor_all)
                            .setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.icon_selected), null, null, null)
                    // The list is rebuilt from scratch so positions that were already ticked are
                    // not duplicated. For 4 books the result is [0, 1, 2, 3].
                    selectedList.clear()
                    (0 until datas.size) .forEach {
                        selectedList.add(it)
                    }
                    changeTitle(selectedList.size)
                    adapter!!.selectedAll()
                }
            }
            R.id.ac_book_shelf_editor_delect -> {
                // Nothing ticked means nothing to delete. This also keeps adapter!! from running
                // when no books were loaded.
                if(selectedList.isEmpty()) return
                adapter!!.removeBook()
            }
        }
    }

    /**
     * Puts the count into the book_shelf_editor_title format string. For a size of 2, 2 replaces
     * its placeholder.
     */
    private fun changeTitle(size: Int) {
        findViewById<TextView>(R.id.ac_book_shelf_editor_title).text = String.format(resources.getString(R.string.book_shelf_editor_title), size)
    }

    override fun onPauses() {

    }

    override fun onDestorys() {

    }

    override fun onResumes() {
    }

    override fun getIntentBundle(intent: Intent) {
    }

}
