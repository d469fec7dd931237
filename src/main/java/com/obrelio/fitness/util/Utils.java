/*
 * Gathers static helpers used across the app: forwarding server results to the status check,
 * reading a colour palette from resources, testing whether text fields hold more than spaces and
 * line breaks, rendering views into bitmaps and saving them to the camera folder and media store,
 * converting pounds and kilograms to one decimal, joining labels with a separator, building a
 * multipart upload part, and reading the night-mode flag. The methods share no state, and
 * saveBmp2Gallery takes the kind of bitmap the two view-rendering methods produce.
 */
package com.obrelio.fitness.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.obrelio.fitness.R;
import com.obrelio.fitness.net.result.BaseResult;
import com.obrelio.fitness.util.status.StatusCheck;
import com.blankj.utilcode.util.ScreenUtils;
import com.yanzhenjie.permission.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class Utils {

    /**
     * Delegates wholly to StatusCheck and passes its boolean through unchanged.
     */
    public static boolean handleStatus(BaseResult baseResult){
        return StatusCheck.check(baseResult);
    }

    /**
     * 检测edit text中有没有输入内容，包括换行符和空字符串
     */
    /**
     * The bundled header picture of a body part, by its body name id.
     */
    public static int getDefaultImage(Long bodyNameId) {
        // The id is turned into its decimal text before the lookup, so a null id becomes the
        // string "null".
        return PositionManager.getPositionId(String.valueOf(bodyNameId));
    }

    /**
     * The palette the share picture's set dots cycle through.
     */
    public static int[] getColors(Context context) {
        // Each entry is read with getColor and falls back to 0, a fully transparent colour, when
        // the item is not a colour; the TypedArray is recycled before returning because it is a
        // pooled resource.
        TypedArray array = context.getResources().obtainTypedArray(R.array.share_point_colors);
        int[] colors = new int[array.length()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = array.getColor(i, 0);
        }
        array.recycle();
        return colors;
    }

    /**
     * Null gives false; otherwise the check is the same as for the Editable.
     */
    public static boolean editTextHasContent(EditText et) {
        if (et == null) {
            return false;
        }

        return editTextHasContent(et.getText());
    }

    /**
     * 检测edit text中有没有输入内容，包括换行符和空字符串
     */
    public static boolean editTextHasContent(Editable et) {
        if (et == null) {
            return false;
        }

        // Line breaks are stripped first, then plain spaces, so " \n " ends up empty and gives
        // false while "a\n" gives true; only the space character is removed, so a tab still counts
        // as content.
        String editContent = et.toString();
        if (hasBreakLine(editContent)) {
            editContent = editContent.replaceAll("\r\n", "");
            editContent = editContent.replaceAll("\r", "");
            editContent = editContent.replaceAll("\n", "");
            if (!TextUtils.isEmpty(editContent) && !TextUtils.isEmpty(editContent.replaceAll(" ", ""))) {
                return true;
            }
        } else {
            if (!TextUtils.isEmpty(editContent.replaceAll(" ", ""))) {
                return true;
            }
        }

        return false;
    }

    /**
     * True for any carriage return or newline; a null or empty string is reported as having none.
     */
    private static boolean hasBreakLine(String text) {
        if (!TextUtils.isEmpty(text)) {
            if (text.contains("\r\n") || text.contains("\r") || text.contains("\n")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Forces the view to at least screen width, measures it with unspecified specs so it can grow
     * past the screen, lays it out at its measured size and draws it onto a white ARGB bitmap of
     * exactly that size.
     */
    public static Bitmap createBitmapByView(View v) {
        int width = ScreenUtils.getScreenWidth();
        int height = ScreenUtils.getScreenHeight();
        v.setMinimumWidth(width);
        v.layout(0, 0, width, height);

        // With UNSPECIFIED the content keeps its full height, e.g. a card measuring 3000 px on a
        // 2000 px tall screen yields a 3000 px tall bitmap.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED);
        v.measure(widthSpec,heightSpec);
        v.layout(0,0,v.getMeasuredWidth(),v.getMeasuredHeight());

        int w = v.getWidth();
        int h = v.getHeight();

        Bitmap bmp = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        // White is painted first so areas the view leaves transparent come out white in the
        // picture.
        c.drawColor(Color.WHITE);
        v.layout(0,0,w,h);
        v.draw(c);
        return bmp;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named fileName plus ".jpg" into DCIM/Camera on
     * external storage, then inserts it into the media store and broadcasts a scan of the file.
     * The returned Uri is a FileProvider content Uri on Android 7.0 and above and a file Uri
     * below.
     */
    public static Uri saveBmp2Gallery(Context context, Bitmap bmp, String fileName) {
        // 首先保存图片
        String storePath = Environment.getExternalStorageDirectory() + File.separator +
                Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        Uri shareImageUri = null;
        File file = null;
        String filePath = null;
        FileOutputStream fos = null;
        try {
            file = new File(storePath, fileName + ".jpg");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //如果是7.0以上的系统，要使用FileProvider的方式创建URI
                shareImageUri = FileProvider.getUriForFile(context, "com.obrelio.fitness.fileProvider", file);
            }else {
                shareImageUri = Uri.fromFile(file);
            }
            filePath = file.toString();
            fos = new FileOutputStream(filePath);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
            // Returning here skips the media store insert and the scan broadcast; the finally
            // block still closes the stream if it was opened.
            return null;
        } finally {
            try {
                if (null != fos) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // 其次把文件插入到系统图库
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp, filePath, "Fitness share image");
        // 最后通知图库更新
        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The scan always gets a file Uri, whatever Uri is handed back to the caller.
        Uri uri = Uri.fromFile(file);
        scannerIntent.setData(uri);
        context.sendBroadcast(scannerIntent);
        return shareImageUri;
    }


    /**
     * Unlike createBitmapByView, nothing is measured: the view's current width and height are
     * used, so it must already be laid out, and a zero size makes Bitmap.createBitmap throw.
     */
    public static Bitmap view2Bitmap(View v) {
        int w = v.getWidth();
        int h = v.getHeight();

        Bitmap bmp = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        v.layout(0,0,w,h);
        v.draw(c);
        return bmp;
    }

    public static double LB2KG(double lb) {
        // Rounds to one decimal by formatting and reparsing; Locale.ROOT keeps the decimal point a
        // dot for parseDouble, which also trims the pattern's trailing space. For example 10 lb
        // gives 4.5359237, formatted "4.5 " and parsed as 4.5.
        DecimalFormat df = new DecimalFormat("0.0 ", DecimalFormatSymbols.getInstance(Locale.ROOT));
        return  Double.parseDouble(df.format(lb * 0.45359237));
    }

    public static double KG2LB(double kg) {
        DecimalFormat df = new DecimalFormat("0.0 ", DecimalFormatSymbols.getInstance(Locale.ROOT));
        // Same rounding as LB2KG: 70 kg gives 154.3235835, stored back as 154.3.
        return  Double.parseDouble(df.format(kg * 2.20462262185));
    }


    /**
     * Joins the non-empty values with a spaced bar, e.g. ("3 sets", "", "10 kg") becomes "3 sets
     * |  10 kg".
     */
    public static String generateMarkString(String... values){
        return generateMarkGapString("  |  ", values);
    }

    /**
     * Each non-empty value is appended followed by the gap, then the trailing gap is cut off; null
     * and empty values are skipped, and no values gives an empty string.
     */
    public static String generateMarkGapString(String gap, String... values){
        StringBuilder stringBuilder = new StringBuilder();

        if (values != null && values.length > 0) {
            for (String value : values) {
                if (!TextUtils.isEmpty(value)) {
                    stringBuilder.append(value).append(gap);
                }
            }
        }

        String result = stringBuilder.toString();
        if (!TextUtils.isEmpty(result)) {
            // The last occurrence is always the trailing gap appended after the final value, so
            // any gap text inside values stays intact.
            int end = result.lastIndexOf(gap);
            if (end >= 0) {
                result = result.substring(0, end);
            }
        }

        return result;
    }

    public static MultipartBody.Part createPart(File file){
        // create RequestBody instance from file
        RequestBody requestFile = RequestBody.create(file,MediaType.parse("image/*"));
        // MultipartBody.Part is used to send also the actual file name
        return MultipartBody.Part.createFormData("file", file.getName(), requestFile);
    }

    /**
     * Returns the app's folder under Android/data on external storage, creating it when absent, or
     * null when mkdirs fails; an existing path is returned without checking that it is a
     * directory.
     */
    public static String getPrivateFilePath(Context context){
        String path = Environment.getExternalStorageDirectory().getPath()
                +"/Android/data/" + context.getPackageName();
        File file = new File(path);
        if (!file.exists()) {
            boolean b = file.mkdirs();
            path = b ? path : null;
        }
        return path;
    }

    /**
     * Masks uiMode to its night bits, so only the current night setting decides; an undefined
     * night mode counts as false.
     */
    public static boolean getDarkModeStatus(Context context) {
        int mode = context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }
}
