/*
 * Holds two private argument-key constants, visible only within this file.
 */
package com.dranotec.snowjun.bookstore.book_store.second_version.general_list

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
