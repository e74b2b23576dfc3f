/*
 * Sends fire-and-forget HTTP posts through one lazily created shared instance: generic code/param
 * messages and reading reports for chapters. Public methods hand each job to a pool of five worker
 * threads and return at once. Each job builds a JSON body and subscribes to a request from the
 * BookService API that RxHttpUtils creates, then logs either the reply or the error. Chapter
 * reports first look up a ListTagBean by tag id. The tag supplies the destination URL and the
 * channelId, and the report is dropped when no tag or no URL is found.
 */
package com.norvatix.snowjun.readviewlibrary;

import android.content.Context;
import android.util.Log;

import com.allen.library.RxHttpUtils;
import com.allen.library.interceptor.Transformer;
import com.allen.library.utils.RxObserver;
import com.norvatix.snowjun.readviewlibrary.api.BookService;
import com.norvatix.snowjun.readviewlibrary.db.entity.ListTagBean;
import com.norvatix.snowjun.readviewlibrary.db.helper.ListTagHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class PushService {

    private String TAG = PushService.class.getSimpleName();

    /**
     * Five core and five maximum threads with an unbounded queue, so jobs beyond five wait in line
     * instead of being rejected, and the five threads are kept alive once started.
     */
    private ExecutorService fixedThreadPool = new ThreadPoolExecutor(5, 5, 0L,
            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

    /**
     * Volatile so the double-checked locking in getInstance lets other threads see a fully
     * constructed instance.
     */
    private static volatile PushService sPushService = null;

    public static PushService getInstance() {
        if (sPushService == null) {
            synchronized (PushService.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (sPushService == null) {
                    sPushService = new PushService();
                }
            }
        }
        return sPushService;
    }

    private PushService() {

    }

    public void sendMsg(String code, String tag, String param) {
        // Runs on a pool thread; a JSONException from building the body is only printed, and
        // nothing is sent.
        fixedThreadPool.execute(() -> {
            try {
                sendMessage(code, param);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    private void sendMessage(String code, String param) throws JSONException {
        // The body sent is, for example, {"code":"A1","param":"x"} for code "A1" and param "x".
        JSONObject object = new JSONObject();
        object.put("code", code);
        object.put("param", param);
        RxHttpUtils.getSInstance().createSApi(BookService.class)
                .pushMessage(object.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(new RxObserver<String>() {
                    @Override
                    protected void onSuccess(String message) {
                        Log.e(TAG, "message is " + message);
                    }

                    @Override
                    protected void onError(String message) {
                        Log.e(TAG, "message is " + message);
                    }
                });

    }

    public void sendVipChapter(Context context, String uid, String bookId, String chapterId, int tag) {
        // Type 2 marks a VIP chapter; payment fields are zero and the order number is empty.
        sendReportForOther(context, uid, bookId, chapterId, tag, 2, 0, 0, 0, 0, "");
    }

    public void sendChapter(Context context, String uid, String bookId, String chapterId, int tag) {
        // Type 3 marks an ordinary chapter, with the same zeroed payment fields.
        sendReportForOther(context, uid, bookId, chapterId, tag, 3, 0, 0, 0, 0, "");
    }

    private void sendReportForOther(Context context, String uid, String bookId, String chapterId, int tagId,
                                    int type, int subType, int payStatus, int moneyAmount, int payType, String orderNo) {
        fixedThreadPool.execute(() -> {
            sendReport(context, uid, bookId, chapterId, tagId, type, subType, payStatus, moneyAmount, payType, orderNo);
        });
    }

    private void sendReport(Context context, String uid, String bookId, String chapterId, int tagId,
                            int type, int subType, int payStatus, int moneyAmount, int payType, String orderNo) {
        // The int tag id is matched as a string, so tag 7 looks up "7".
        ListTagBean listTagBean = ListTagHelper.getsInstance(context).findTag(String.valueOf(tagId));
        if (listTagBean == null) {
            return;
        }
        if (listTagBean.getReportUrl().isEmpty()) {
            return;
        }
        JSONObject object = new JSONObject();
        // If a put fails, the report is still sent with the fields added before the failure.
        try {
            object.put("bookId", bookId);
            object.put("chapterId", chapterId);
            object.put("type", type);
            object.put("channelId", listTagBean.getSourceId());
            object.put("uid", uid);
            object.put("payStatus", payStatus);
            object.put("money", moneyAmount);
            object.put("payType", payType);
            object.put("orderSn", orderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Posted to the tag's own report URL rather than a fixed endpoint.
        RxHttpUtils.getSInstance().createSApi(BookService.class)
                .reportInfo(listTagBean.getReportUrl(), object.toString())
                .compose(Transformer.switchSchedulers())
                .subscribe(new RxObserver<String>() {
                    @Override
                    protected void onSuccess(String message) {
                        Log.e(TAG, "report is" + message);
                    }

                    @Override
                    protected void onError(String message) {
                        Log.e(TAG, "report is" + message);
                    }
                });
    }


}
