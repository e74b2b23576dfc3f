/*
 * Splits chapter text into pages sized to the view and draws the current page with a header title
 * and a footer of page number, battery and time. openBook picks a chapter list and the saved
 * position; the chapter opens at once if prepareDisplay has given the view size, or waits as a
 * pending open. Subclasses report whether text exists and page it; when it is missing the loader
 * enters STATUS_LOADING and asks the listener to fetch it. Page turns save the prior state so
 * pageCancel can restore it.
 */
package com.norvatix.snowjun.readviewlibrary.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.norvatix.snowjun.readviewlibrary.db.entity.BookChapterBean;
import com.norvatix.snowjun.readviewlibrary.db.entity.BookRecordBean;
import com.norvatix.snowjun.readviewlibrary.db.entity.CollBookBean;
import com.norvatix.snowjun.readviewlibrary.db.helper.BookChapterHelper;
import com.norvatix.snowjun.readviewlibrary.db.helper.BookRecordHelper;
import com.norvatix.snowjun.readviewlibrary.db.helper.CollBookHelper;
import com.norvatix.snowjun.readviewlibrary.utils.ReadSettingManager;
import com.norvatix.snowjun.readviewlibrary.utils.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 页面加载器：把章节内容按视图大小分页，绘制页面，处理翻页与章节切换
 */
public abstract class PageLoader {

    // 当前页面的状态
    public static final int STATUS_LOADING = 1;         // 正在加载
    public static final int STATUS_FINISH = 2;          // 加载完成
    public static final int STATUS_ERROR = 3;           // 加载错误 (一般是网络加载情况)
    /**
     * Set by openBook when no chapter list is found; drawContent then shows the purchase tip.
     */
    public static final int STATUS_CATEGORY_EMPTY = 7;  // 获取到的目录为空，也用作"本章需购买"

    // 默认的显示参数配置
    private static final int DEFAULT_MARGIN_HEIGHT = 28;
    private static final int DEFAULT_MARGIN_WIDTH = 15;
    private static final int DEFAULT_TIP_SIZE = 12;
    private static final int EXTRA_TITLE_SIZE = 4;
    /**
     * Longest page summary passed to onPageChange; a 45-character first line is cut to its first
     * 30.
     */
    private static final int CONTENT_LENGTH = 30;

    // 当前章节列表
    protected List<TxtChapter> mChapterList;
    // 书本对象
    protected CollBookBean mCollBook;
    // 监听器
    protected OnPageChangeListener mPageChangeListener;
    private OnLastTimeReadChapterListener mLastTimeReadChapterListener;

    protected Context mContext;
    // 页面显示类
    private PageView mPageView;
    // 当前显示的页
    private TxtPage mCurPage;
    // 当前章节的页面列表
    private List<TxtPage> mCurPageList;
    // setChapterList 给的目录
    private List<BookChapterBean> mBookChapterList;

    // 翻页前的状态，取消翻页时恢复
    private int mCancelChapterPos;
    /**
     * Filled by saveCancelState at the start of each prev or next and read back only by
     * pageCancel.
     */
    private TxtPage mCancelPage;
    private List<TxtPage> mCancelPageList;
    private int mCancelStatus;
    // 翻到未缓存的下一章时，等翻页不再取消才请求加载
    private TxtChapter mPendingLoadChapter;

    // 绘制电池的画笔
    private Paint mBatteryPaint;
    // 绘制提示的画笔
    private Paint mTipPaint;
    // 绘制标题的画笔
    private TextPaint mTitlePaint;
    // 绘制小说内容的画笔
    private TextPaint mTextPaint;
    // 阅读器的配置选项
    private ReadSettingManager mSettingManager;

    // 当前的状态
    protected int mStatus = STATUS_LOADING;
    // 视图准备好之前要求打开的章节
    private boolean isPendingOpen;
    /**
     * Record an open asked for before prepareDisplay: whether onChapterChange should fire, and
     * which page to show.
     */
    private boolean isPendingChapterChange;
    private int mPendingPagePos;
    // 阅读记录中的页码，在第一次打开记录的章节时使用
    private int mRecordPagePos = -1;

    // 当前章
    protected int mCurChapterPos = 0;

    //书籍绘制区域的宽高
    private int mVisibleWidth;
    /**
     * Area loadPages fills: the view size minus a margin on each side, set in prepareDisplay.
     */
    private int mVisibleHeight;
    //应用的宽高
    private int mDisplayWidth;
    private int mDisplayHeight;
    //间距
    private int mMarginWidth;
    private int mMarginHeight;
    //字体的颜色
    private int mTextColor;
    //标题的大小
    private int mTitleSize;
    //字体的大小
    private int mTextSize;
    //行间距
    private int mTextInterval;
    //标题的行间距
    private int mTitleInterval;
    //段落距离(基于行间距的额外距离)
    private int mTextPara;
    private int mTitlePara;
    //电池的百分比
    private int mBatteryLevel = 100;
    //当前页面的背景
    private int mBgColor;
    private PageStyle mPageStyle;
    private boolean isNightMode;
    // 是否已经准备好显示
    private boolean isPrepare;

