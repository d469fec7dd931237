/*
 * Bottom sheet that gets a picture from the camera or the gallery, sends it through the system
 * crop activity and hands the resulting Bitmap to a SelectCallBack. The request codes CAMERA,
 * ALBUM and CROP route onActivityResult. Camera and gallery results go to cropPhoto, and the crop
 * result is decoded from mCorpUri. The camera shot and the crop output are written to files named
 * by the current time, in the app folder on external storage. A cancelled result, or one with an
 * unknown code, dismisses the sheet.
 */
package com.obrelio.fitness.fragment.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obrelio.fitness.R;
import com.obrelio.fitness.util.permission.PermissionHelper;
import com.yanzhenjie.permission.FileProvider;

import java.io.File;
import java.util.List;

public class SelectImageDialogFragment extends BaseDialogFragmentBottom implements View.OnClickListener {

    /**
     * Crop ratio. Both must be non-zero to be sent, and otherwise the crop activity's own defaults
     * apply.
     */
    private int aspectX,aspectY;
    /**
     * Target of the camera shot. Its path is written in onSaveInstanceState and read back in
     * onCreate.
     */
    private File mCameraFile;
    /**
     * File URI the crop activity writes to, read back when the CROP result arrives.
     */
    private Uri mCorpUri;
    private static final int CROP = 2;
    private SelectCallBack mCallBack;

    /**
     * Public request codes. CAMERA is also passed to PermissionHelper to choose the permission
     * text.
     */
    public static final int CAMERA = 0;
    public static final int ALBUM = 1;

    /**
     * Returns the new instance so setAspectX and setAspectY can be chained. Those values are read
     * only when cropping starts.
     */
    public static SelectImageDialogFragment create(FragmentActivity context, SelectCallBack callBack){
        FragmentManager manager = context.getSupportFragmentManager();
        String tag = "SelectImageDialogFragment";
        Fragment fragment = manager.findFragmentByTag(tag);
        FragmentTransaction transaction = manager.beginTransaction();
        if (fragment!=null)
            transaction.remove(fragment);
        SelectImageDialogFragment selectImageFragment = new SelectImageDialogFragment();
        selectImageFragment.setCallBack(callBack);
        transaction.add(selectImageFragment,tag);
        transaction.commitAllowingStateLoss();
        return selectImageFragment;
    }

    public SelectImageDialogFragment setAspectX(int aspectX){
        this.aspectX = aspectX;
        return this;
    }

