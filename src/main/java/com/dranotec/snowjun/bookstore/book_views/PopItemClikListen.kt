/*
 * Callback that receives the index of the item tapped in a list popup.
 */
package com.dranotec.snowjun.bookstore.book_views

interface PopItemClikListen{
  fun itemOnClik(position: Int)
}