    /**
     * mChapterList starts empty so the isEmpty checks elsewhere hold before openBook; initData
     * must run before initPaint, because the paints take their sizes from it.
     */
    public PageLoader(PageView pageView, Context context) {
        mPageView = pageView;
        mContext = context;
        mChapterList = new ArrayList<>(1);

        // 初始化数据
        initData();
        // 初始化画笔
        initPaint();
    }

    private void initData() {
        mSettingManager = ReadSettingManager.getInstance(mContext);
        isNightMode = mSettingManager.isNightMode();
        // The saved index selects a PageStyle constant; an index outside the enum's range throws
        // here.
        mPageStyle = PageStyle.values()[mSettingManager.getPageStyle()];

        // 初始化参数
        mMarginWidth = ScreenUtils.dpToPx(mContext, DEFAULT_MARGIN_WIDTH);
        mMarginHeight = ScreenUtils.dpToPx(mContext, DEFAULT_MARGIN_HEIGHT);
        // 配置文字有关的参数
        setUpTextParams(mSettingManager.getTextSize());
    }

    /**
     * 设置与文字相关的参数
     */
    private void setUpTextParams(int textSize) {
        // 文字大小
        mTextSize = textSize;
        // With a 48 px text size and 12 px for 4 sp, titles are 60 px, line gaps 24 and 30 px, and
        // paragraph gaps 48 and 60 px.
        mTitleSize = mTextSize + ScreenUtils.spToPx(mContext, EXTRA_TITLE_SIZE);
        // 行间距(大小为字体的一半)
        mTextInterval = mTextSize / 2;
        mTitleInterval = mTitleSize / 2;
        // 段落间距(大小为字体的高度)
        mTextPara = mTextSize;
        mTitlePara = mTitleSize;
    }

    private void initPaint() {
        // 绘制提示的画笔
        mTipPaint = new Paint();
        mTipPaint.setTextAlign(Paint.Align.LEFT); // 绘制的起始点
        mTipPaint.setTextSize(ScreenUtils.spToPx(mContext, DEFAULT_TIP_SIZE)); // Tip默认的字体大小
        mTipPaint.setAntiAlias(true);
        mTipPaint.setSubpixelText(true);

        // 绘制页面内容的画笔
        mTextPaint = new TextPaint();
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setAntiAlias(true);

        // 绘制标题的画笔
        mTitlePaint = new TextPaint();
        mTitlePaint.setTextSize(mTitleSize);
        mTitlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mTitlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTitlePaint.setAntiAlias(true);

        // 绘制电池的画笔
        mBatteryPaint = new Paint();
        mBatteryPaint.setAntiAlias(true);
        mBatteryPaint.setDither(true);

        applyPageStyle();
    }

    /**
     * 应用当前的页面风格（夜间模式时为夜间风格）
     */
    private void applyPageStyle() {
        // Night mode overrides the chosen style without changing mPageStyle, so turning it off
        // restores that style.
        PageStyle style = isNightMode ? PageStyle.NIGHT : mPageStyle;
        mTextColor = style.getFontColor();
        mBgColor = style.getBgColor();

        mTipPaint.setColor(mTextColor);
        mTitlePaint.setColor(mTextColor);
        mTextPaint.setColor(mTextColor);
        mBatteryPaint.setColor(mTextColor);

        mPageView.setBgColor(mBgColor);
    }

    /****************************** public method***************************/

    /**
     * 设置目录，openBook 在书籍没有带目录时使用
     */
    public void setChapterList(List<BookChapterBean> bookChapters) {
        // Read only by openBook, and used only when the book carries no chapters of its own, so it
        // must be called before openBook.
        mBookChapterList = bookChapters;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    public void setOnLastTimeReadChapterListener(OnLastTimeReadChapterListener listener) {
        mLastTimeReadChapterListener = listener;
    }

    /**
     * 打开书籍：读取目录与阅读记录，打开记录的章节
     */
    public void openBook(CollBookBean collBook) {
        // Set first because convertTxtChapter reads the book id for every chapter.
        mCollBook = collBook;

        // Chapter sources are tried in order: the book's own list, then the one from
        // setChapterList, then the chapters saved in the database for this book id.
        List<BookChapterBean> chapters = collBook.getBookChapters();
        if (chapters == null || chapters.isEmpty()) {
            chapters = mBookChapterList;
        }
        if (chapters == null || chapters.isEmpty()) {
            chapters = BookChapterHelper.getsInstance(mContext).findBookChapter(collBook.get_id());
        }
        mChapterList = convertTxtChapter(chapters);

        isPendingOpen = false;
        mCurPage = null;
        mCurPageList = null;

        // With no chapters the purchase tip is drawn and onPageError fires; neither the reading
        // record nor onCategoryFinish is used.
        if (mChapterList.isEmpty()) {
            mStatus = STATUS_CATEGORY_EMPTY;
            mPageView.drawCurPage(false);
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageError();
            }
            return;
        }

        // 阅读记录
        BookRecordBean record = BookRecordHelper.getsInstance(mContext).findBookRecordById(collBook.get_id());
        if (record != null) {
            // A record at chapter 12 in a 10-chapter book opens chapter 9; a negative one opens
            // chapter 0.
            mCurChapterPos = Math.max(0, Math.min(record.getChapter(), mChapterList.size() - 1));
            // Applied by openCurChapter the first time it gets pages, then reset to -1.
            mRecordPagePos = record.getPagePos();
        } else {
            mCurChapterPos = 0;
            mRecordPagePos = -1;
        }

        if (mLastTimeReadChapterListener != null) {
            mLastTimeReadChapterListener.onLastTimeChapter(mCurChapterPos);
        }

        if (isPrepare) {
            openCurChapter(0, true);
        } else {
            setPending(0, true);
        }

        // Fires after the open, so when the view is ready the listener gets onChapterChange before
        // onCategoryFinish.
        if (mPageChangeListener != null) {
            mPageChangeListener.onCategoryFinish(mChapterList);
        }
    }

