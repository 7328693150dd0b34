/*
 * Lets the user pick an avatar from the album or the camera and sends it to a square crop screen.
 * A dialog offers album, camera and cancel. Opening a source first sets photoFile to a new cache
 * file, then starts an activity for result on the context, which must be an Activity. The host
 * passes results back to handleResult, which finds the image and calls cropImage. cropImage starts
 * the crop with code 10 and photoFile as the save path, so the crop always writes to the file
 * chosen by the last source opened.
 */
package com.melmemex.sdk_oversea.ui.home;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.melmemex.sdk_oversea.cache.CacheRegistry;
import com.melmemex.sdk_oversea.res.ResourceStringResolver;
import com.melmemex.sdk_oversea.ui.view.SelectDialog;
import com.melmemex.sdk_oversea.util.Logger;
import com.melmemex.sdk_oversea.util.StringUtil;
import com.melmemex.sdk_oversea.util.ToastManager;
import com.melmemex.sdk_oversea.util.avatar.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class PhotoSelector {

    private Context context;
    private String[] options;
    private ArrayList<String> paths = new ArrayList<String>();
    private SelectDialog dialog;
    /**
     * Shared by openAlbum, openCamera, handleResult and cropImage; renewed each time a source is
     * opened.
     */
    private File photoFile;

    public PhotoSelector(Context context) {
        this.context = context;
        // The order fixes the dialog positions: 0 is album, 1 is camera and 2 is cancel, as the
        // listener below expects.
        options = new String[]{
                ResourceStringResolver.getString(this.context, "PhotoSelect_album"),
                ResourceStringResolver.getString(this.context, "PhotoSelect_camera"),
                ResourceStringResolver.getString(this.context, "PhotoSelect_cancel")
        };

        dialog = new SelectDialog(this.context, options);
        // A touch outside the dialog does not dismiss it, so one of the three options must be
        // chosen.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnItemSelectedListener(new SelectDialog.LibOnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                switch (position) {
                    case 0:
                        openAlbum();
                        break;
                    case 1:
                        openCamera();
                        break;
                    case 2:
                        // cancel
                        break;
                    default:
                }
            }
        });
    }

    private void cropImage(Uri uri) {
        try {
            Intent intent = new Intent(context, CropImageActivity.class);
            intent.putExtra("scale", true);
            intent.putExtra("save-path", this.photoFile.getAbsolutePath());
            // An aspect of 1:1 and an output of 96 by 96 request a square 96-pixel image written
            // to photoFile; return-data false asks for the file rather than a bitmap in the
            // result.
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 96);
            intent.putExtra("outputY", 96);
            intent.putExtra("return-data", false);
            // The source path comes from the URI. Any exception here or in starting the crop is
            // logged and shown to the user as a toast.
            intent.putExtra("image-path", StringUtil.getPathFromUri(uri));
            ((Activity) context).startActivityForResult(intent, 10);
        } catch (Exception e) {
            Logger.error("PhotoSelect", e.getMessage() + "\n" + e.getCause());
            ToastManager.getInstance(context).showSimpleToast(ResourceStringResolver.getString(context, "PhotoSelect_4"));
        }
    }

    /**
     * 在{@link Activity#onActivityResult}函数中被调用，用于处理返回的结果
     */
    public void handleResult(int requestCode, Intent data) {
        switch (requestCode) {
            // Uses photoFile, the file given as EXTRA_OUTPUT or, from Android 7, the file the
            // small bitmap in data ("data") is saved to. If photoFile is null, as after the
            // selector is rebuilt, nothing happens.
            case 8: // 拍照
                if (this.photoFile != null) {
                    Bitmap thumbnail = data == null ? null : (Bitmap) data.getParcelableExtra("data");
                    if (thumbnail != null) {
                        try {
                            // Overwrites photoFile with the bitmap at JPEG quality 100. When no
                            // bitmap comes back, the file the camera wrote through EXTRA_OUTPUT is
                            // cropped as it is.
                            FileOutputStream out = new FileOutputStream(this.photoFile);
                            thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.close();
                        } catch (IOException e) {
                            Logger.error("PhotoSelect", "cannot save the photo: " + e.getMessage());
                        }
                    }
                    cropImage(Uri.fromFile(this.photoFile));
                }
                break;
            case 9: // 打开相册
                // data must be non-null here; the caller only passes results that came back with
                // RESULT_OK.
                Uri imagePathUri = data.getData();
                Logger.debug("PhotoSelect", "get image from album, path:" + imagePathUri);

                // 判断图片是否存在
                if (imagePathUri.getPath().startsWith("storage:") || imagePathUri.getPath().startsWith("file:")) {
                    // Paths with these prefixes are checked on disk first. An empty path and a
                    // missing file each get their own toast and no crop. Any other URI is cropped
                    // directly.
                    String path = imagePathUri.getPath();
                    boolean exists = false;
                    if (TextUtils.isEmpty(path)) {
                        ToastManager.getInstance(context).showSimpleToast(ResourceStringResolver.getString(context, "PhotoSelect_5"));
                    } else {
                        File file = new File(path);
                        if (file.exists()) {
                            exists = true;
                        } else {
                            ToastManager.getInstance(context).showSimpleToast(ResourceStringResolver.getString(context, "PhotoSelect_6"));
                        }
                    }
                    if (exists) {
                        cropImage(imagePathUri);
                    }
                } else {
                    cropImage(data.getData());
                }

        }
    }

    public void show() {
        dialog.show();
    }

    public void openCamera() {
        try {
            photoFile = new File(createImageFile());
            Intent getImageByCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // From Android 7 a file:// URI may not leave the app: the camera then hands back a
            // small bitmap instead, which is enough for the 96 by 96 avatar.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
                getImageByCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));

            ((Activity) context).startActivityForResult(getImageByCameraIntent, 8);
        } catch (ActivityNotFoundException e) {
            ToastManager.getInstance(context).showSimpleToast(ResourceStringResolver.getString(context, "PhotoSelect_no_camera_app"));
        }
    }

    public void openAlbum() {

        try {
            // Set here too, because cropImage saves the cropped album image to photoFile.
            photoFile = new File(createImageFile());
            //打开文件管理器，以从中选择图片
            Intent intent = new Intent(
                    Intent.ACTION_GET_CONTENT).addCategory(
                    Intent.CATEGORY_OPENABLE).putExtra(
                    Intent.EXTRA_LOCAL_ONLY, true);
            intent.setType("image/*");

            ((Activity) context).startActivityForResult(intent,
                    9);
        } catch (ActivityNotFoundException e) {
            ToastManager.getInstance(context).showSimpleToast(ResourceStringResolver.getString(context, "PhotoSelect_no_album_app"));
        }


    }

    private static String createImageFile() {
        // Milliseconds are cut to whole seconds: 1700000123456 becomes "1700000123.jpg". The name
        // is appended without a separator, so the cache directory string must end with one.
        long timeStamp = System.currentTimeMillis() / 1000;
        String name = timeStamp + ".jpg";
        return CacheRegistry.getCacheDir() + name;
    }
}
