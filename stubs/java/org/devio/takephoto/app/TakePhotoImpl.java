/*
 * Replacement for the TakePhoto library (org.devio.takephoto), which is not served: the gallery pick
 * (ACTION_PICK, image/*) and the camera capture (ACTION_IMAGE_CAPTURE into the given file Uri) of
 * one image. A picked content Uri is copied into a file in the cache folder, so takeSuccess always
 * gets a real file path. No crop, compress or permission handling.
 */
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Starts the gallery or camera activity with request code 1005 or 1006, then onActivityResult
 * turns the answer into exactly one takeSuccess, takeFail or takeCancel call and ignores any other
 * request code. The capture path is kept only in outPutUri, so the result must come back to the
 * same instance that started the capture. A start that throws reports takeFail at once.
 */
public class TakePhotoImpl implements TakePhoto {

    private static final int PICK_FROM_GALLERY = 1005;
    private static final int PICK_FROM_CAPTURE = 1006;

    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outPutUri;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        start(intent, PICK_FROM_GALLERY, null);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        this.outPutUri = outPutUri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        start(intent, PICK_FROM_CAPTURE, outPutUri.getPath());
    }

    private void start(Intent intent, int requestCode, String path) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            listener.takeFail(TResult.of(TImage.of(path)), e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_FROM_GALLERY && requestCode != PICK_FROM_CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        if (requestCode == PICK_FROM_CAPTURE) {
            String path = outPutUri == null ? null : outPutUri.getPath();
            if (path == null || !new File(path).exists()) {
                listener.takeFail(TResult.of(TImage.of(path)), "the camera wrote no picture");
            } else {
                listener.takeSuccess(TResult.of(TImage.of(path)));
            }
            return;
        }
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            listener.takeFail(TResult.of(TImage.of(null)), "no picture was picked");
            return;
        }
        if ("file".equals(uri.getScheme())) {
            listener.takeSuccess(TResult.of(TImage.of(uri.getPath())));
            return;
        }
        File file = new File(activity.getCacheDir(), "takephoto_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | RuntimeException e) {
            listener.takeFail(TResult.of(TImage.of(uri.toString())), e.toString());
            return;
        }
        listener.takeSuccess(TResult.of(TImage.of(file.getPath())));
    }
}
