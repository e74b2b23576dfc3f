/*
 * Callback for picking a catalog entry or bookmark by position.
 */
package com.dranotec.snowjun.bookstore.book_reader

/**
 * 目录回掉
 */
interface CatalogSelectedListen {

    fun catalogSelectedPosition(position: Int)
    fun bookmarkSelectedPsotion(position: Int)

}
