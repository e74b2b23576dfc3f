/*
 * Holds one chapter's book id, link, title and numeric id for the page loader.
 * BookManager.chapterKey turns the link, or the title when the link is empty, into the cache file
 * key. VMBookContentInfo sends chapterId as "zid" and the link to the server.
 */
package com.norvatix.snowjun.readviewlibrary.page;

/**
 * 页面加载器中的章节
 */
public class TxtChapter {

    //章节所属的小说(网络)
    private String bookId;
    //章节的链接(网络)
    private String link;
    //章节名(共用)
    private String title;
    //章节 id
    private long chapterId;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }
}
