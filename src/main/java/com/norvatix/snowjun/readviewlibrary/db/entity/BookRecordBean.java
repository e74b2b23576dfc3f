/*
 * A greenDAO entity holding where reading of one book stopped: chapter, page and time, under an
 * auto-increment key. The bookId index is not unique, so it does not stop several rows for the
 * same book.
 */
package com.norvatix.snowjun.readviewlibrary.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;

/* ***********************************************************
 * 描述 :  阅读记录：某本书最后读到的章节和页
 * ***********************************************************
 */
@Entity
public class BookRecordBean {

    @Id(autoincrement = true)
    private Long id;
    //所属的书籍
    @Index
    private String bookId;
    //阅读到了第几章
    private int chapter;
    //当前的页码
    private int pagePos;
    //记录时间
    private long time;

    /**
     * A null id lets greenDAO assign one on insert.
     */
    public BookRecordBean(Long id, String bookId, int chapter, int pagePos, long time) {
        this.id = id;
        this.bookId = bookId;
        this.chapter = chapter;
        this.pagePos = pagePos;
        this.time = time;
    }

    /**
     * Leaves id and bookId null and chapter, page and time zero.
     */
    public BookRecordBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBookId() {
        return this.bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getChapter() {
        return this.chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public int getPagePos() {
        return this.pagePos;
    }

    public void setPagePos(int pagePos) {
        this.pagePos = pagePos;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
