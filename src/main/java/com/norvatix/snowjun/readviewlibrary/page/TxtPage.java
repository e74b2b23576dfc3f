package com.norvatix.snowjun.readviewlibrary.page;

import java.util.List;

/**
 * 分页后的一页
 */
public class TxtPage {
    //页在章节中的序号
    int position;
    String title;
    //当前 lines 中为 title 的行数。
    int titleLines;
    //以 "\n" 结尾的行是段落的最后一行
    List<String> lines;
    //文字只占了不到一半的版面
    boolean isEmpty;
}
