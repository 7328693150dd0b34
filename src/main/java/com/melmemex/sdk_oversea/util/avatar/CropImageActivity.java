/*
 * Loads one image, shows it, and on Save writes a centred crop of it; the caller learns the
 * outcome from the activity result. onCreate reads every setting from the Intent extras and
 * decodes the image either through the ContentResolver or from a file path. If the image or the
 * save path is missing, it returns RESULT_CANCELED at once. saveCroppedImage works on the bitmap
 * decoded there and on the stored ratio and output sizes, and finishes the activity whatever the
 * outcome.
 */
package com.melmemex.sdk_oversea.util.avatar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.melmemex.sdk_oversea.res.ResourceStringResolver;
import com.melmemex.sdk_oversea.ui.BaseActivity;
import com.melmemex.sdk_oversea.util.Logger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Crops the image at "image-path" (a file path or a content:// URI) for the avatar. Save cuts the
 * largest centred region of ratio "aspectX":"aspectY", scales it to "outputX" x "outputY", writes
 * it as JPEG to "save-path" and returns RESULT_OK with "save-path"; discard returns RESULT_CANCELED.
 */
public class CropImageActivity extends Activity {

    private static final String TAG = "CropImageActivity";

    /**
     * Set only in onCreate; later steps rely on it being non-null, which the early exit in
     * onCreate ensures.
     */
    private Bitmap mBitmap;
    private String mSavePath;
    private int mAspectX;
    private int mAspectY;
    private int mOutputX;
    private int mOutputY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActivity.applyScreenSettings(this);
        setContentView(ResourceStringResolver.getResId(this, "cropimage", "layout"));

        Intent intent = getIntent();
        mSavePath = intent.getStringExtra("save-path");
        // The ratio defaults to 1:1; both values are used as divisors in saveCroppedImage.
        mAspectX = intent.getIntExtra("aspectX", 1);
        mAspectY = intent.getIntExtra("aspectY", 1);
        // 0 means no scaling: the crop keeps its pixel size.
        mOutputX = intent.getIntExtra("outputX", 0);
        mOutputY = intent.getIntExtra("outputY", 0);
        String imagePath = intent.getStringExtra("image-path");
        if (imagePath != null) {
            // Any string containing "://" is parsed as a URI and read through the ContentResolver;
            // anything else is treated as a file path.
            mBitmap = imagePath.contains("://") ? decodeContent(Uri.parse(imagePath)) : BitmapFactory.decodeFile(imagePath);
        }
        // Covers a missing path extra, an image that could not be decoded and a missing save path;
        // the result is set before finish so the caller sees a cancel.
        if (mBitmap == null || mSavePath == null) {
            Logger.error(TAG, "cannot read image " + imagePath);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        ImageView imageView = (ImageView) findViewById(ResourceStringResolver.getResId(this, "image", "id"));
        imageView.setImageBitmap(mBitmap);

        findViewById(ResourceStringResolver.getResId(this, "discard", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(ResourceStringResolver.getResId(this, "save", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCroppedImage();
            }
        });
    }

    /** An image that a picker hands over as a content:// URI, read through the ContentResolver. */
    private Bitmap decodeContent(Uri uri) {
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            try {
                // decodeStream returns null for data it cannot decode, which onCreate treats like
                // a read failure.
                return BitmapFactory.decodeStream(in);
            } finally {
                // In finally, so the stream is closed even if decoding throws.
                in.close();
            }
        } catch (IOException e) {
            Logger.error(TAG, "cannot open " + uri + ": " + e.getMessage());
            return null;
        }
    }

    private void saveCroppedImage() {
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        // The largest region of the requested ratio, centred in the image.
        int cropWidth = width;
        // Starts from the full width; integer division rounds down. A 1000x600 image at 16:9 gives
        // 1000*9/16 = 562, which fits, so the crop is 1000x562 at offset (0, 19).
        int cropHeight = width * mAspectY / mAspectX;
        // When the full-width height does not fit, the height is fixed instead: 800x600 at 1:1
        // first gives 800, too tall, so the crop becomes 600x600 at offset (100, 0).
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = height * mAspectX / mAspectY;
        }
        // The offsets centre the crop; an odd leftover puts the extra pixel on the right or
        // bottom.
        Bitmap cropped = Bitmap.createBitmap(mBitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
        // Scales only when both outputs are positive; if outputX:outputY differs from the crop
        // ratio, the image is stretched to fit.
        if (mOutputX > 0 && mOutputY > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, mOutputX, mOutputY, true);
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(mSavePath);
            // JPEG at quality 90; RESULT_OK with the save path is set only if opening and
            // compressing did not throw.
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            setResult(RESULT_OK, new Intent().putExtra("save-path", mSavePath));
        } catch (IOException e) {
            Logger.error(TAG, "cannot save " + mSavePath + ": " + e.getMessage());
            setResult(RESULT_CANCELED);
        } finally {
            // Closing errors are only logged and do not change the result already set.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger.error(TAG, e.getMessage());
                }
            }
        }
        // Reached on success and failure alike, so the caller always gets a result.
        finish();
    }
}