    public SelectImageDialogFragment setAspectY(int aspectY){
        this.aspectY = aspectY;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState!=null&&savedInstanceState.getString("camera_file")!=null)
            mCameraFile = new File(savedInstanceState.getString("camera_file"));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCameraFile!=null)
            outState.putString("camera_file",mCameraFile.getPath());
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.include_image_select_dialog,parent,false);
    }

    @Override
    public void initView() {
        mParent.setBackground(null);
        findViewById(R.id.select_camera).setOnClickListener(this);
        findViewById(R.id.select_album).setOnClickListener(this);
        findViewById(R.id.select_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.select_album:
                selectAlbum();
                break;
            case R.id.select_camera:
                checkCameraPermission();
                break;
            case R.id.select_cancel:
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    /**
     * The camera starts only once the permission is granted. Only the sheet's content (mChild) is
     * hidden, so the fragment stays attached to receive the result.
     */
    private void checkCameraPermission() {
        PermissionHelper.with(getActivity())
                .permission(Manifest.permission.CAMERA)
                .execute(PermissionHelper.getPermissionContent(getContext(), CAMERA), () -> {
                    startCamera();
                    mChild.setVisibility(View.GONE);
                });
    }

    private void selectAlbum() {
        Intent albumIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(albumIntent,ALBUM);
    }

    /**
     * On Android N and later, the output file is shared as a FileProvider content URI with read
     * and write grants. Earlier versions pass a plain file URI. If there is no storage folder, the
     * sheet closes instead.
     */
    private void startCamera() {
        String path = getFilePath();
        if (path==null){
            dismissAllowingStateLoss();
            return;
        }
        mCameraFile = new File(path,System.currentTimeMillis()+".jpg");
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri cameraUri= FileProvider.getUriForFile(getContext(),"com.obrelio.fitness.fileProvider",mCameraFile);
            //在intent上附上需要授权的URI
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        }else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(mCameraFile));
        }
        startActivityForResult(intent,CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera result carries no data, so the picture is read back from mCameraFile through
        // the same kind of URI that was handed to the camera.
        if (requestCode==CAMERA&&resultCode==Activity.RESULT_OK){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                // mCameraFile is kept in the saved state, so it survives process recreation while
                // the camera was open.
                Uri imageUri = FileProvider.getUriForFile(getContext(),"com.obrelio.fitness.fileProvider",mCameraFile);
                cropPhoto(imageUri);
            }else {
                Uri imageUri = Uri.fromFile(mCameraFile);
                cropPhoto(imageUri);
            }
        }else if (requestCode==ALBUM&&resultCode==Activity.RESULT_OK){
            // The gallery returns the picked image's URI in the result intent.
            Uri imageUri = data.getData();
            cropPhoto(imageUri);
        }else if (requestCode==CROP&&resultCode==Activity.RESULT_OK){
            // The bitmap is null if decoding fails, and the callback still receives it before the
            // sheet closes.
            Bitmap bitmap = getBitmapFromUri(mCorpUri);
            if (mCallBack!=null)
                mCallBack.onSuccess(bitmap);
            dismissAllowingStateLoss();
        }else {
            dismissAllowingStateLoss();
        }
    }

    /**
     * The source may be a content URI or a file URI. The crop output is always a new file URI in
     * the app folder.
     */
    private void cropPhoto(Uri uri) {
        String path = getFilePath();
        if (path==null){
            dismissAllowingStateLoss();
            return;
        }
        mCorpUri = Uri.fromFile(new File(path,System.currentTimeMillis()+".jpg"));
        Intent corpIntent = new Intent("com.android.camera.action.CROP");
        corpIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        corpIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        corpIntent.setDataAndType(uri,"image/*");
        corpIntent.putExtra("crop","true");
        corpIntent.putExtra(MediaStore.EXTRA_OUTPUT,mCorpUri);
        // The same two numbers are also sent as the output size. For example, aspects 3 and 4 give
        // outputX 3 and outputY 4.
        if (aspectX!=0&&aspectY!=0){
            corpIntent.putExtra("aspectX",aspectX);
            corpIntent.putExtra("aspectY",aspectY);
            corpIntent.putExtra("outputX",aspectX);
            corpIntent.putExtra("outputY",aspectY);
        }
        // With return-data false, the cropped image is read from the EXTRA_OUTPUT file rather than
        // from the result intent.
        corpIntent.putExtra("return-data",false);
        corpIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        corpIntent.putExtra("noFaceDetection", true);
        // Each activity that can handle the crop intent is granted read and write access to the
        // output URI.
        List<ResolveInfo> resInfoList =
                getActivity().getPackageManager()
                        .queryIntentActivities(
                                corpIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList){
            String packageName = resolveInfo.activityInfo.packageName;
            getActivity().grantUriPermission(
                    packageName, mCorpUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // With no crop activity the picture goes to the callback uncropped and the sheet is
        // dismissed.
        if (corpIntent.resolveActivity(getActivity().getPackageManager())!=null)
            startActivityForResult(corpIntent,CROP);
        else {
            if (mCallBack!=null)
                mCallBack.onSuccess(getBitmapFromUri(uri));
            dismissAllowingStateLoss();
        }
    }

    /**
     * Returns null when the fragment has no context or when decoding throws.
     */
    public Bitmap getBitmapFromUri(Uri uri){
        if (getContext()==null)
            return null;
        try{
            return MediaStore.Images.Media.getBitmap(getContext().getContentResolver(),uri);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds external storage path + "/Android/data/" + package name and creates the folder if
     * needed. It returns null without a context or when the folder cannot be made, and callers
     * then dismiss the sheet.
     */
    public String getFilePath(){
        if (getContext()==null)
            return null;
        String basePath = Environment.getExternalStorageDirectory().getPath()+"/Android/data/"+getContext().getPackageName();
        File file = new File(basePath);
        return file.exists()||file.mkdirs()?basePath:null;
    }

    private void setCallBack(SelectCallBack callBack){
        mCallBack = callBack;
    }

    public interface SelectCallBack{
        void onSuccess(Bitmap bitmap);
    }
}
