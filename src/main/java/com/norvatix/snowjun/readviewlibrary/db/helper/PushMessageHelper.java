/*
 * Stores push messages in the PushMessageBean table through a lazily built singleton; the first
 * getsInstance call sets the static session and DAO that all other methods use. Messages are saved
 * by primary key and listed with the highest _id first. Their read flag is set by message id, and
 * unread ones are counted.
 */
package com.norvatix.snowjun.readviewlibrary.db.helper;

import android.content.Context;

import com.norvatix.snowjun.readviewlibrary.db.entity.PushMessageBean;
import com.norvatix.snowjun.readviewlibrary.db.gen.DaoSession;
import com.norvatix.snowjun.readviewlibrary.db.gen.PushMessageBeanDao;

import java.util.List;

public class PushMessageHelper {


    private static volatile PushMessageHelper sInstance;

    private static DaoSession daoSession;
    private static PushMessageBeanDao pushMessageBeanDao;

    public static PushMessageHelper getsInstance(Context context) {
        if (sInstance == null) {
            synchronized (CollBookHelper.class) {
                if (sInstance == null) {
                    //初始化
                    daoSession = DaoDbHelper.getInstance(context).getSession();
                    pushMessageBeanDao = daoSession.getPushMessageBeanDao();
                    // Published last, so no thread sees the instance before its fields are set.
                    sInstance = new PushMessageHelper();
                }
            }
        }
        return sInstance;
    }

    private PushMessageHelper() {
    }

    /**
     * 存储数据记录
     *
     * @param messageBean
     */
    public void saveMessage(final PushMessageBean messageBean) {
        pushMessageBeanDao.insertOrReplace(messageBean);
    }

    /**
     * 加载所有消息
     */
    public List<PushMessageBean> findAllMessages() {
        return pushMessageBeanDao.queryBuilder().orderDesc(PushMessageBeanDao.Properties._id).list();
    }

    /**
     * 设置阅读状态，并更新数据库 ，
     *
     * @param messageId 消息id
     * @param messageBean   消息本身用于插入
     * @param isReadFlage       阅读状态
     */
    public void restIsRead(String messageId, PushMessageBean messageBean, boolean isReadFlage) {
        // unique() yields null when no stored message has this id; then messageBean, if given, is
        // inserted as passed, and isReadFlage is not applied to it.
        PushMessageBean data = pushMessageBeanDao.queryBuilder().where(PushMessageBeanDao.Properties.MessageId.eq(messageId)).unique();
        if (data != null) {
            data.setIsRead(isReadFlage);
            // update writes the loaded entity back by its primary key, so only the read flag
            // differs from the stored row.
            pushMessageBeanDao.update(data);
            return;
        }
        if (messageBean == null) {
            return;
        }
        pushMessageBeanDao.insertOrReplace(messageBean);
    }

    /**
     * 查找所有未读消息
     * @return
     */
    public int findReadIsFalse() {
        //当前未读消息
        List<PushMessageBean> list = pushMessageBeanDao.queryBuilder().where(PushMessageBeanDao.Properties.IsRead.eq("FALSE")).list();
        // Loads every matching row just to count them; returns 0 when none match.
        return list.size();
    }

}
