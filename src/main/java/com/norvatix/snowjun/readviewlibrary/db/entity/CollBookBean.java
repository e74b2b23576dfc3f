/*
 * A greenDAO entity for a book kept on the device. Its key is the String _id, which is not
 * generated, so each row's id comes from the caller. It carries listing data such as title,
 * author, cover and chapter count, plus local flags and markers such as isUpdate, isCollection and
 * lastRead. The chapter list is held in memory only; as a transient field it also comes back null
 * after Java deserialization.
 */
package com.norvatix.snowjun.readviewlibrary.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

import java.io.Serializable;
import java.util.List;

/* ***********************************************************
 * 描述 :  本地保存的书籍（加入书架的，或只是打开过的）
 * ***********************************************************
 */
@Entity
public class CollBookBean implements Serializable {

    private static final long serialVersionUID = 56423411313L;

    /**
     * With no autoincrement on a String key, _id must be set before insert.
     */
    @Id
    private String _id;
    private String title;
    private String author;
    private String shortIntro;
    private String cover;
    private int latelyFollower;
    private double retentionRatio;
    private String updated;
    private int chaptersCount;
    private String lastChapter;
    private boolean isUpdate;
    private int oldBookId;
    private String lastRead;
    private boolean isCollection;
    private int resId;

    /**
     * 章节目录，不存数据库，也不随 Intent 传递
     */
    @Transient
    private transient List<BookChapterBean> bookChapters;

    /**
     * Takes the 15 persisted fields in declaration order; bookChapters is not among them and stays
     * null.
     */
    public CollBookBean(String _id, String title, String author, String shortIntro, String cover,
                        int latelyFollower, double retentionRatio, String updated, int chaptersCount,
                        String lastChapter, boolean isUpdate, int oldBookId, String lastRead,
                        boolean isCollection, int resId) {
        this._id = _id;
        this.title = title;
        this.author = author;
        this.shortIntro = shortIntro;
        this.cover = cover;
        this.latelyFollower = latelyFollower;
        this.retentionRatio = retentionRatio;
        this.updated = updated;
        this.chaptersCount = chaptersCount;
        this.lastChapter = lastChapter;
        this.isUpdate = isUpdate;
        this.oldBookId = oldBookId;
        this.lastRead = lastRead;
        this.isCollection = isCollection;
        this.resId = resId;
    }

    /**
     * Leaves every reference field, including _id and bookChapters, null, and the numbers and
     * flags zero or false.
     */
    public CollBookBean() {
    }

    public String get_id() {
        return this._id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return this.author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getShortIntro() {
        return this.shortIntro;
    }

    public void setShortIntro(String shortIntro) {
        this.shortIntro = shortIntro;
    }

    public String getCover() {
        return this.cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getLatelyFollower() {
        return this.latelyFollower;
    }

    public void setLatelyFollower(int latelyFollower) {
        this.latelyFollower = latelyFollower;
    }

    public double getRetentionRatio() {
        return this.retentionRatio;
    }

    public void setRetentionRatio(double retentionRatio) {
        this.retentionRatio = retentionRatio;
    }

    public String getUpdated() {
        return this.updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public int getChaptersCount() {
        return this.chaptersCount;
    }

    public void setChaptersCount(int chaptersCount) {
        this.chaptersCount = chaptersCount;
    }

    /**
     * 没有最新章节时返回空串
     */
    public String getLastChapter() {
        // Only this read maps null; the field itself still holds null.
        return this.lastChapter == null ? "" : this.lastChapter;
    }

    public void setLastChapter(String lastChapter) {
        this.lastChapter = lastChapter;
    }

    public boolean getIsUpdate() {
        return this.isUpdate;
    }

    public void setIsUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public int getOldBookId() {
        return this.oldBookId;
    }

    public void setOldBookId(int oldBookId) {
        this.oldBookId = oldBookId;
    }

    public String getLastRead() {
        return this.lastRead;
    }

    public void setLastRead(String lastRead) {
        this.lastRead = lastRead;
    }

    public boolean getIsCollection() {
        return this.isCollection;
    }

    public void setIsCollection(boolean isCollection) {
        this.isCollection = isCollection;
    }

    public int getResId() {
        return this.resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    /**
     * Returns the list last set, or null before any set and after deserialization.
     */
    public List<BookChapterBean> getBookChapters() {
        return this.bookChapters;
    }

    /**
     * Stores the given reference, so later changes to that list show through the getter.
     */
    public void setBookChapters(List<BookChapterBean> bookChapters) {
        this.bookChapters = bookChapters;
    }
}
