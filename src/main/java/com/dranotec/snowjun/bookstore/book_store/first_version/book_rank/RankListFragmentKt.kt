/*
 * Declares two private argument-key strings in the file facade RankListFragmentKt.
 */
@file:JvmName("RankListFragmentKt")

package com.dranotec.snowjun.bookstore.book_store.first_version.book_rank

private val ARG_PARAM1 = "param1"
private val ARG_PARAM2 = "param2"