    private List<TxtChapter> convertTxtChapter(List<BookChapterBean> bookChapters) {
        List<TxtChapter> txtChapters = new ArrayList<>();
        if (bookChapters == null) {
            return txtChapters;
        }
        for (BookChapterBean bean : bookChapters) {
            TxtChapter chapter = new TxtChapter();
            chapter.setBookId(mCollBook.get_id());
            chapter.setTitle(bean.getTitle());
            chapter.setLink(bean.getLink());
            chapter.setChapterId(bean.getChapterId());
            txtChapters.add(chapter);
        }
        return txtChapters;
    }

    /**
     * 重新打开当前章节，显示第 pagePos 页
     */
    public void openChapter(int pagePos) {
        // Reopens the current chapter without firing onChapterChange, for example after its text
        // has been downloaded.
        if (mChapterList.isEmpty()) {
            return;
        }
        if (!isPrepare) {
            // An earlier pending chapter change is kept rather than overwritten, so openBook
            // followed by openChapter before the view is ready still fires onChapterChange.
            setPending(pagePos, isPendingOpen && isPendingChapterChange);
            return;
        }
        openCurChapter(pagePos, false);
    }

    /**
     * 跳转到指定章节的第一页
     */
    public boolean skipToChapter(int pos) {
        if (pos < 0 || pos >= mChapterList.size()) {
            return false;
        }
        mCurChapterPos = pos;
        // The saved page belongs to the recorded chapter, so it is dropped when jumping elsewhere.
        mRecordPagePos = -1;
        if (!isPrepare) {
            setPending(0, true);
            return true;
        }
        openCurChapter(0, true);
        return true;
    }

    /**
     * 跳转到当前章节的指定页
     */
    public boolean skipToPage(int pos) {
        if (mStatus != STATUS_FINISH || mCurPageList == null) {
            return false;
        }
        // Asking for page 50 of a 12-page chapter shows page 11, the last.
        pos = Math.max(0, Math.min(pos, mCurPageList.size() - 1));
        mCurPage = mCurPageList.get(pos);
        notifyPageChange();
        mPageView.drawCurPage(false);
        return true;
    }

    public int getPagePos() {
        // 0 while no page is shown, for example during loading.
        return mCurPage == null ? 0 : mCurPage.position;
    }

    public int getChapterPos() {
        return mCurChapterPos;
    }

    public int getStatus() {
        return mStatus;
    }

    public int getPageStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    /**
     * 章节内容加载失败
     */
    public void chapterError() {
        // Drops the current pages so drawContent shows the error tip instead of old text.
        mStatus = STATUS_ERROR;
        mCurPage = null;
        mCurPageList = null;
        mPageView.drawCurPage(false);
    }

    /**
     * 设置文字大小（px），保存设置并重新分页
     */
    public void setTextSize(int textSize) {
        // The size is saved first; if no chapter is paged yet, repaginate does nothing and the
        // size applies at the next paging.
        mSettingManager.setTextSize(textSize);
        setUpTextParams(textSize);
        mTextPaint.setTextSize(mTextSize);
        mTitlePaint.setTextSize(mTitleSize);

        repaginate();
    }

    public void setNightMode(boolean nightMode) {
        mSettingManager.setNightMode(nightMode);
        isNightMode = nightMode;
        applyPageStyle();
        mPageView.drawCurPage(false);
    }

    /**
     * 设置页面风格 0-3
     */
    public void setBgColor(int index) {
        mSettingManager.setPageStyle(index);
        // index must be a valid PageStyle ordinal or the lookup throws; in night mode the new
        // style shows only after night mode is turned off.
        mPageStyle = PageStyle.values()[index];
        applyPageStyle();
        mPageView.drawCurPage(false);
    }

