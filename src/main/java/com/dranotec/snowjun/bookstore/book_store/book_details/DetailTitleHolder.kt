/*
 * Binds the header row of a book detail list from a BookDetailTitleData: it fills the cover, name,
 * coloured type, status, chapter-count and latest-chapter labels, an HTML description and a row of
 * related books. setData stores the context and data and resolves a CollBookBean, either from
 * CollBookHelper by id or built locally. The click handler reads those stored fields, so setData
 * must run before any click, or the !! operators throw. The add button saves the bean through
 * VMBookDetailInfo and posts an RxBus event, while read and catalog pass the bean on to other
 * activities.
 */
package com.dranotec.snowjun.bookstore.book_store.book_details

import android.content.Context
import android.os.Build
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.bumptech.glide.Glide
import com.norvatix.snowjun.expandableviewlibrary.ExpandableTextView
import com.norvatix.snowjun.readviewlibrary.db.entity.CollBookBean
import com.norvatix.snowjun.readviewlibrary.db.helper.CollBookHelper
import com.norvatix.snowjun.readviewlibrary.imp.IBookDetail
import com.norvatix.snowjun.readviewlibrary.model.BookBean
import com.norvatix.snowjun.readviewlibrary.view_model.VMBookDetailInfo
import com.dranotec.snowjun.bookstore.CommenTag
import com.dranotec.snowjun.bookstore.R
import com.dranotec.snowjun.bookstore.book_data.ShelfBookData
import com.dranotec.snowjun.bookstore.book_data.book_detail.BookDetailTitleData
import com.dranotec.snowjun.bookstore.book_reader.BookReadActivity
import com.dranotec.snowjun.bookstore.book_store.book_details.book_catalog.BookCatalogActivity
import com.dranotec.snowjun.bookstore.book_utils.RxBus

class DetailTitleHolder(view:View):RecyclerView.ViewHolder(view){

    /**
     * The three fields below stay null until setData; onClik relies on them being filled.
     */
    private var ctx:Context?=null
    private var data:BookDetailTitleData?=null
    private var mCollBookBean: CollBookBean?=null
    val TAG:String=DetailTitleHolder::class.java.simpleName

    @BindView(R.id.item_book_detail_title_icon)
    lateinit var icon:ImageView
    @BindView(R.id.item_book_detail_title_name)
    lateinit var name:TextView
    @BindView(R.id.item_book_detail_title_type)
    lateinit var type:TextView
    @BindView(R.id.item_book_detail_title_total)
    lateinit var total:TextView
    @BindView(R.id.item_book_detail_title_new)
    lateinit var news:TextView
    @BindView(R.id.item_book_detail_title_status)
    lateinit var status:TextView
    @BindView(R.id.item_book_detail_title_expandable)
    lateinit var expandableTextView:ExpandableTextView

    @BindView(R.id.item_book_detail_title_add)
    lateinit var add:TextView
    @BindView(R.id.item_book_detail_title_read)
    lateinit var read:TextView
    @BindView(R.id.item_book_detail_title_book_edit)
    lateinit var edit:TextView

    @BindView(R.id.item_book_detail_title_book_list)
    lateinit var bookList:LinearLayout

    init{
        // Must run before any @BindView field is read, since lateinit fields throw until bound.
        ButterKnife.bind(this,view)
    }

