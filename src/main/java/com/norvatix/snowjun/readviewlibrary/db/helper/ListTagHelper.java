package com.norvatix.snowjun.readviewlibrary.db.helper;

import android.content.Context;

import com.norvatix.snowjun.readviewlibrary.db.entity.ListTagBean;
import com.norvatix.snowjun.readviewlibrary.db.gen.DaoSession;
import com.norvatix.snowjun.readviewlibrary.db.gen.ListTagBeanDao;

import java.util.List;

/* ***********************************************************
 * 描述 :  记录固定类型标签辅助类
 * ***********************************************************
 */
public class ListTagHelper {

    private static volatile ListTagHelper sInstance;

    private static DaoSession daoSession;
    private static ListTagBeanDao listTagBeanDao;

    public static ListTagHelper getsInstance(Context context) {
        if (sInstance == null) {
            synchronized (ListTagHelper.class) {
                if (sInstance == null) {
                    //初始化
                    daoSession = DaoDbHelper.getInstance(context).getSession();
                    listTagBeanDao = daoSession.getListTagBeanDao();
                    // Published last, so no thread sees the instance before its fields are set.
                    sInstance = new ListTagHelper();
                }
            }
        }
        return sInstance;
    }

    private ListTagHelper() {
    }

    /**
     * 存储数据记录
     * @param tags
     */
    public void saveTags(final List<ListTagBean> tags){
        // The table is replaced wholesale: tags not in the list are gone afterwards, and an
        // empty list leaves the table empty.
        listTagBeanDao.deleteAll();
        listTagBeanDao.insertOrReplaceInTx(tags);
    }

    /**
     * 获取单条数据记录
     * @param channelId
     * @return
     */
    public ListTagBean findTag(String channelId){
        // Returns null if no tag has this channel; more than one match makes unique() throw.
        return listTagBeanDao.queryBuilder().where(ListTagBeanDao.Properties.ChannelId.eq(channelId)).unique();
    }

}
