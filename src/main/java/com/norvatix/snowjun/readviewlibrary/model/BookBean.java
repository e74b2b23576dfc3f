package com.norvatix.snowjun.readviewlibrary.model;

/**
 * 书籍详情，IBookDetail.getBookInfo 的参数
 */
public class BookBean {
}
