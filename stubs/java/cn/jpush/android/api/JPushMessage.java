/*
 * Stand-in for the JPush client SDK, which is not served: the result of a tag/alias/mobile-number
 * operation (none is ever made here).
 */
package cn.jpush.android.api;

public class JPushMessage {
}
