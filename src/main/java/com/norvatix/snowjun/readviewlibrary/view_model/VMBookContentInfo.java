/*
 * Fetches a book's catalog and chapter text from BookService through RxHttpUtils and reports the
 * results to IBookChapters. Requests run on the io scheduler and the callbacks run on the main
 * thread. Each subscription is added to mDisposable, which onDestroy clears. Chapter text is saved
 * with BookManager under BookManager.chapterKey, so content requests need a chapter list;
 * loadContent falls back to loadChapters when it gets none.
 */
package com.norvatix.snowjun.readviewlibrary.view_model;

import android.content.Context;

import com.allen.library.RxHttpUtils;
import com.norvatix.snowjun.readviewlibrary.api.BookService;
import com.norvatix.snowjun.readviewlibrary.imp.IBookChapters;
import com.norvatix.snowjun.readviewlibrary.model.BookChaptersBean;
import com.norvatix.snowjun.readviewlibrary.page.TxtChapter;
import com.norvatix.snowjun.readviewlibrary.utils.BookManager;
import com.norvatix.snowjun.readviewlibrary.utils.GsonManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 阅读器的数据：章节目录与章节内容。内容下载后写入 BookManager 的缓存，由页面加载器读取。
 */
public class VMBookContentInfo {

    private static final String CHANNEL = "cc27";

    private Context mContext;
    private IBookChapters iBookChapters;
    private CompositeDisposable mDisposable = new CompositeDisposable();

    public VMBookContentInfo(Context context, IBookChapters iBookChapters) {
        // Only the application context is kept, so this object holds no Activity.
        mContext = context.getApplicationContext();
        this.iBookChapters = iBookChapters;
    }

    /**
     * 加载书籍目录
     */
    public void loadChapters(int uid, String bookId) {
        // showLoading is matched by stopLoading in both the success consumer and the error
        // consumer.
        iBookChapters.showLoading();
        JSONObject param = new JSONObject();
        try {
            param.put("id", uid);
            param.put("bookid", bookId);
            param.put("channel", CHANNEL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mDisposable.add(RxHttpUtils.getSInstance().createSApi(BookService.class)
                .bookCatalog(param.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String data) {
                        BookChaptersBean bean = null;
                        try {
                            bean = GsonManager.getInstance().getGson().fromJson(data, BookChaptersBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A body Gson can't parse, a null chapter list and an empty chapter list
                        // are all reported as errorChapters.
                        if (bean != null && bean.getChapters() != null && !bean.getChapters().isEmpty()) {
                            iBookChapters.bookChapters(bean);
                        } else {
                            iBookChapters.errorChapters();
                        }
                        iBookChapters.stopLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        iBookChapters.errorChapters();
                        iBookChapters.stopLoading();
                    }
                }));
    }

    /**
     * 下载章节内容并写入缓存。只有列表中的第一章会报告需要购买或失败。
     */
    public void loadContent(final String bookId, int oldBookId, List<TxtChapter> chapters, int uid) {
        if (chapters == null || chapters.isEmpty()) {
            // 目录还没有加载成功：重新请求目录
            loadChapters(uid, bookId);
            return;
        }
        // When no old id is given, the book id is parsed instead: "123" gives 123, and a
        // non-numeric id such as "abc" leaves 0.
        if (oldBookId == 0) {
            try {
                oldBookId = Integer.parseInt(bookId);
            } catch (NumberFormatException e) {
                oldBookId = 0;
            }
        }
        iBookChapters.showLoading();
        // Requests for uncached chapters start together and can finish in any order; only the
        // chapter at index 0 drives the loading and error callbacks.
        for (int i = 0; i < chapters.size(); i++) {
            final TxtChapter chapter = chapters.get(i);
            final boolean isFirst = i == 0;
            // The key is computed here so the later save uses the same file name that
            // isChapterCached checks.
            final String key = BookManager.chapterKey(chapter);
            // A cached chapter sends no request. When it is the first chapter, the reader is told
            // at once that it can open, even while later chapters are still downloading.
            if (BookManager.isChapterCached(mContext, bookId, key)) {
                if (isFirst) {
                    iBookChapters.finishChapters();
                    iBookChapters.stopLoading();
                }
                continue;
            }
            JSONObject param = new JSONObject();
            try {
                param.put("uid", uid);
                param.put("bookid", bookId);
                param.put("oldBookId", oldBookId);
                param.put("zid", chapter.getChapterId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mDisposable.add(RxHttpUtils.getSInstance().createSApi(BookService.class)
                    .chapterContent(chapter.getLink(), param.toString())
                    .subscribeOn(Schedulers.io())
                    .map(new Function<String, Boolean>() {
                        @Override
                        public Boolean apply(String data) throws Exception {
                            // This runs on the io thread, so the JSON parsing and the file write
                            // stay off the main thread.
                            JSONObject json = new JSONObject(data);
                            // A refusal with needBuy 1 becomes false; any other refusal becomes an
                            // error and goes to the error consumer.
                            if (!json.optBoolean("ok")) {
                                // 收费章节未购买
                                if (json.optInt("needBuy") == 1) {
                                    return false;
                                }
                                throw new JSONException("chapter refused: " + data);
                            }
                            // "body" is preferred, then "content", then an empty string, so a
                            // reply with no text still saves an empty chapter.
                            String text = json.optString("body", json.optString("content"));
                            // The file name uses the user_id stored in SharedPreUtils, not the uid
                            // argument. An IOException thrown here also goes to the error
                            // consumer.
                            BookManager.saveChapter(mContext, bookId, key, text);
                            return true;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean saved) {
                            // Every saved chapter triggers finishChapters, so one call with
                            // several chapters can trigger it several times; a needBuy refusal is
                            // reported only for the first chapter.
                            if (saved) {
                                iBookChapters.finishChapters();
                            } else if (isFirst) {
                                iBookChapters.emptyChapters();
                            }
                            if (isFirst) {
                                iBookChapters.stopLoading();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            throwable.printStackTrace();
                            // Failures of later chapters are only logged.
                            if (isFirst) {
                                iBookChapters.errorChapters();
                                iBookChapters.stopLoading();
                            }
                        }
                    }));
        }
    }

    public void onDestroy() {
        // clear disposes every pending request, so no callback reaches iBookChapters afterwards,
        // and the container stays usable for later loads.
        mDisposable.clear();
    }
}
