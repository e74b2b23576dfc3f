/*
 * Holds private constants equal to the "param1" and "param2" Bundle keys BookShelfFragment uses.
 */
@file:JvmName("BookShelfFragmentKt")

package com.dranotec.snowjun.bookstore.book_shelf

/**
 * 书架
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
