/*
 * Dialog that shows a payment image and saves it to the device photo folder. Saving starts from
 * the save button or from a confirmation opened by long-pressing the image. It first asks for
 * storage permissions through the owner activity. It then decodes the drawable in mResource,
 * writes it as a JPEG file, registers it with MediaStore, requests a media scan and shows a toast.
 */
package com.obrelio.fitness.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.FragmentActivity;

import com.obrelio.fitness.R;
import com.obrelio.fitness.util.permission.PermissionHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PayMethodDialog extends AppCompatDialog {

    private ImageView mImage;
    /**
     * The drawable that gets saved; setResource keeps it equal to the one on screen.
     */
    private int mResource = R.drawable.ali_pay;

    /**
     * context must be an Activity, and saveToAlbum later needs a FragmentActivity, or the casts
     * throw ClassCastException.
     */
    public PayMethodDialog(Context context) {
        super(context);
        // The building activity owns the dialog: saveToAlbum asks for permissions through it.
        setOwnerActivity((Activity) context);
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_pay_mothod);
        mImage = findViewById(R.id.img);
        mImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The confirmation's only button is the negative one, and it triggers the save.
                // Returning true consumes the long press.
                new AlertDialog.Builder(getContext())
                        .setMessage("保存到相册")
                        .setNegativeButton("保存", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                saveToAlbum();
                            }
                        }).show();
                return true;
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveToAlbum();
            }
        });
    }

    private void saveToAlbum() {
        PermissionHelper.with((FragmentActivity) getOwnerActivity())
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .execute(PermissionHelper.getPermissionContent(getContext(), 1), () -> {
                    // Runs once the permissions are granted. The file name is the current
                    // millisecond time plus .jpeg, so saves made in different milliseconds get
                    // different names.
                    saveBitmap(BitmapFactory.decodeResource(getContext().getResources(), mResource)
                            , (System.currentTimeMillis() + ".jpeg"));
                });
    }

    public PayMethodDialog setResource(@DrawableRes int resource){
        // mImage already exists because the constructor ran init, so this can be chained after
        // construction.
        mImage.setImageResource(resource);
        mResource = resource;
        return this;
    }

    private void saveBitmap(Bitmap bmp, String picName) {
        String path;
        // One device brand gets the file under DCIM/Camera; every other brand gets it directly
        // under DCIM.
        if (Build.BRAND.equals("Xiaomi")) {
            path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + picName;
        } else {
            path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + picName;
        }
        File file = new File(path);
        // An existing file with that name is removed so the write starts from an empty file.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 100. The stream is closed before insertImage so MediaStore reads the
            // complete file, and the later close in finally does no harm.
            if (bmp.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                out.flush();
                out.close();
                MediaStore.Images.Media.insertImage(
                        getContext().getContentResolver(), file.getAbsolutePath(), picName, null);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // After a write error the method returns before the scan broadcast and the toast.
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path));
        getContext().sendBroadcast(intent);
        Toast.makeText(getContext(), "图片已保存到相册", Toast.LENGTH_LONG).show();
    }
}
