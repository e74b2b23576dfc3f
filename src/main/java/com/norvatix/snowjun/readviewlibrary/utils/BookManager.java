/*
 * Stores each downloaded chapter as a UTF-8 text file in the book cache and reads it back.
 * chapterKey turns a TxtChapter into a stable file key. getChapterFile builds the path from the
 * book id, that key and the user_id stored in SharedPreUtils, and isChapterCached, saveChapter and
 * readChapter all go through that path. The same user_id must therefore be stored when a chapter
 * is saved and when it is read.
 */
package com.norvatix.snowjun.readviewlibrary.utils;

import android.content.Context;

import com.norvatix.snowjun.readviewlibrary.page.TxtChapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 章节内容的文件缓存：book_cache/<bookId>/<章节键>_<账号>.nb，只给取得它的账号读，别的账号（包括游客）须向服务器请求
 * 下载章节的 VMBookContentInfo 写入，NetPageLoader 读取。
 */
public class BookManager {

    private static final String SUFFIX_NB = ".nb";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static File getChapterFile(Context context, String bookId, String chapterKey) {
        // user_id falls back to 0 when none is stored; for example, bookId "12", key "ab" and uid
        // 7 give .../book_cache/12/ab_7.nb.
        int uid = SharedPreUtils.getInstance(context).getInt("user_id", 0);
        return new File(Constant.getBookCachePath(context) + bookId + File.separator + chapterKey + "_" + uid + SUFFIX_NB);
    }

    public static boolean isChapterCached(Context context, String bookId, String chapterKey) {
        return getChapterFile(context, bookId, chapterKey).exists();
    }

    /**
     * 先写入临时文件再改名，读取方不会看到写了一半的章节
     */
    public static void saveChapter(Context context, String bookId, String chapterKey, String text) throws IOException {
        // Creates the book's folder first, since FileOutputStream fails when the parent directory
        // doesn't exist.
        FileUtils.getFolder(Constant.getBookCachePath(context) + bookId);
        File file = getChapterFile(context, bookId, chapterKey);
        File temp = new File(file.getPath() + ".tmp");
        OutputStream out = new FileOutputStream(temp);
        try {
            out.write(text.getBytes(UTF_8));
        } finally {
            out.close();
        }
        // If the rename fails, the temporary file is removed and the caller gets an IOException,
        // while the target file is left as it was.
        if (!temp.renameTo(file)) {
            temp.delete();
            throw new IOException("cannot write " + file);
        }
    }

    public static String readChapter(Context context, String bookId, String chapterKey) throws IOException {
        // The FileInputStream constructor throws FileNotFoundException when the chapter isn't
        // cached, so callers should check isChapterCached first or handle the exception.
        InputStream in = new FileInputStream(getChapterFile(context, bookId, chapterKey));
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            // The whole file is collected in memory in 8 KB reads before decoding, so a multi-byte
            // character split across two reads still decodes correctly.
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            return new String(bytes.toByteArray(), UTF_8);
        } finally {
            in.close();
        }
    }

    /**
     * 章节的键：链接的 MD5，没有链接时用标题
     */
    public static String chapterKey(TxtChapter chapter) {
        // String.valueOf turns a null title into "null", so chapters with neither a link nor a
        // title all get the same key.
        String source = chapter.getLink() != null && !chapter.getLink().isEmpty()
                ? chapter.getLink() : String.valueOf(chapter.getTitle());
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes as two hex digits, which gives a
                // 32-character lowercase key.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // The fallback key is the decimal hashCode of the source, which may be negative.
            return String.valueOf(source.hashCode());
        }
    }
}
