/*
 * Takes a fetched chapter catalog and turns it into the reader activity's chapter list, then
 * drives the page loader from the result. bookChapters converts each catalog entry into a
 * BookChapterBean, replaces activity.bookChapterList and gives it to mCollBook before calling
 * openBook. Collected books also pass the list to the page loader and save it to the database
 * asynchronously. finishChapters opens chapter 0 while the loader is still loading. errorChapters
 * and emptyChapters reset chapterId to 0 and move the loader into its error or empty state. Every
 * callback except the two no-op loading hooks dereferences mPageLoader with !!, so the activity
 * must create it before any of them runs.
 */
package com.dranotec.snowjun.bookstore.book_reader

import android.support.v7.widget.RecyclerView
import com.norvatix.snowjun.readviewlibrary.db.entity.BookChapterBean
import com.norvatix.snowjun.readviewlibrary.db.helper.BookChapterHelper
import com.norvatix.snowjun.readviewlibrary.imp.IBookChapters
import com.norvatix.snowjun.readviewlibrary.model.BookChaptersBean
import com.norvatix.snowjun.readviewlibrary.page.PageLoader
import com.norvatix.snowjun.readviewlibrary.page.PageView
import com.dranotec.snowjun.bookstore.R

class BookReadActivityBookChaptersListener (val activity:BookReadActivity):IBookChapters{
    override fun showLoading() {

    }

    override fun stopLoading() {

    }

    override fun finishChapters() {
        // The first chapter opens only when pageStatus is STATUS_LOADING. Posting to the PageView defers
        // openChapter(0) until the view's message queue runs it.
        if (activity.mPageLoader!!.pageStatus == PageLoader.STATUS_LOADING) {
            activity.findViewById<PageView>(R.id.activity_book_read_page).post({
                //设置当前加载的章节
                activity.mPageLoader!!.openChapter(0)

            })
        }
    }

    override
    fun bookChapters(bookChaptersBean: BookChaptersBean?) {
        // The catalog RecyclerView receives the raw catalog chapters before conversion; a null
        // argument throws at bookChaptersBean!! here, before the old list is cleared.
        activity.readModel!!.setCatalogAndBookmarkData(activity.findViewById<RecyclerView>(R.id.view_book_catalog_catalog_recycler), activity.position, bookChaptersBean!!.chapters)
        // Clearing before rebuilding keeps a second delivery from appending duplicate chapters.
        activity.bookChapterList.clear()
        for (chapter in bookChaptersBean.chapters) {
            val bookChapterBean = BookChapterBean()
            bookChapterBean.bookId = bookChaptersBean.bookid
            // 章节 id 取自链接中 zid= 之后、下一个 & 之前的部分（zid 在末尾时取到结尾）
            bookChapterBean.chapterId=chapter.link.substringAfter("zid=").substringBefore("&").toLong()
            bookChapterBean.link = chapter.link
            bookChapterBean.title = chapter.title
            bookChapterBean.isVip = chapter.isVip
            bookChapterBean.unreadble=chapter.isRead
            activity.bookChapterList.add(bookChapterBean)
        }
        activity.totalChapter = activity.bookChapterList.size
        activity.mCollBook!!.setBookChapters(activity.bookChapterList)
        // Uncollected books reach the loader only through mCollBook in openBook, and they are not
        // persisted.
        if (activity.isCollected) {
            activity.mPageLoader!!.setChapterList(activity.bookChapterList)
            BookChapterHelper.getsInstance(activity.activityRef.get()).saveBookChaptersWithAsync(activity.bookChapterList)
        }
        activity.mPageLoader!!.openBook(activity.mCollBook)
    }

    override fun errorChapters() {
        activity.chapterId=0
        activity.mPageLoader!!.chapterError()
    }

    override fun emptyChapters() {

        // The empty status is set before drawing so the page view shows the empty-catalog state.
        activity.mPageLoader!!.setStatus(PageLoader.STATUS_CATEGORY_EMPTY)
        activity.findViewById<PageView>(R.id.activity_book_read_page).drawCurPage(false)
        activity.isBuy=true
        activity.isEmpty=true
        activity.chapterId=0
        activity.activityRef.get()!!.let{
            // This reads the title at positionChapter, so that index must lie inside
            // bookChapterList.
            BuyChapterActivity.goToBuyChapterActivity(it,activity.mCollBook!!.title!!,(activity.bookChapterList[activity.positionChapter]).title)
        }
        activity.findViewById<PageView>(R.id.activity_book_read_page).drawCurPage(false)

    }
}
