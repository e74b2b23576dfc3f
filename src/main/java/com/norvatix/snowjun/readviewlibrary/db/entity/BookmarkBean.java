/*
 * A greenDAO entity for one bookmark: the text at the mark, its book, chapter and page, and that
 * chapter's page count.
 */
package com.norvatix.snowjun.readviewlibrary.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/* ***********************************************************
 * 描述 :  书签
 * ***********************************************************
 */
@Entity
public class BookmarkBean {

    /**
     * The persisted key, read through get_id and set_id; getId and setId reach the int field below
     * instead.
     */
    @Id(autoincrement = true)
    private Long _id;
    //书签编号，不唯一；每条书签由 _id 区分
    private int id;
    //书签处的文字
    private String bookContent;
    //所属的书籍
    private String bookId;
    //章节内的页码
    private int bookmarkPosition;
    //章节位置
    private int chapterPostion;
    //该章总页数
    private int totoalPostion;

    /**
     * Arguments follow the field order: key, number, text, book, page, chapter, page count; the
     * last three ints are easy to swap, e.g. page and chapter.
     */
    public BookmarkBean(Long _id, int id, String bookContent, String bookId, int bookmarkPosition,
                        int chapterPostion, int totoalPostion) {
        this._id = _id;
        this.id = id;
        this.bookContent = bookContent;
        this.bookId = bookId;
        this.bookmarkPosition = bookmarkPosition;
        this.chapterPostion = chapterPostion;
        this.totoalPostion = totoalPostion;
    }

    /**
     * Leaves _id, bookContent and bookId null and the int fields zero.
     */
    public BookmarkBean() {
    }

    public Long get_id() {
        return this._id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBookContent() {
        return this.bookContent;
    }

    public void setBookContent(String bookContent) {
        this.bookContent = bookContent;
    }

    public String getBookId() {
        return this.bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getBookmarkPosition() {
        return this.bookmarkPosition;
    }

    public void setBookmarkPosition(int bookmarkPosition) {
        this.bookmarkPosition = bookmarkPosition;
    }

    public int getChapterPostion() {
        return this.chapterPostion;
    }

    public void setChapterPostion(int chapterPostion) {
        this.chapterPostion = chapterPostion;
    }

    public int getTotoalPostion() {
        return this.totoalPostion;
    }

    public void setTotoalPostion(int totoalPostion) {
        this.totoalPostion = totoalPostion;
    }
}