    /**
     * 设置翻页模式（PageMode 的序号）
     */
    public void setPageMode(int mode) {
        mSettingManager.setPageMode(mode);
        mPageView.setPageMode(PageMode.values()[mode]);
        mPageView.drawCurPage(false);
    }

    public void updateBattery(int level) {
        mBatteryLevel = level;
        // While a page turn animates, the footer is not redrawn; the new level shows on the next
        // draw.
        if (!mPageView.isRunning()) {
            mPageView.drawCurPage(true);
        }
    }

    public void updateTime() {
        if (!mPageView.isRunning()) {
            mPageView.drawCurPage(true);
        }
    }

    /**
     * 保存阅读记录，并把最近阅读的时间与章节写到书籍上
     */
    public void saveRecord(boolean isCollected) {
        // Nothing is saved before a book with chapters is open.
        if (mCollBook == null || mChapterList.isEmpty()) {
            return;
        }
        BookRecordBean record = new BookRecordBean();
        record.setBookId(mCollBook.get_id());
        record.setChapter(mCurChapterPos);
        // Page 0 is saved while the chapter is still loading.
        record.setPagePos(mCurPage != null ? mCurPage.position : 0);
        record.setTime(System.currentTimeMillis());
        BookRecordHelper.getsInstance(mContext).saveRecordBook(record);

        // The book's fields are always changed in memory but written to the database only when
        // isCollected is true, which also puts it on the shelf.
        mCollBook.setLastRead(String.valueOf(System.currentTimeMillis()));
        mCollBook.setLastChapter(mChapterList.get(mCurChapterPos).getTitle());
        mCollBook.setIsUpdate(false);
        if (isCollected) {
            mCollBook.setIsCollection(true);
            CollBookHelper.getsInstance(mContext).saveBook(mCollBook);
        }
    }

    /*****************************define method****************************/

    /**
     * 当前章节是否有内容可读
     */
    protected abstract boolean hasChapterData(TxtChapter chapter);

    /**
     * 读取章节内容并分页，失败时返回 null
     */
    protected abstract List<TxtPage> loadPageList(int chapterPos);

    /**
     * 视图的大小确定后调用
     */
    void prepareDisplay(int w, int h) {
        // 获取PageView的宽高
        mDisplayWidth = w;
        mDisplayHeight = h;

        // 获取内容显示位置的大小
        mVisibleWidth = mDisplayWidth - mMarginWidth * 2;
        // With 45 px side margins and 84 px top and bottom margins, a 1080 x 1920 view leaves 990
        // x 1752 for text.
        mVisibleHeight = mDisplayHeight - mMarginHeight * 2;

        // wasPrepare tells a first sizing from a later one: only a later sizing of an already
        // paged chapter repaginates.
        boolean wasPrepare = isPrepare;
        isPrepare = true;
        mPageView.setBgColor(mBgColor);

        // A pending open goes first; it pages the chapter at the new size anyway.
        if (isPendingOpen) {
            isPendingOpen = false;
            openCurChapter(mPendingPagePos, isPendingChapterChange);
        } else if (wasPrepare && mStatus == STATUS_FINISH && mCurPage != null) {
            repaginate();
        } else {
            mPageView.drawCurPage(false);
        }
    }

    private void setPending(int pagePos, boolean chapterChange) {
        isPendingOpen = true;
        mPendingPagePos = pagePos;
        isPendingChapterChange = chapterChange;
    }

