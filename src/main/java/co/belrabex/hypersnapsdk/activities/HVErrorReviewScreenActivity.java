/*
 * Shows a captured image with a retry message after a failed capture and lets the user retake or
 * back out. onCreate reads display options from intent extras into fields and applies custom
 * fonts. onResume then sets texts and margins through updateViews and loads and shapes the image
 * through loadImage, so both run again on every resume. The face flag picks between two layouts: a
 * rounded image with the message in descText, or a padded, centered image with the message in
 * docDescText. The screen closes with result code 21 on retake and 20 on back.
 */
package co.belrabex.hypersnapsdk.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import co.belrabex.hypersnapsdk.R;
import co.belrabex.hypersnapsdk.helpers.FaceCropper;
import co.belrabex.hypersnapsdk.objects.HVBaseConfig;
import co.belrabex.hypersnapsdk.telemetry.Analytics;
import co.belrabex.hypersnapsdk.telemetry.ErrorReporter;
import co.belrabex.hypersnapsdk.util.ViewUtils;

public class HVErrorReviewScreenActivity extends BaseActivity {

    TextView titleText;
    ImageView imageView;
    TextView retakeButton;
    TextView descText;
    TextView docDescText;
    /**
     * Replaced in onCreate by the imageUri extra, which is null when that extra is missing.
     */
    String imageUri = "";

    double extraPadding;
    /**
     * Stays 0 when no aspectRatio extra is sent, which counts as below 1 in updateViews.
     */
    float aspectRatio;
    String retryMessage;
    HVBaseConfig config;
    private final String logTag = getClass().getSimpleName();

    boolean setPadding = false;
    boolean face = false;