    fun setData(ctx:Context,data:BookDetailTitleData){
        this.ctx=ctx
        this.data=data
        Glide.with(ctx).load(data.icon)
                .into(icon)
        name.text=data.name
        val typeStr:String=String.format(ctx.getResources().getString(R.string.book_detail_type),data.type)
        val typeBuilder=SpannableStringBuilder(typeStr)
        // Only characters from index 3 onward are coloured, so the formatted text must be at least
        // three characters long or setSpan throws.
        typeBuilder.setSpan(ForegroundColorSpan(ctx.resources.getColor(R.color.color_2cb479)),3,typeStr.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        type.text=typeBuilder

        if (data.status.isEmpty()){
            status.visibility=View.GONE
        }else{
            var statusStr:String=""
            // toInt throws NumberFormatException on non-numeric text; values 0 and 1 pick one of
            // two fixed labels, and any other number leaves the label empty.
            when(data.status.toInt()){
                0->statusStr="连载中"
                1->statusStr="已完结"
            }
            val statusRes=String.format(ctx.resources.getString(R.string.book_detail_status),statusStr)
            val statusBuilder=SpannableStringBuilder(statusRes)
            statusBuilder.setSpan(ForegroundColorSpan(ctx.resources.getColor(R.color.color_2cb479)),3,statusRes.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            status.text=statusBuilder
        }

        // The two-argument fromHtml exists only from API 24 (N); older devices fall back to the
        // one-argument form.
        expandableTextView.text=if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) Html.fromHtml(data.des,Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(data.des)

        val totalStr=String.format(ctx.resources.getString(R.string.book_detail_total),data.total)
        val totalBuilder=SpannableStringBuilder(totalStr)
        // Index 5 falls in neither span and keeps the default colour; for a 12-character string,
        // 0–4 get the first colour, 5 stays plain and 6–11 get the second. The string must be at
        // least six characters long or this throws.
        totalBuilder.setSpan(ForegroundColorSpan(ctx.resources.getColor(R.color.color_2cb479)),0,5,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        totalBuilder.setSpan(ForegroundColorSpan(ctx.resources.getColor(R.color.color_666666)),6,totalStr.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        total.text=totalBuilder


        val newStr=String.format(ctx.resources.getString(R.string.book_detail_new),data.news)
        val newBuilder=SpannableStringBuilder(newStr)
        // Unlike the total label, these two spans meet at index 5, so every character gets a
        // colour.
        newBuilder.setSpan(ForegroundColorSpan(ctx.resources.getColor(R.color.color_3c3b41)),0,5,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        newBuilder.setSpan(ForegroundColorSpan(ctx.resources.getColor(R.color.color_999999)),5,newStr.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        news.text=newBuilder

        // Throws if list is null. Inside the lambda, data is the row's ShelfBookData, which
        // shadows the title data. A rebound row first drops the views of its previous binding.
        bookList.removeAllViews()
        data.list!!.forEach { data:ShelfBookData->
            val view=LayoutInflater.from(ctx).inflate(R.layout.item_shelf_recycler,null)
            val icon=view.findViewById<ImageView>(R.id.item_shelf_icon)
            val name=view.findViewById<TextView>(R.id.item_shelf_name)
            Glide.with(ctx).load(data.bookIconUrl)
                    .into(icon)
            name.text=data.bookName
            bookList.addView(view)
            // The listener captures the row's ShelfBookData, so each item opens the detail page of
            // its own bookId.
            view.setOnClickListener(object:View.OnClickListener{
                override fun onClick(v: View?) {
                    BookDetailActivity.goToBookDetailActivity(ctx,data.bookId)
                }

            })
        }

        // After this block mCollBookBean is never null, so the read and catalog clicks can use it
        // once setData has run.
        mCollBookBean=CollBookHelper.getsInstance(ctx).findBookById(data.id)
        if (mCollBookBean==null){
            // The built bean is only held in memory here; it is saved only by the add click.
            mCollBookBean= createCollBook(data)
        }

    }

    /**
     * Copies the title data into a new CollBookBean, using the chapter total and latest-chapter
     * text as the count and last chapter, and fixed values for the author, follower count,
     * retention ratio and updated flag.
     */
    private fun createCollBook(data: BookDetailTitleData):CollBookBean {
        var bean= CollBookBean()
        bean._id=data.id
        bean.title=data.name
        bean.author=""
        bean.shortIntro=data.des
        bean.cover=data.icon
        bean.latelyFollower=15
        bean.retentionRatio=1.0
        bean.updated="false"
        bean.chaptersCount=data.total
        bean.lastChapter=data.news
        return bean
    }
    @OnClick(R.id.item_book_detail_title_add,
            R.id.item_book_detail_title_read,R.id.item_book_detail_title_book_edit,
            R.id.item_book_detail_title_total)
    /**
     * Dispatches on the clicked view's id; the total label also opens the catalog.
     */
    protected fun onClik(view:View){
        when(view.id){
            R.id.item_book_detail_title_add->{
                // Only addBookCallback does anything; the loading and book-info callbacks are left
                // empty.
                val mModel=VMBookDetailInfo(ctx,object:IBookDetail{
                    override fun showLoading() {
                    }

                    override fun stopLoading() {
                    }

                    override fun addBookCallback() {
                        Log.e("ddd","save")
                        // Notifies RxBus subscribers with RXBUS_ADD_SHELF_REFRESH once the book has been saved.
                        RxBus.getInstance().post(CommenTag.RXBUS_ADD_SHELF_REFRESH,"")
                    }

                    override fun getBookInfo(bookBean: BookBean?) {
                    }

                })
                // add the book only when it is not on the shelf yet
                if (mModel.findBookShelf(ctx,data!!.id)==null){
                    // The return skips the toast, so the message below appears only when the book
                    // is already on the shelf.
                    mModel.addBookShelf(ctx,mCollBookBean,CommenTag.getUserData(ctx!!).id)
                    return
                }
                Toast.makeText(ctx,"已在书架中",Toast.LENGTH_SHORT).show()
            }
            R.id.item_book_detail_title_book_edit->{
                BookCommentEditActivity.goToBookCommentEditActivity(ctx!!)
            }
            R.id.item_book_detail_title_read->{
                // Opens the reader with the resolved bean and a false flag.
                BookReadActivity.goToBookReadActivity(ctx!!,mCollBookBean!!,false)
            }
            R.id.item_book_detail_title_total->{
                // The catalog gets both the book id and the same bean used for reading.
                BookCatalogActivity.goToBookCatalogActivity(ctx!!,data!!.id,mCollBookBean!!)
            }


        }
    }
}
