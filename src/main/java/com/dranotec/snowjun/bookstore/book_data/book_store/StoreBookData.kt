/*
 * Groups a banner list and three ShelfBookData lists, used as StoreBookMainData.titleData; every
 * list starts empty, not null.
 */
package com.dranotec.snowjun.bookstore.book_data.book_store

import com.dranotec.snowjun.bookstore.book_data.ShelfBookData

import java.io.Serializable

class StoreBookData : Serializable {

    var listBanner: List<StoreBookBannerData> = arrayListOf()

    var listWeek: List<ShelfBookData> = arrayListOf()

    var listMale: List<ShelfBookData> = arrayListOf()

    var listFemale: List<ShelfBookData> = arrayListOf()
}
