/*
 * Pairs StoreBookData with a StoreBookListData list, both null until assigned.
 */
package com.dranotec.snowjun.bookstore.book_data.book_store

import java.io.Serializable

class StoreBookMainData : Serializable {
    var titleData: StoreBookData? = null
    var contentList: List<StoreBookListData>? = null
}
