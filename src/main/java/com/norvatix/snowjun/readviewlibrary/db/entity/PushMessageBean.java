/*
 * Holds one push message as a greenDAO entity, stored through PushMessageBeanDao, which DaoMaster
 * registers and creates a table for. Every field is plain state reached through a getter and
 * setter pair, and the class has no logic of its own.
 */
package com.norvatix.snowjun.readviewlibrary.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/* ***********************************************************
 * 描述 :  推送消息
 * ***********************************************************
 */
@Entity
public class PushMessageBean {

    /**
     * Boxed Long so that null can mean "not inserted yet"; with autoincrement the database assigns
     * the next key on insert.
     */
    @Id(autoincrement = true)
    private Long _id;
    private String messageId;
    /**
     * Primitive, so a new message starts as false (unread) until setIsRead(true) is called.
     */
    private boolean isRead;
    //"-1" 表示不是书籍，打开 url
    private String bookId;
    private String title;
    private String content;
    private String url;
    private String time;

    /**
     * Takes every field in declaration order, including the key, so a row can be rebuilt in one
     * call; pass null for _id to let the database assign the key.
     */
    public PushMessageBean(Long _id, String messageId, boolean isRead, String bookId, String title,
                           String content, String url, String time) {
        this._id = _id;
        this.messageId = messageId;
        this.isRead = isRead;
        this.bookId = bookId;
        this.title = title;
        this.content = content;
        this.url = url;
        this.time = time;
    }

    public PushMessageBean() {
    }

    public Long get_id() {
        return this._id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getMessageId() {
        return this.messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public boolean getIsRead() {
        return this.isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public String getBookId() {
        return this.bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
