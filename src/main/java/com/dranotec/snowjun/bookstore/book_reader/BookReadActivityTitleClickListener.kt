/*
 * Handles the reader's title bar taps: adding a bookmark, reporting an error, going back and
 * sharing. The bookmark takes its content, page, chapter and page total from activity fields that
 * the page change listener keeps current. Error reports and sharing both require a logged-in user,
 * meaning a user data id other than 0; otherwise they open LoginActivity instead.
 */
package com.dranotec.snowjun.bookstore.book_reader

import android.widget.Toast
import com.norvatix.snowjun.readviewlibrary.db.entity.BookmarkBean
import com.norvatix.snowjun.readviewlibrary.db.helper.BookmarkHelper
import com.dranotec.snowjun.bookstore.CommenTag
import com.dranotec.snowjun.bookstore.book_login.LoginActivity
import com.dranotec.snowjun.bookstore.book_views.CommenTitleView
import com.dranotec.snowjun.bookstore.book_views.ShareDialogManager

class BookReadActivityTitleClickListener(val activity:BookReadActivity) :CommenTitleView.TitleClikListen{

    override fun onRightSearchClik() {
        // The new bookmark's id is taken from activity.bookmarkLength.
        var bookmark = BookmarkBean()
        bookmark.id = activity.bookmarkLength
        bookmark.bookContent = activity.contentTag
        bookmark.bookId = activity.mCollBook!!._id
        bookmark.bookmarkPosition = activity.pagePostion
        bookmark.chapterPostion=activity.positionChapter
        bookmark.totoalPostion=activity.pageTotal
        // A non-null, non-empty result means a matching bookmark already exists. In that case only
        // a toast is shown and nothing is saved.
        if (null != BookmarkHelper.getsInstance(activity).findBookmark(bookmark)&&!BookmarkHelper.getsInstance(activity).findBookmark(bookmark).isEmpty()) {
            Toast.makeText(activity, "已加入书签", Toast.LENGTH_SHORT).show()
            return
        }
        BookmarkHelper.getsInstance(activity).saveBookmark(bookmark)
        Toast.makeText(activity, "加入书签", Toast.LENGTH_SHORT).show()
    }

    override fun onRightMoreClik() {
        if (CommenTag.getUserData(activity).id==0) {
            LoginActivity.goToLoginActivity(activity)
            return
        }
        // chapterId is 0 after errorChapters or emptyChapters, and in that case the tap silently
        // does nothing.
        if (activity.chapterId == 0L) {

            return
        }
        // The chapter title comes from mCollBook.bookChapters at positionChapter, so that index
        // must be valid.
        ErrorReportActivity.goToErrorReportActivity(activity,activity.mCollBook!!._id,activity.chapterId.toString(),activity.mCollBook!!.bookChapters[activity.positionChapter].title)
    }

    override fun onLeftIconClik() {
    activity. onBackPressed()

    }

    override fun onRightHomeClik() {
        if (CommenTag.getUserData(activity).id==0) {
            LoginActivity.goToLoginActivity(activity)
            return
        }
        ShareDialogManager.getInstances().showDialog(activity,activity,CommenTag.getBookShare(activity),object: ShareDialogManager.ShareListen {

            override fun shareSucceed() {
                // Only success is recorded, as the value 1; a failed share changes nothing.
                CommenTag.saveIsShared(activity.activityRef.get()!!,1)
            }

            override fun shareFail() {

            }

        })
    }
}
