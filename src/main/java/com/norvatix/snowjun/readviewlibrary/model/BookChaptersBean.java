/*
 * Holds one book's id and its ordered table of contents; each entry has a title, link, isVip
 * number and read flag, plus a selection flag kept only on the object.
 */
package com.norvatix.snowjun.readviewlibrary.model;

import java.util.List;

/**
 * 书籍目录
 */
public class BookChaptersBean {

    private String bookid;
    /**
     * May be null until setChapters is called.
     */
    private List<ChatpterBean> chapters;

    public String getBookid() {
        return bookid;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    public List<ChatpterBean> getChapters() {
        return chapters;
    }

    public void setChapters(List<ChatpterBean> chapters) {
        this.chapters = chapters;
    }

    /**
     * Entries keep the order of the list given to setChapters; nothing here sorts them.
     */
    public static class ChatpterBean {
        private String title;
        private String link;
        private int isVip;
        private boolean isRead;
        //目录中是否选中，只用于界面
        private transient boolean isSelected;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public int getIsVip() {
            return isVip;
        }

        public void setIsVip(int isVip) {
            this.isVip = isVip;
        }

        public boolean isRead() {
            return isRead;
        }

        public void setRead(boolean read) {
            isRead = read;
        }

        /**
         * transient keeps isSelected out of Java serialization, so a restored copy starts
         * unselected.
         */
        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
