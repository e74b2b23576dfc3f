/*
 * Replacement for the TakePhoto library (org.devio.takephoto), which is not served: an Activity base
 * that hands out its TakePhoto and passes activity results to it; subclasses override takeSuccess,
 * takeFail and takeCancel.
 */
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import org.devio.takephoto.model.TResult;

public class TakePhotoActivity extends Activity implements TakePhoto.TakeResultListener {

    private static final String TAG = TakePhotoActivity.class.getName();
    private TakePhoto takePhoto;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void takeSuccess(TResult result) {
        Log.i(TAG, "takeSuccess:" + result.getImages().get(0).getOriginalPath());
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.i(TAG, "takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
        Log.i(TAG, "takeCancel");
    }
}
