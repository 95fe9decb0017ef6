/*
 * Loads the image whose path comes in the intent, turns it upright using the orientation extra,
 * and shows it in a crop view locked to a square ratio. Done stores the crop in the static field
 * cropped, rather than in the intent, and opens MainActivity; Rotate turns the image 90 degrees
 * inside the crop view. Back goes to MenuPage_MDA instead.
 */
package com.cyneren.independancevideomakerlavnya.ashwin.VEP_Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.cyneren.independancevideomakerlavnya.ashwin.ImagePickerUtils.ImageHelper;
import com.cyneren.independancevideomakerlavnya.ashwin.R;
import com.cyneren.independancevideomakerlavnya.ashwin.UI_Start_Exit.MenuPage_MDA;

import java.io.IOException;

public class ImageCropper extends AppCompatActivity
{
    TextView appname;
    private AdView mAdView;

    SharedPreferences preferences;
    Bitmap originalBitmap;
    int cropVal;
    private Rak_Img_Crop mCropView;
    /**
     * Static, so the bitmap outlives this activity; it holds the upright source until Done
     * replaces it with the crop.
     */
    public static Bitmap cropped;

    String orignal;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_cropper);

        MobileAds.initialize(this,
                new OnInitializationCompleteListener()
                {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus)
                    {
                    }
                });

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // Installs a VM policy with no checks enabled, replacing any VM policy set before.
        StrictMode.setVmPolicy(builder.build());
        Typeface face = Typeface.createFromAsset(getAssets(), "cinzel-decorative-bold.ttf");

        appname = findViewById(R.id.appname);
        appname.setSelected(true);
        appname.setTypeface(face);
        Bundle extras = getIntent().getExtras();
        // The intent must carry a path extra; a missing orientation extra reads as 0.
        orignal = extras.getString("path");


        try
        {
            cropped = ImageHelper.getCorrectlyOrientedImage(this, orignal, extras.getInt("orientation"));
        }
        catch (IOException e)
        {
            // Nothing to crop: say so and go back, so no earlier crop is shown or passed on.
            e.printStackTrace();
            Toast.makeText(this, "image could not be loaded", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        originalBitmap = cropped;

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        Initializing_Views();

        mCropView.setImageBitmap(originalBitmap);
        // The crop frame is held to a 1:1 ratio.
        mCropView.setCropMode(Rak_Img_Crop.CropMode.RATIO_1_1);

    }

    private void Initializing_Views()
    {
        mCropView = findViewById(R.id.cropImageView);

        findViewById(R.id.buttonDone).setOnClickListener(btnListener);
        findViewById(R.id.buttonRotateImage).setOnClickListener(btnListener);

    }

    private final View.OnClickListener btnListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.buttonDone:
                    // The crop result replaces the source bitmap in the static field for the next
                    // screen.
                    cropped = mCropView.getCroppedBitmap();
                    Intent i = new Intent(getApplicationContext(), MainActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    finish();
                    break;

                case R.id.buttonRotateImage:
                    // Each tap adds another 90 degrees to the current rotation.
                    mCropView.rotateImage(Rak_Img_Crop.RotateDegrees.ROTATE_90D);
                    break;
            }
        }
    };

    @Override
    public void onBackPressed()
    {
        // super.onBackPressed already finishes this screen; the menu is then brought forward,
        // reusing an instance already on the stack through CLEAR_TOP and SINGLE_TOP.
        super.onBackPressed();

        Intent i = new Intent(getApplicationContext(), MenuPage_MDA.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
        finish();
    }
}
