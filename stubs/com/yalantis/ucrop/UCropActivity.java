// Stand-in for uCrop (com.yalantis:ucrop), which no reachable registry serves: shows the source
// image; 完成 crops its centre to the aspect ratio, scales it down to the largest size, writes it as
// JPEG to the destination and returns RESULT_OK with the destination (UCrop.getOutput).
package com.yalantis.ucrop;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.obrelio.fitness.R;
import com.yalantis.ucrop.util.BitmapLoadUtils;


public class UCropActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ucrop_activity_photobox);
        Uri input = getIntent().getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        try {
            ((ImageView) findViewById(R.id.ucrop_image)).setImageBitmap(BitmapLoadUtils.decode(this, input, 1080, 1080));
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.ucrop_done).setOnClickListener(v -> crop());
    }

    private void crop() {
        Uri input = getIntent().getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        float ax = getIntent().getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0);
        float ay = getIntent().getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
        int maxW = getIntent().getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
        int maxH = getIntent().getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
        try {
            Bitmap source = BitmapLoadUtils.decode(this, input, Math.max(1, maxW), Math.max(1, maxH));
            int w = source.getWidth();
            int h = source.getHeight();
            if (ax > 0 && ay > 0) {
                if (w * ay > h * ax) w = Math.round(h * ax / ay);
                else h = Math.round(w * ay / ax);
            }
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
            float scale = 1f;
            if (maxW > 0 && cropped.getWidth() > maxW) scale = Math.min(scale, (float) maxW / cropped.getWidth());
            if (maxH > 0 && cropped.getHeight() > maxH) scale = Math.min(scale, (float) maxH / cropped.getHeight());
            if (scale < 1f) {
                cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropped.getWidth() * scale)),
                        Math.max(1, Math.round(cropped.getHeight() * scale)), true);
            }
            BitmapLoadUtils.writeJpeg(cropped, output.getPath());
            // Only the output Uri goes into the result here; uCrop also returns the crop's aspect
            // ratio, width, height and offsets.
            setResult(RESULT_OK, new android.content.Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            // A failure gives RESULT_CANCELED with no data in this stub, unlike uCrop, which
            // returns UCrop.RESULT_ERROR with the error put in the intent.
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
