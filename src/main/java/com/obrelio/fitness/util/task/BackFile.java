/*
 * Copies one file into a folder named after today's date, under a Fitness folder in external
 * storage. It is meant to run as a queued task, and any failure ends it quietly without a copy.
 */
package com.obrelio.fitness.util.task;

import android.os.Environment;

import com.obrelio.fitness.util.task.base.ITask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BackFile implements ITask{

    private final String mFileAbsolute;

    public BackFile(String absolute) {
        this.mFileAbsolute = absolute;
    }

    @Override
    public void run() {
        File file = new File(mFileAbsolute);
        // A missing source file means there is nothing to back up.
        if (!file.exists()) {
            return ;
        }
        // The folder name comes from the current date, formatted in the default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日",
                Locale.getDefault());
        String path = simpleDateFormat.format(new Date());
        File backDir = new File(Environment.getExternalStorageDirectory(), "Fitness");
        if (!backDir.exists()) {
            boolean b = backDir.mkdirs();
            if (!b)return;
        }
        File backDirDate = new File(backDir, path);
        // mkdir returns false both when the dated folder cannot be created and when it already
        // exists. Either case ends the run before any copy, so a second run on the same day copies
        // nothing.
        if (!backDirDate.mkdir()) {
            return;
        }
        File targetFile = new File(backDirDate, file.getName());
        try (InputStream fip = new FileInputStream(file);
             OutputStream fop = new FileOutputStream(targetFile)) {
            // Copies in 1 MiB chunks. read returns -1 only at end of file, and len can be shorter
            // than the buffer, so only len bytes are written each pass.
            byte[] bys = new byte[1024*1024];
            int len;
            while ((len = fip.read(bys)) != -1) {
                fop.write(bys, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