    /**
     * Corner radius for the rounded face image; read only when the face extra is present,
     * otherwise 0.
     */
    int radius;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hverror_review_screen);
        bindViews();
        if (savedInstanceState != null) {
            // finish() only marks the screen to close, so the rest of onCreate still runs on a
            // recreated instance.
            finish();
        }
        Analytics.trackErrorReviewScreenLaunched();
        Intent intent = getIntent();
        imageUri = intent.getStringExtra("imageUri");

        if (intent.hasExtra("extraPadding")) {
            extraPadding = intent.getDoubleExtra("extraPadding", 0);
        }

        if (intent.hasExtra("setPadding")) {
            setPadding = intent.getBooleanExtra("setPadding", false);
        }

        if (intent.hasExtra("aspectRatio")) {
            aspectRatio = intent.getFloatExtra("aspectRatio", 0);
        }

        if (intent.hasExtra("face")) {
              face = intent.getBooleanExtra("face",false);
              // radius is read inside this block, so without a face extra both face and radius
              // keep their defaults.
              radius = intent.getIntExtra("radius",0);
        }

        // Get config
        config = (HVBaseConfig) intent.getSerializableExtra("config");

        // Get retry message
        if(intent.hasExtra("retryMessage")) {
            retryMessage = intent.getStringExtra("retryMessage");
        }

        // Runs after config is read because every font choice comes from it.
        applyTypefaces();
    }

    private void applyTypefaces() {
        try {
            // Values above 0 are used as font resource ids, and 0 or less keeps the layout's font.
            // A null config or unknown id throws; the catch logs and reports it, and the later
            // fonts stay unset.
            if(config.getErrorReviewScreenTitleTypeface() > 0){
                titleText.setTypeface(ResourcesCompat.getFont(getApplicationContext(), config.getErrorReviewScreenTitleTypeface()));
            }
            if(config.getErrorReviewScreenDescTypeface() > 0){
                descText.setTypeface(ResourcesCompat.getFont(getApplicationContext(), config.getErrorReviewScreenDescTypeface()));
                docDescText.setTypeface(ResourcesCompat.getFont(getApplicationContext(), config.getErrorReviewScreenDescTypeface()));
            }
            if(config.getErroReviewScreenRetakeButtonTypeface() > 0){
                retakeButton.setTypeface(ResourcesCompat.getFont(getApplicationContext(), config.getErroReviewScreenRetakeButtonTypeface()));
            }
        }catch (Exception e){
            Log.e(logTag, e.getMessage());
            ErrorReporter.reportError(e);
        }
    }

    private void bindViews() {
        imageView = findViewById(R.id.review_image);
        descText = findViewById(R.id.desc_text);
        titleText = findViewById(R.id.title_text);
        retakeButton = findViewById(R.id.retake_button);
        docDescText = findViewById(R.id.doc_desc_text);

        retakeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithRetake();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Nothing extra is saved here, and a non-null saved state makes onCreate finish the
        // screen.
        super.onSaveInstanceState(outState);
    }

    public void updateViews() {
        try {
            // A null or empty configured text keeps the text set by the layout.
            if (config.getErrorReviewTitle() != null && !config.getErrorReviewTitle().isEmpty()) {
                titleText.setText(config.getErrorReviewTitle());
            }

            if (config.getErrorReviewRetakeButton() != null && !config.getErrorReviewRetakeButton().isEmpty()) {
                retakeButton.setText(config.getErrorReviewRetakeButton());
            }

            // Without a retryMessage extra, both description views keep their layout texts and
            // margins.
            if (retryMessage != null) {

                if (face) {
                    // INVISIBLE keeps docDescText's space in the layout, so its margins below
                    // still affect positioning, unlike GONE used for descText in the other branch.
                    docDescText.setVisibility(View.INVISIBLE);
                    descText.setText(capitalize(retryMessage));

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) docDescText.getLayoutParams();
                    params.setMargins(ViewUtils.dpToPx(HVErrorReviewScreenActivity.this, 40.0F), ViewUtils.dpToPx(HVErrorReviewScreenActivity.this, 30.0F), ViewUtils.dpToPx(HVErrorReviewScreenActivity.this, 40.0F), 0);
                    docDescText.setLayoutParams(params);
                    docDescText.requestLayout();
                } else {
                    descText.setVisibility(View.GONE);
                    docDescText.setText(capitalize(retryMessage));

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) docDescText.getLayoutParams();
                    // For example, aspectRatio 0.75, or 0 when the extra was absent, gives 60 dp
                    // above and 80 dp below; 1.5 gives 6 dp and 10 dp. Side margins are 40 dp
                    // either way.
                    if (aspectRatio < 1.0f) {
                        params.setMargins(ViewUtils.dpToPx(HVErrorReviewScreenActivity.this, 40.0F), ViewUtils.dpToPx(HVErrorReviewScreenActivity.this, 60.0F), ViewUtils.dpToPx(HVErrorReviewScreenActivity.this, 40.0F), ViewUtils.dpToPx(HVErrorReviewScreenActivity.this, 80.0F));
                    } else {
                        params.setMargins(ViewUtils.dpToPx(HVErrorReviewScreenActivity.this, 40.0F), ViewUtils.dpToPx(HVErrorReviewScreenActivity.this, 6.0F), ViewUtils.dpToPx(HVErrorReviewScreenActivity.this, 40.0F), ViewUtils.dpToPx(HVErrorReviewScreenActivity.this, 10.0F));
                    }
                    docDescText.setLayoutParams(params);
                    docDescText.requestLayout();
                }
            }
        }
        catch (Exception e){
            Log.e(logTag, e.getMessage());
            ErrorReporter.reportError(e);
        }
    }

    public void loadImage() {
        try {
            Bitmap bitmap = FaceCropper.loadBitmap(imageUri);
            // A null bitmap leaves the image view as the layout set it.
            if (bitmap != null) {
                // extra-padding, aspect-ratio, padding, setPadding
                Bitmap shownBitmap;
                // it means its meant for face capture
                if(face) {
                    shownBitmap = ViewUtils.getRoundedBitmap(bitmap, radius);
                } else {
                    // Non-face images are padded using the passed extra padding and aspect ratio
                    // plus a fixed 10 dp, then centered in the parent.
                    shownBitmap = ViewUtils.getPaddedBitmap(HVErrorReviewScreenActivity.this, bitmap, extraPadding, aspectRatio, ViewUtils.dpToPx(HVErrorReviewScreenActivity.this, 10.0F), setPadding);
                    ((RelativeLayout.LayoutParams) imageView.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
                }

                // WRAP_CONTENT with adjusted view bounds lets the view take the shaped bitmap's
                // proportions, and FIT_CENTER scales it within any size limits.
                imageView.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                imageView.getLayoutParams().width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                imageView.setAdjustViewBounds(true);
                imageView.requestLayout();
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageBitmap(shownBitmap);
            }
        }
        catch (Exception e){
            Log.e(logTag, e.getMessage());
            ErrorReporter.reportError(e);
        }
    }

    public void finishWithCancel() {
        // Code 20 tells the caller the screen was cancelled; it is set before finish() so it is
        // delivered with the close.
        setResult(20);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateViews();
        loadImage();
    }

    public void finishWithRetake() {
        Analytics.trackErrorReviewRetakeClicked();
        setResult(21);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithCancel();
        // The result is already set and finish() already called, so the finish that super performs
        // leaves result 20 in place.
        super.onBackPressed();
    }

    private String capitalize(String word) {
        // Upper-cases only the first character; an empty string makes charAt(0) throw, which the
        // calling method's catch logs and reports.
        return Character.toUpperCase(word.charAt(0)) + word.substring(1);
    }
}
