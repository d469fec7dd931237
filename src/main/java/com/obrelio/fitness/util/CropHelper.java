/*
 * Builds a uCrop intent that writes the cropped JPEG into the app's private directory and opens it
 * in CustomCropActivity instead of uCrop's own screen.
 */
package com.obrelio.fitness.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obrelio.fitness.R;
import com.obrelio.fitness.activity.CustomCropActivity;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public class CropHelper {

    /**
     * 创建一个默认来源剪裁的插入
     */
    public static Intent createDefaultCropIntent(Context context, Uri sourceUri, int aspectX, int aspectY, int maxWidth, int maxHeight) {
        String privateFilePath = Utils.getPrivateFilePath(context);
        if (privateFilePath == null) {
            // Callers get null when no private path is available, so they must check before
            // launching.
            return null;
        }
        // Naming the file by the current milliseconds gives each crop its own file.
        File outputFile = new File(privateFilePath, System.currentTimeMillis() + ".jpg");
        UCrop.Options options = new UCrop.Options();
        options.setActiveControlsWidgetColor(context.getResources().getColor(R.color.theme_color));
        options.setHideBottomControls(false);
        Intent cropIntent = UCrop.of(sourceUri, Uri.fromFile(outputFile))
                .withAspectRatio(aspectX, aspectY)
                .withMaxResultSize(maxWidth, maxHeight)
                .withOptions(options)
                .getIntent(context);
        // Changing only the target class keeps the extras uCrop put in the intent, so
        // CustomCropActivity receives the same source, destination and options.
        cropIntent.setClass(context, CustomCropActivity.class);
        return cropIntent;
    }

}
