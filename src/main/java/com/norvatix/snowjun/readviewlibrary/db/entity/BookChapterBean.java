/*
 * A greenDAO entity for one chapter of a book's table of contents, with an auto-increment key and
 * a unique index on bookId plus link, so one book cannot hold the same link twice. It is
 * Serializable, and isSelected, being transient as well as @Transient, reads false after
 * deserialization.
 */
package com.norvatix.snowjun.readviewlibrary.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;
import org.greenrobot.greendao.annotation.Transient;

import java.io.Serializable;

/* ***********************************************************
 * 描述 :  章节目录，一本书一组；同一本书的同一链接只存一条
 * ***********************************************************
 */
@Entity(indexes = {@Index(value = "bookId, link", unique = true)})
public class BookChapterBean implements Serializable {

    // Fixed so that serialized copies stay readable while the fields remain compatible.
    private static final long serialVersionUID = 56423411314L;

    // A null id lets greenDAO assign the next value on insert.
    @Id(autoincrement = true)
    private Long id;
    //所属的书籍
    private String bookId;
    private long chapterId;
    private String link;
    private String title;
    //0 免费，1 VIP
    private int isVip;
    // Read through both getUnreadble and isUnreadble, which return the same value.
    private boolean unreadble;

    //目录列表中是否选中，不存数据库
    @Transient
    private transient boolean isSelected;

    // Takes every persisted field; isSelected is left false.
    public BookChapterBean(Long id, String bookId, long chapterId, String link, String title,
                           int isVip, boolean unreadble) {
        this.id = id;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.link = link;
        this.title = title;
        this.isVip = isVip;
        this.unreadble = unreadble;
    }

    // Leaves id, bookId, link and title null, the numbers zero and both flags false.
    public BookChapterBean() {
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

    public long getChapterId() {
        return this.chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public String getLink() {
        return this.link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIsVip() {
        return this.isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public boolean getUnreadble() {
        return this.unreadble;
    }

    public boolean isUnreadble() {
        return this.unreadble;
    }

    public void setUnreadble(boolean unreadble) {
        this.unreadble = unreadble;
    }

    public boolean getIsSelected() {
        return this.isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