    /**
     * 打开当前章节：有缓存则分页显示，没有则通知加载
     */
    private void openCurChapter(int pagePos, boolean chapterChange) {
        // A deferred load from next is dropped, since this call requests the chapter itself when
        // it is not cached.
        mPendingLoadChapter = null;
        TxtChapter chapter = mChapterList.get(mCurChapterPos);
        if (chapterChange && mPageChangeListener != null) {
            mPageChangeListener.onChapterChange(mCurChapterPos);
        }

        if (hasChapterData(chapter)) {
            List<TxtPage> pages = loadPageList(mCurChapterPos);
            // null means the subclass could not read the text; the method returns without drawing
            // and without touching mCurPageList.
            if (pages == null) {
                return;
            }
            mCurPageList = pages;
            mStatus = STATUS_FINISH;
            // The saved reading page overrides pagePos once, then is cleared.
            if (mRecordPagePos >= 0) {
                pagePos = mRecordPagePos;
                mRecordPagePos = -1;
            }
            pagePos = Math.max(0, Math.min(pagePos, pages.size() - 1));
            mCurPage = pages.get(pagePos);
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageCountChange(pages.size());
            }
            notifyPageChange();
        } else {
            // Without text the chapter enters loading and the listener is asked for just this
            // chapter, as a one-element list.
            mCurPageList = null;
            mCurPage = null;
            mStatus = STATUS_LOADING;
            if (mPageChangeListener != null) {
                mPageChangeListener.onLoadChapter(Collections.singletonList(chapter), mCurChapterPos);
            }
        }
        mPageView.drawCurPage(false);
    }

    /**
     * 文字大小或视图大小改变后重新分页，停在原来第一个字所在的页
     */
    private void repaginate() {
        // Keeps the place by characters, not page number: old pages of 300 and 280 characters
        // before the current one give charPos 580, and among new 400-character pages the target is
        // the second, where the running count 800 first exceeds 580.
        if (!isPrepare || mStatus != STATUS_FINISH || mCurPage == null) {
            return;
        }
        int charPos = 0;
        for (int i = 0; i < mCurPage.position; i++) {
            charPos += countChars(mCurPageList.get(i));
        }
        List<TxtPage> pages = loadPageList(mCurChapterPos);
        if (pages == null) {
            return;
        }
        mCurPageList = pages;
        int count = 0;
        // Falls back to the last page when the new pages hold fewer characters than charPos.
        TxtPage target = pages.get(pages.size() - 1);
        for (TxtPage page : pages) {
            count += countChars(page);
            if (count > charPos) {
                target = page;
                break;
            }
        }
        mCurPage = target;
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageCountChange(pages.size());
        }
        notifyPageChange();
        mPageView.drawCurPage(false);
    }

    /**
     * Counts title lines, indent spaces and the newline marker too; old and new pages are counted
     * the same way, so repaginate's comparison stays consistent.
     */
    private int countChars(TxtPage page) {
        int count = 0;
        for (String line : page.lines) {
            count += line.length();
        }
        return count;
    }

    private void notifyPageChange() {
        if (mPageChangeListener != null && mCurPage != null) {
            mPageChangeListener.onPageChange(mCurPage.position, mCurPage.isEmpty, getPageContent(mCurPage));
        }
    }

    /**
     * 页面的摘要：第一行正文，没有正文时为标题
     */
    private String getPageContent(TxtPage page) {
        // Skips title lines and takes the first body line that is non-empty after removing the
        // newline marker, turning full-width spaces into spaces and trimming: two full-width
        // spaces, "Hello" and a newline give "Hello". Falls back to the title, or an empty string
        // for a null title.
        String content = null;
        for (int i = page.titleLines; i < page.lines.size(); i++) {
            String line = page.lines.get(i).replace("\n", "").replace("\u3000", " ").trim();
            if (!line.isEmpty()) {
                content = line;
                break;
            }
        }
        if (content == null) {
            content = page.title == null ? "" : page.title;
        }
        if (content.length() > CONTENT_LENGTH) {
            content = content.substring(0, CONTENT_LENGTH);
        }
        return content;
    }

    /**
     * 把章节内容按可见区域分页
     */
    protected List<TxtPage> loadPages(TxtChapter chapter, String content) {
        List<TxtPage> pages = new ArrayList<>();
        List<String> lines = new ArrayList<>();
        String title = chapter.getTitle() == null ? "" : chapter.getTitle();
        // rHeight is the height still free on the page being filled; each placed line subtracts
        // its size plus the gap after it.
        int rHeight = mVisibleHeight;
        int titleLinesCount = 0;

        // 标题
        String paragraph = title.trim();
        while (paragraph.length() > 0) {
            // breakText returns how many characters fit the width; the minimum of 1 keeps the loop
            // advancing when one character is wider than a line.
            int wordCount = Math.max(1, mTitlePaint.breakText(paragraph, true, mVisibleWidth, null));
            // A page closes only if it already has lines, so a line taller than the area still
            // lands alone on a page instead of looping.
            if (rHeight - mTitleSize < 0 && !lines.isEmpty()) {
                pages.add(newPage(pages.size(), title, titleLinesCount, lines, rHeight));
                lines = new ArrayList<>();
                titleLinesCount = 0;
                rHeight = mVisibleHeight;
            }
            lines.add(paragraph.substring(0, wordCount));
            titleLinesCount++;
            rHeight -= mTitleSize + mTitleInterval;
            paragraph = paragraph.substring(wordCount);
        }
        if (titleLinesCount > 0) {
            // The last title line's gap becomes the paragraph gap: with a 60 px title, 30 px gap
            // and 60 px paragraph gap, one line takes 90, then 30 is added back and 60 taken, 120
            // in all.
            rHeight = rHeight + mTitleInterval - mTitlePara;
        }

        // 正文
        String[] paragraphs = content.replace("\r\n", "\n").split("\n");
        for (String para : paragraphs) {
            // Whitespace at both ends, full-width spaces included, is stripped; a paragraph left
            // empty is skipped, so blank lines add no space.
            para = para.replaceAll("^[\\s\u3000]+|[\\s\u3000]+$", "");
            if (para.isEmpty()) {
                continue;
            }
            // The two full-width-space indent is measured and counted as part of the text.
            para = "\u3000\u3000" + para;
            while (para.length() > 0) {
                // The page is closed before placing a line when less than one text line's height
                // is left.
                if (rHeight - mTextSize < 0 && !lines.isEmpty()) {
                    pages.add(newPage(pages.size(), title, titleLinesCount, lines, rHeight));
                    lines = new ArrayList<>();
                    titleLinesCount = 0;
                    rHeight = mVisibleHeight;
                }
                int wordCount = Math.max(1, mTextPaint.breakText(para, true, mVisibleWidth, null));
                String line = para.substring(0, wordCount);
                para = para.substring(wordCount);
                // The paragraph's last line carries a newline marker, which drawContent leaves
                // undrawn but uses to add the paragraph gap, matching the height taken here.
                if (para.length() == 0) {
                    // 段落的最后一行
                    lines.add(line + "\n");
                    rHeight -= mTextSize + mTextPara;
                } else {
                    lines.add(line);
                    rHeight -= mTextSize + mTextInterval;
                }
            }
        }
        // Also adds a page when none exists yet, so even an empty chapter with no title yields one
        // page and callers can use get(0).
        if (!lines.isEmpty() || pages.isEmpty()) {
            pages.add(newPage(pages.size(), title, titleLinesCount, lines, rHeight));
        }
        return pages;
    }

    private TxtPage newPage(int position, String title, int titleLines, List<String> lines, int rHeight) {
        TxtPage page = new TxtPage();
        page.position = position;
        page.title = title;
        page.titleLines = titleLines;
        page.lines = lines;
        // With 1752 px visible, a page with 900 px left over counts as mostly empty, as does one
        // holding only title lines.
        page.isEmpty = lines.size() == titleLines || rHeight > mVisibleHeight / 2;
        return page;
    }

    /**
     * 在 bitmap 上绘制当前页
     *
     * @param isUpdate 为 true 时只重绘底部的状态栏
     */
    void drawPage(Bitmap bitmap, boolean isUpdate) {
        if (bitmap == null) {
            return;
        }
        Canvas canvas = new Canvas(bitmap);
        // A full draw repaints background, header and text; an update repaints only the footer
        // band so battery and time can change without redrawing the page.
        if (!isUpdate) {
            canvas.drawColor(mBgColor);
            drawTitleTip(canvas);
            drawContent(canvas);
        } else {
            // 擦除底部状态栏
            canvas.save();
            // The clip limits the fill to the bottom margin; save and restore lift it before
            // drawStatusTip.
            canvas.clipRect(0, mDisplayHeight - mMarginHeight, mDisplayWidth, mDisplayHeight);
            canvas.drawColor(mBgColor);
            canvas.restore();
        }
        drawStatusTip(canvas);
    }

    private void drawTitleTip(Canvas canvas) {
        if (mChapterList.isEmpty()) {
            return;
        }
        String title = mChapterList.get(mCurChapterPos).getTitle();
        if (title == null) {
            return;
        }
        int count = mTipPaint.breakText(title, true, mVisibleWidth, null);
        // The font's top is negative, so with an 84 px margin and top -40 the header baseline is
        // 42 + 20 = 62.
        float tipTop = mMarginHeight / 2f - mTipPaint.getFontMetrics().top / 2f;
        canvas.drawText(title, 0, count, mMarginWidth, tipTop, mTipPaint);
    }

    private void drawStatusTip(Canvas canvas) {
        Paint.FontMetrics metrics = mTipPaint.getFontMetrics();
        // Subtracting half of ascent plus descent centers text on the bottom margin: ascent -30,
        // descent 8, a 1920 px view and 84 px margins give 1878 + 11 = 1889.
        float y = mDisplayHeight - mMarginHeight / 2f - (metrics.ascent + metrics.descent) / 2f;

        // 页码
        if (mStatus == STATUS_FINISH && mCurPage != null && mCurPageList != null) {
            // A 1-based page over the count: position 2 of 12 pages reads 3/12.
            String percent = (mCurPage.position + 1) + "/" + mCurPageList.size();
            canvas.drawText(percent, mMarginWidth, y, mTipPaint);
        }

        // 电池
        int outFrameWidth = (int) mTipPaint.measureText("xxx");
        // The cast comes before the division, so a 36.5 text size gives a frame 36 * 2 / 3 = 24 px
        // tall.
        int outFrameHeight = (int) mTipPaint.getTextSize() * 2 / 3;
        int right = mDisplayWidth - mMarginWidth;
        int bottom = (int) (mDisplayHeight - mMarginHeight / 2f + outFrameHeight / 2f);
        int border = Math.max(1, ScreenUtils.dpToPx(mContext, 1));
        int headWidth = border * 2;

        RectF head = new RectF(right - headWidth, bottom - outFrameHeight * 2 / 3f,
                right, bottom - outFrameHeight / 3f);
        mBatteryPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(head, mBatteryPaint);

        RectF frame = new RectF(right - headWidth - outFrameWidth, bottom - outFrameHeight,
                right - headWidth, bottom);
        mBatteryPaint.setStyle(Paint.Style.STROKE);
        mBatteryPaint.setStrokeWidth(border);
        canvas.drawRect(frame, mBatteryPaint);

        // The fill follows the level clamped to 0..100: a 60 px frame with a 3 px border at level
        // 50 fills (60 - 6) * 50 / 100 = 27 px.
        float innerWidth = (frame.width() - border * 2) * Math.max(0, Math.min(100, mBatteryLevel)) / 100f;
        RectF inner = new RectF(frame.left + border, frame.top + border,
                frame.left + border + innerWidth, frame.bottom - border);
        mBatteryPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(inner, mBatteryPaint);

        // 时间
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        float timeX = frame.left - mTipPaint.measureText(time) - ScreenUtils.dpToPx(mContext, 4);
        canvas.drawText(time, timeX, y, mTipPaint);
    }

    private void drawContent(Canvas canvas) {
        // Without a paged chapter a centered status tip replaces the text; any other status leaves
        // the tip empty.
        if (mStatus != STATUS_FINISH || mCurPage == null) {
            String tip = "";
            switch (mStatus) {
                case STATUS_LOADING:
                    tip = "正在拼命加载中...";
                    break;
                case STATUS_ERROR:
                    tip = "加载失败，点击重试";
                    break;
                case STATUS_CATEGORY_EMPTY:
                    tip = "本章需购买后阅读，点击屏幕中央重新加载";
                    break;
            }
            // 将提示语句放到正中间
            int count = mTextPaint.breakText(tip, true, mVisibleWidth, null);
            String line = tip.substring(0, count);
            Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
            // top minus bottom is negative, so the baseline drops below center: top -40 and bottom
            // 10 in a 1920 px view give (1920 + 50) / 2 = 985.
            float textHeight = fontMetrics.top - fontMetrics.bottom;
            float textWidth = mTextPaint.measureText(line);
            float pivotX = (mDisplayWidth - textWidth) / 2;
            float pivotY = (mDisplayHeight - textHeight) / 2;
            canvas.drawText(line, pivotX, pivotY, mTextPaint);
            // Text that does not fit goes on one more centered line, one line plus a gap lower;
            // that line is not wrapped again.
            if (count < tip.length()) {
                String rest = tip.substring(count);
                canvas.drawText(rest, (mDisplayWidth - mTextPaint.measureText(rest)) / 2,
                        pivotY + mTextSize + mTextInterval, mTextPaint);
            }
            return;
        }

        // Repeats loadPages' layout: each line adds its size to reach its baseline, then its gap,
        // with paragraph gaps after the last title line and after marked lines.
        float top = mMarginHeight;
        // 标题居中
        for (int i = 0; i < mCurPage.titleLines; i++) {
            String str = mCurPage.lines.get(i);
            top += mTitleSize;
            float start = (mDisplayWidth - mTitlePaint.measureText(str)) / 2;
            canvas.drawText(str, start, top, mTitlePaint);
            top += i == mCurPage.titleLines - 1 ? mTitlePara : mTitleInterval;
        }
        // 正文
        for (int i = mCurPage.titleLines; i < mCurPage.lines.size(); i++) {
            String str = mCurPage.lines.get(i);
            top += mTextSize;
            if (str.endsWith("\n")) {
                canvas.drawText(str, 0, str.length() - 1, mMarginWidth, top, mTextPaint);
                top += mTextPara;
            } else {
                canvas.drawText(str, mMarginWidth, top, mTextPaint);
                top += mTextInterval;
            }
        }
    }

    /**
     * 加载失败的页面被点击：重新加载
     */
    void pageErrorClick() {
        // Switches to loading and redraws before notifying, so the loading tip shows while the
        // listener retries.
        mStatus = STATUS_LOADING;
        mPageView.drawCurPage(false);
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageErrorClik();
        }
    }

    /**
     * 翻到上一页
     */
    boolean prev() {
        if (mChapterList.isEmpty()) {
            return false;
        }
        // Saved before anything changes so pageCancel can undo this turn.
        saveCancelState();

        if (mStatus == STATUS_FINISH && mCurPage != null && mCurPage.position > 0) {
            mCurPage = mCurPageList.get(mCurPage.position - 1);
            notifyPageChange();
            mPageView.drawNextPage();
            return true;
        }

        int prevChapter = mCurChapterPos - 1;
        if (prevChapter < 0) {
            return false;
        }
        // An uncached previous chapter is not opened: the listener is asked to load it and false
        // keeps the current page.
        if (!hasChapterData(mChapterList.get(prevChapter))) {
            if (mPageChangeListener != null) {
                mPageChangeListener.onLoadPreChapter(prevChapter);
            }
            return false;
        }
        mCurChapterPos = prevChapter;
        List<TxtPage> pages = loadPageList(prevChapter);
        if (pages == null) {
            return false;
        }
        mCurPageList = pages;
        mStatus = STATUS_FINISH;
        // Turning back into a chapter opens it on its last page.
        mCurPage = pages.get(pages.size() - 1);
        if (mPageChangeListener != null) {
            mPageChangeListener.onChapterChange(mCurChapterPos);
            mPageChangeListener.onPageCountChange(pages.size());
        }
        notifyPageChange();
        mPageView.drawNextPage();
        return true;
    }

    /**
     * 翻到下一页，最后一页时进入下一章
     */
    boolean next() {
        // Turning forward needs a paged chapter; during loading or an error nothing happens.
        if (mStatus != STATUS_FINISH || mCurPage == null) {
            return false;
        }
        saveCancelState();

        if (mCurPage.position < mCurPageList.size() - 1) {
            mCurPage = mCurPageList.get(mCurPage.position + 1);
            notifyPageChange();
            mPageView.drawNextPage();
            return true;
        }

        int nextChapter = mCurChapterPos + 1;
        if (nextChapter >= mChapterList.size()) {
            return false;
        }
        mCurChapterPos = nextChapter;
        // The saved reading page is dropped so it does not apply to the next chapter.
        mRecordPagePos = -1;
        TxtChapter chapter = mChapterList.get(nextChapter);
        if (hasChapterData(chapter)) {
            List<TxtPage> pages = loadPageList(nextChapter);
            if (pages == null) {
                return false;
            }
            mCurPageList = pages;
            mStatus = STATUS_FINISH;
            mCurPage = pages.get(0);
            if (mPageChangeListener != null) {
                mPageChangeListener.onChapterChange(mCurChapterPos);
                mPageChangeListener.onPageCountChange(pages.size());
            }
            notifyPageChange();
        } else {
            // An uncached next chapter still counts as a turn: the load request waits in
            // mPendingLoadChapter until loadPendingChapter and is dropped if pageCancel comes
            // first.
            mCurPageList = null;
            mCurPage = null;
            mStatus = STATUS_LOADING;
            mPendingLoadChapter = chapter;
            if (mPageChangeListener != null) {
                mPageChangeListener.onChapterChange(mCurChapterPos);
            }
        }
        mPageView.drawNextPage();
        return true;
    }

    /**
     * 翻页手势结束：翻到的章节没有缓存时请求加载
     */
    void loadPendingChapter() {
        // Clears the field before notifying, so each deferred chapter is requested at most once.
        TxtChapter chapter = mPendingLoadChapter;
        mPendingLoadChapter = null;
        if (chapter != null && mPageChangeListener != null) {
            mPageChangeListener.onLoadChapter(Collections.singletonList(chapter), mCurChapterPos);
        }
    }

    private void saveCancelState() {
        mCancelChapterPos = mCurChapterPos;
        mCancelPage = mCurPage;
        mCancelPageList = mCurPageList;
        mCancelStatus = mStatus;
    }

    /**
     * 取消翻页，恢复翻页前的章节与页
     */
    void pageCancel() {
        mPendingLoadChapter = null;
        // onChapterChange and the page count fire only when the cancelled turn had crossed into
        // another chapter.
        boolean chapterChange = mCancelChapterPos != mCurChapterPos;
        mCurChapterPos = mCancelChapterPos;
        mCurPage = mCancelPage;
        mCurPageList = mCancelPageList;
        mStatus = mCancelStatus;
        if (mPageChangeListener != null) {
            if (chapterChange) {
                mPageChangeListener.onChapterChange(mCurChapterPos);
                if (mCurPageList != null) {
                    mPageChangeListener.onPageCountChange(mCurPageList.size());
                }
            }
        }
        notifyPageChange();
    }

    /*****************************************interface*****************************/

    public interface OnPageChangeListener {
        /**
         * 页面改变
         *
         * @param pos     当前的页面的序号
         * @param isEmpty 页面大半是空白
         * @param content 页面的摘要
         */
        void onPageChange(int pos, boolean isEmpty, String content);

        /**
         * 作用：章节内容没有缓存，请求加载
         *
         * @param chapters：需要加载的章节列表
         * @param pos：当前章节
         */
        void onLoadChapter(List<TxtChapter> chapters, int pos);

        /**
         * 作用：目录加载完成
         */
        void onCategoryFinish(List<TxtChapter> chapters);

        /**
         * 作用：章节切换的时候进行回调
         *
         * @param pos:切换章节的序号
         */
        void onChapterChange(int pos);

        /**
         * 作用：向前翻到没有缓存的上一章
         */
        void onLoadPreChapter(int pos);

        /**
         * 作用：点击了加载失败的页面
         */
        void onPageErrorClik();

        /**
         * 作用：数据异常
         */
        void onPageError();

        /**
         * 作用：章节页码数量改变之后的回调。
         *
         * @param count:页面的数量
         */
        void onPageCountChange(int count);
    }

    /**
     * onLastTimeChapter gets the clamped chapter index from openBook, before that chapter is
     * opened.
     */
    public interface OnLastTimeReadChapterListener {
        void onLastTimeChapter(int chapterIndex);
    }
}
