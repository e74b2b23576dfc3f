/*
 * Binds the header row of a book detail list: cover, title, author, coloured type, status, source
 * and chapter labels, an HTML description and a strip of related books. setData must run before
 * any tap, because it stores the context and data and resolves mCollBookBean. That is either the
 * stored record for the book id or a fresh unsaved one built by createCollBook. Taps on the add,
 * total and edit views go through onClick. Read and last-read taps are lambdas set again on each
 * bind. All of them either save the record to the shelf through CollBookHelper or open the reader,
 * catalog or comment screen with it.
 */
package com.dranotec.snowjun.bookstore.book_store.first_version.book_details

import android.content.Context
import android.os.Build
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.norvatix.snowjun.expandableviewlibrary.ExpandableTextView
import com.norvatix.snowjun.readviewlibrary.db.entity.CollBookBean
import com.norvatix.snowjun.readviewlibrary.db.helper.CollBookHelper
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_data.book_detail.BookDetailTitleData
import com.dranotec.snowjun.bookstore.book_reader.BookReadActivity
import com.dranotec.snowjun.bookstore.book_store.first_version.book_details.book_catalog.BookCatalogActivity
import com.dranotec.snowjun.bookstore.book_utils.RadiusTransformation

/**
 * The holder keeps the last bound context, data and record so that click handlers, which run
 * later, act on the row's current book.
 */
class DetailTitleHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
    private val icon = view.findViewById<ImageView>(R.id.item_book_detail_title_icon)
    private val name = view.findViewById<TextView>(R.id.item_book_detail_title_name)
    private val author = view.findViewById<TextView>(R.id.item_book_detail_title_author)
    private val type = view.findViewById<TextView>(R.id.item_book_detail_title_type)
    private val status = view.findViewById<TextView>(R.id.item_book_detail_title_status)
    private val lastRead = view.findViewById<TextView>(R.id.item_book_detail_title_last_read)
    private val from = view.findViewById<TextView>(R.id.item_book_detail_title_from)
    private val add = view.findViewById<TextView>(R.id.item_book_detail_title_add)
    private val read = view.findViewById<TextView>(R.id.item_book_detail_title_read)
    private val des = view.findViewById<ExpandableTextView>(R.id.item_book_detail_title_expandable)
    private val total = view.findViewById<TextView>(R.id.item_book_detail_title_total)
    private val news = view.findViewById<TextView>(R.id.item_book_detail_title_new)
    private val bookList = view.findViewById<LinearLayout>(R.id.item_book_detail_title_book_list)
    private val edit = view.findViewById<TextView>(R.id.item_book_detail_title_book_edit)
    val TAG = DetailTitleHolder::class.java.simpleName
    /**
     * Stays null until the end of setData; the lambdas and onClick dereference it with !!, so a
     * tap before the first bind throws.
     */
    private var mCollBookBean: CollBookBean? = null
    /**
     * Starts from the caller's flag in setData and becomes true after a successful add, so a later
     * last-read tap passes true to the reader.
     */
    private var isCollected = false
    private var ctx: Context? = null
    private var data: BookDetailTitleData? = null

    /**
     * Only these three views use onClick; read and lastRead get their listeners inside setData.
     */
    init {
        add.setOnClickListener(this)
        total.setOnClickListener(this)
        edit.setOnClickListener(this)
    }

    fun setData(ctx: Context, data: BookDetailTitleData, isCollection: Boolean) {
        this.ctx = ctx
        this.data = data
        this.isCollected = isCollection
        // Cover and related-book icons both go through RadiusTransformation, built from the
        // current context.
        Glide.with(ctx).load(data.icon)
                .apply(RequestOptions.bitmapTransform(RadiusTransformation(ctx)))
                .into(icon)
        name.text = data.name
        author.text = data.author
        val typeTitle = ctx.resources.getString(R.string.book_detail_type)
        val typeStr = String.format(typeTitle, data.type)
        val typeSpan = SpannableStringBuilder(typeStr)
        // colour the value that follows the fixed-length label
        typeSpan.setSpan(ForegroundColorSpan(ctx.resources.getColor(R.color.color_2cb479)),
                7, typeStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        type.text = typeSpan

        // An empty status hides the view. Otherwise the string must parse as an Int, or toInt
        // throws NumberFormatException.
        if (data.status.isEmpty()) {
            status.visibility = View.GONE
        } else {
            // Code 0 and code 1 each map to a fixed label. Any other number formats an empty value
            // after the label.
            val statusStr = when (data.status.toInt()) {
                0 -> "连载中"
                1 -> "已完结"
                else -> ""
            }
            val statusTitle = ctx.resources.getString(R.string.book_detail_status)
            val statusFormat = String.format(statusTitle, statusStr)
            val statusSpan = SpannableStringBuilder(statusFormat)
            // The same offset 7 as the type line is used, so the colour starts after the first
            // seven characters of the formatted status resource.
            statusSpan.setSpan(ForegroundColorSpan(ctx.resources.getColor(R.color.color_2cb479)),
                    7, statusFormat.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            status.text = statusSpan
        }

        if (data.sourceName.isEmpty()) {
            from.visibility = View.GONE
        } else {
            val fromTitle = ctx.resources.getString(R.string.book_detail_from)
            val fromStr = String.format(fromTitle, data.sourceName)
            val fromSpan = SpannableStringBuilder(fromStr)
            // The source label is coloured from offset 4, so the resource prefix is assumed to be
            // four characters long.
            fromSpan.setSpan(ForegroundColorSpan(ctx.resources.getColor(R.color.color_2cb479)),
                    4, fromStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            from.text = fromSpan
        }


        // The stored record is looked up only when the caller says the book is collected. Its
        // lastChapter, if non-empty, fills and shows the last-read line; otherwise that view is
        // left as it was.
        if (isCollected) {
            val book = CollBookHelper.getsInstance(ctx).findBookById(data.id)
            val lastChapter = book.lastChapter
            if (lastChapter != null && lastChapter.isNotEmpty()) {
                lastRead.visibility = View.VISIBLE
                val lastReadTitle = ctx.resources.getString(R.string.book_detail_last_read)
                val lastReadStr = String.format(lastReadTitle, lastChapter)
                lastRead.text = lastReadStr
            }
        }


        // This reuses the isCollected value captured when the tap happens, which onClick may
        // already have set to true.
        lastRead.setOnClickListener {
            BookReadActivity.goToBookReadActivity(ctx, mCollBookBean!!, isCollected)

        }
        read.setOnClickListener {
            // Collection state is read from the database at tap time rather than from isCollected,
            // so an add made elsewhere is still respected.
            if (!CollBookHelper.getsInstance(ctx).findBookIsCollectionById(mCollBookBean!!._id)) {
                BookReadActivity.goToBookReadActivity(ctx, mCollBookBean!!, false)
            } else {
                BookReadActivity.goToBookReadActivity(ctx, mCollBookBean!!, true)
            }
        }
        // API 24 and later need the flag form of fromHtml; older releases only have the
        // single-argument form.
        val html = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(data.des, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(data.des)
        }
        des.text = html


        val totalTitle = ctx.resources.getString(R.string.book_detail_total)
        val totalStr = String.format(totalTitle, data.total)
        val totalSpan = SpannableStringBuilder(totalStr)
        // Two spans split the chapter-count line: characters 0 to 4 take one colour, and 6 to the
        // end take another. Character 5 keeps the view's default colour, so in a twelve-character
        // string the split is 0–4 and 6–11.
        totalSpan.setSpan(ForegroundColorSpan(ctx.resources.getColor(R.color.color_2cb479)),
                0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        totalSpan.setSpan(ForegroundColorSpan(ctx.resources.getColor(R.color.color_666666)),
                6, totalStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        total.text = totalSpan

        val newTitle = ctx.resources.getString(R.string.book_detail_new)
        val newStr = String.format(newTitle, data.news)
        val newSpan = SpannableStringBuilder(newStr)
        // Unlike the total line, the second span starts exactly at 5, so the whole string is
        // coloured with no gap.
        newSpan.setSpan(ForegroundColorSpan(ctx.resources.getColor(R.color.color_3c3b41)),
                0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        newSpan.setSpan(ForegroundColorSpan(ctx.resources.getColor(R.color.color_999999)),
                5, newStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        news.text = newSpan


        // The list must be non-null. Each entry becomes a cover and name view, and tapping it
        // opens that book's detail. A rebound row first drops the views of its previous binding.
        bookList.removeAllViews()
        data.list!!.forEach {
            val view = LayoutInflater.from(ctx).inflate(R.layout.item_shelf_recycler, null)
            val bookIcon = view.findViewById<ImageView>(R.id.item_shelf_recycler_icon)
            val bookNameView = view.findViewById<TextView>(R.id.item_shelf_recycler_name)
            Glide.with(ctx).load(it.bookIconUrl)
                    .apply(RequestOptions.bitmapTransform(RadiusTransformation(ctx)))
                    .into(bookIcon)
            bookNameView.text = it.bookName
            bookList.addView(view)
            // The lambda keeps the loop's `it`, so each view opens the detail of its own book id
            // rather than the last one.
            view.setOnClickListener { _ ->
                BookDetailActivity.goToBookDetailActivity(ctx, it.bookId)
            }
        }
        // Resolved last, after the views are filled. A book with no stored record gets a new
        // in-memory record, which the add tap can later persist.
        mCollBookBean = CollBookHelper.getsInstance(ctx).findBookById(data.id)
        if (mCollBookBean == null) {
            mCollBookBean = createCollBook(data)
        }
    }

    /**
     * Builds an unsaved record from the detail data with fixed defaults: isCollection false,
     * lastChapter and updated empty, retentionRatio 1.0, latelyFollower 15. It reaches the
     * database only through the add tap in onClick.
     */
    private fun createCollBook(data: BookDetailTitleData): CollBookBean {
        val bean = CollBookBean()
        bean._id = data.id
        bean.title = data.name
        bean.author = data.author
        bean.shortIntro = data.des
        bean.cover = data.icon
        bean.latelyFollower = 15
        bean.retentionRatio = 1.0
        bean.updated = ""
        bean.chaptersCount = data.total
        bean.lastChapter = ""
        bean.oldBookId = data.oldBookId
        bean.isCollection = false
        bean.resId = data.source
        return bean
    }

    /**
     * Any click from an unknown view id falls through the when and does nothing.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.item_book_detail_title_add -> {
                // Collection is checked by the data id in the database. A book already on the
                // shelf only gets an informational toast, and nothing is saved again.
                if (!CollBookHelper.getsInstance(ctx).findBookIsCollectionById(data!!.id)) {
                    if (mCollBookBean == null) {
                        Toast.makeText(ctx, "加入书架失败，请刷新后重新操作", Toast.LENGTH_SHORT).show()
                        return
                    }
                    // The flag is set on the same in-memory record that the read and last-read
                    // taps pass on, so later taps send the collected version.
                    mCollBookBean!!.isCollection = true
                    CollBookHelper.getsInstance(ctx).saveBook(mCollBookBean)
                    isCollected = true
                    Toast.makeText(ctx, "已加入书架", Toast.LENGTH_SHORT).show()
                } else {
                    if (ctx != null) {
                        Toast.makeText(ctx, "已在书架中", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            R.id.item_book_detail_title_total -> {
                // Opens the catalog with the resolved record; this depends on setData having run,
                // or the !! calls throw.
                BookCatalogActivity.goToBookCatalogActivity(ctx!!, data!!.id,
                        mCollBookBean!!)
            }
            R.id.item_book_detail_title_book_edit -> {
                BookCommentEditActivity.goToBookCommentEditActivity(ctx!!)
            }
        }
    }
}
