/*
 * Shares a training-record picture. setBitmap and setImageFile supply the image, and the four
 * named channels hand both on to their share helpers. shareToOther instead saves the bitmap to the
 * device's media store and sends its content URI in an image ACTION_SEND intent. The hooks read
 * the fields at click time, so both setters should be called before the user taps a button.
 */
package com.obrelio.fitness.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.obrelio.fitness.util.share.ShareImageQQSceneSession;
import com.obrelio.fitness.util.share.ShareImageQQSceneZone;
import com.obrelio.fitness.util.share.ShareImageWXSceneSession;
import com.obrelio.fitness.util.share.ShareImageWXSceneTimeline;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class ShareImageDialog extends ShareBaseDialog {
    private Bitmap mBitmap;
    private File mFile;

    public ShareImageDialog(@NonNull Context context) {
        super(context);
    }

    public ShareImageDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    protected ShareImageDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public void setImageFile(File file) {
        mFile = file;
    }

    @Override
    protected void shareToOther() {
        try {
            // The title adds the current time, to the minute, in the device locale.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            String title = "撸铁记" + sdf.format(new Date());
            // requireNonNull throws when the dialog has no owner activity. The catch below turns
            // that, or any failure while saving or starting the intent, into a short failure
            // toast. The display name adds the millisecond clock so that repeated saves get
            // different names.
            Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(Objects.requireNonNull(getOwnerActivity()).getContentResolver(), mBitmap, "撸铁记训练记录" + System.currentTimeMillis(), title));
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("image/*");
            getContext().startActivity(shareIntent);
        }catch (Exception e){
            Toast.makeText(getContext(), "分享失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void shareToQQZone() {
        new ShareImageQQSceneZone().setBitmap(mBitmap).setFile(mFile).share(getOwnerActivity());
    }

    @Override
    protected void shareToQQ() {
        new ShareImageQQSceneSession().setBitmap(mBitmap).setFile(mFile).share(getOwnerActivity());
    }

    @Override
    protected void shareToFriendCircle() {
        new ShareImageWXSceneTimeline().setBitmap(mBitmap).setFile(mFile).share(getOwnerActivity());
    }

    @Override
    protected void shareToWeChat() {
        new ShareImageWXSceneSession().setBitmap(mBitmap).setFile(mFile).share(getOwnerActivity());
    }
}
