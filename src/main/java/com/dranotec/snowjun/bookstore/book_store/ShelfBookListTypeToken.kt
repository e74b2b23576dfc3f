/*
 * Gives Gson the generic List<ShelfBookData> type for parsing recommendation replies.
 */
package com.dranotec.snowjun.bookstore.book_store

import com.google.gson.reflect.TypeToken
import com.dranotec.snowjun.bookstore.book_data.ShelfBookData

class ShelfBookListTypeToken : TypeToken<List<ShelfBookData>>() {
}
