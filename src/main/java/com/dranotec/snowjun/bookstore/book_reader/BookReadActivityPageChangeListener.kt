/*
 * Relays page loader events to the reader activity's fields, its progress SeekBar and its content
 * requests. onPageCountChange stores pageTotal and rescales the SeekBar. onPageChange uses that
 * pageTotal to restore a saved bookmark once; otherwise it syncs progress and records the current
 * page content and position for bookmarking. onLoadChapter requests chapter content through
 * mVmContentInfo and keeps the chapter list, which onPageErrorClik reuses to retry. onPageError
 * shows a toast and finishes the activity only the first time, guarded by isShow.
 */
package com.dranotec.snowjun.bookstore.book_reader

import android.widget.SeekBar
import android.widget.Toast
import com.norvatix.snowjun.readviewlibrary.page.PageLoader
import com.norvatix.snowjun.readviewlibrary.page.PageView
import com.norvatix.snowjun.readviewlibrary.page.TxtChapter
import com.dranotec.snowjun.bookstore.CommenTag
import com.dranotec.snowjun.bookstore.R

class BookReadActivityPageChangeListener(val activity:BookReadActivity) :PageLoader.OnPageChangeListener{
    override fun onPageChange(pos: Int,isEmpty: Boolean,content: String) {
                // 按书签记录的页数比例换算到当前总页数
                if(activity.bookmarkPageTotal!=0&&activity.bookmarkPagePosition!=0&&activity.bookmarkPagePosition!=pos) {
                   // Worked example: a bookmark at page 3 of 10 with pageTotal 15 gives 4.5, which
                   // the branches below round down to 4. The same bookmark with pageTotal 12 gives
                   // 3.6, which rounds up to 4.
                   val position=(activity.bookmarkPagePosition.toDouble()*activity.pageTotal/activity.bookmarkPageTotal)
            // Zeroing bookmarkPageTotal before posting makes the next onPageChange fail the first
            // check and take the normal path, so the restore runs only once.
            activity.bookmarkPageTotal=0

                    // Whole values and fractions up to .5 both open position.toInt(); only
                    // fractions above .5 round up.
                    if (position%1.0==0.0) {
                        activity.findViewById<PageView>(R.id.activity_book_read_page).post({
                            activity.mPageLoader!!.openChapter(position.toInt())
                        })

                    } else if (position-position.toInt()<=0.5) {
                        activity.findViewById<PageView>(R.id.activity_book_read_page).post({
                            activity.mPageLoader!!.openChapter(position.toInt())
                        })
                    } else {
                        activity.findViewById<PageView>(R.id.activity_book_read_page).post({
                            activity.mPageLoader!!.openChapter(position.toInt()+1)
                        })
                    }

                    // Returning here skips the progress, content and ad updates for the page that
                    // triggered the jump.
                    return
                }
        activity.findViewById<SeekBar>(R.id.activity_book_read_progress).post({
            activity.findViewById<SeekBar>(R.id.activity_book_read_progress).progress = pos
        })
        activity.contentTag=content
                        activity.pagePostion=pos
                // Both bookmark fields are cleared after any normal page change, so a pending
                // restore is dropped once the reader moves without it.
                activity.bookmarkPageTotal=0
                activity.bookmarkPagePosition=0
        // The image ad is shown exactly when the page is empty and hidden otherwise.
        if(isEmpty){
            activity.showImageAd( true)
        }else
            activity.showImageAd( false)
    }

    override fun onLoadChapter(chapters: List<TxtChapter>, pos: Int) {

        activity.mVmContentInfo!!.loadContent(activity.mCollBook!!._id, activity.mCollBook!!.oldBookId,
                chapters, CommenTag.getUserData(activity).id)
        // Stored so onPageErrorClik can request the same chapters again.
        activity.chapter = chapters
        // The progress bar is disabled when pageStatus is STATUS_LOADING or STATUS_ERROR and is otherwise left as it is.
        // Progress is reset to 0 in every case.
        if (activity.mPageLoader!!.pageStatus != PageLoader.STATUS_LOADING) {
            if (activity.mPageLoader!!.pageStatus == PageLoader.STATUS_ERROR) {
                activity.findViewById<SeekBar>(R.id.activity_book_read_progress).setEnabled(false)
            }
        } else {
            activity.findViewById<SeekBar>(R.id.activity_book_read_progress).setEnabled(false)
        }
activity.findViewById<SeekBar>(R.id.activity_book_read_progress).progress=0
    }

    override fun onCategoryFinish(chapters: List<TxtChapter>) {
        activity.readModel!!.setCatalogPosition(0)
        // A position of -1 leaves the reader on the chapter the loader chose.
        if (activity.position!=-1) {
            activity.mPageLoader!!.skipToChapter(activity.position)
        }
    }

    override fun onChapterChange(pos: Int) {

        // positionChapter is later read when saving bookmarks, filing error reports and opening
        // the purchase screen.
        activity.positionChapter=pos

        activity.readModel!!.setCatalogPosition(pos)
        activity.getChapterId(pos)
        activity.showTag(pos)
    }

    override fun onLoadPreChapter(pos: Int) {

        if (pos!=-1) {
            activity.mPageLoader!!.skipToChapter(pos)
        }

    }
    override fun onPageErrorClik() {
        var oldBookId = activity.mCollBook!!.oldBookId
        // An oldBookId of 0 falls back to the book's own _id, so a book with _id 42 and no old id
        // retries with 42.
        if (oldBookId==0) {
            oldBookId=activity.mCollBook!!._id.toInt()
        }
        activity.mVmContentInfo!!.loadContent(activity.mCollBook!!._id, oldBookId,
                activity.chapter, CommenTag.getUserData(activity).id)
    }

    override fun onPageError() {
        if (activity.isShow) {
            return
        }
        Toast.makeText(activity,"数据异常，请重试！！",Toast.LENGTH_SHORT).show()
        activity.isShow=true

        activity.finish()
    }

    override fun onPageCountChange(count: Int) {
        activity.pageTotal=count
        activity.findViewById<SeekBar>(R.id.activity_book_read_progress).setEnabled(true)
        // Progress uses 0-based page indexes that match pos, so 20 pages give a range of 0..19.
        activity.findViewById<SeekBar>(R.id.activity_book_read_progress).setMax(count-1)
        activity.findViewById<SeekBar>(R.id.activity_book_read_progress).setProgress(0)
    }

}
