/*
 * Subclassing TypeToken keeps List<ShelfBookData> past type erasure, so Gson can deserialize shelf
 * book lists.
 */
package com.dranotec.snowjun.bookstore.book_store.first_version

import com.google.gson.reflect.TypeToken
import com.dranotec.snowjun.bookstore.book_data.ShelfBookData

class ShelfBookListTypeToken : TypeToken<List<ShelfBookData>>() {
}
