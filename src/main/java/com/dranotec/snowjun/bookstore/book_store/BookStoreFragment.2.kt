package com.dranotec.snowjun.bookstore.book_store

/**
 * File-private bundle keys; a value must be read back under the same key.
 */
private val ARG_PARAM1 = "param1"
private val ARG_PARAM2 = "param2"
