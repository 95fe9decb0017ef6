/*
 * Shows the user's cropped picture under a looping frame animation, lets the user pick one of four
 * effects and a playback speed, then records the screen as a video. Save opens a duration dialog,
 * which sets the shared time and asks the system for screen-capture permission. onActivityResult
 * then hides the controls, hands the granted projection to the ScreenRecorder, and starts both the
 * recording and a countdown. When the countdown ends, the encoders are released and the app moves
 * to SongEditActivity, after an interstitial ad if one is loaded. The isFinish flag, shared by the
 * dialog, onPause and the countdown, decides whether the encoders are released on pause or at the
 * end of the countdown.
 */
package com.cyneren.independancevideomakerlavnya.ashwin.VEP_Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.cyneren.independancevideomakerlavnya.ashwin.Classes.EffectsAdapter;
import com.cyneren.independancevideomakerlavnya.ashwin.Classes.FramesSequenceAnimation;
import com.cyneren.independancevideomakerlavnya.ashwin.Classes.HorizontalListView;
import com.cyneren.independancevideomakerlavnya.ashwin.Classes.Utils;
import com.cyneren.independancevideomakerlavnya.ashwin.R;
import com.cyneren.independancevideomakerlavnya.ashwin.UI_Start_Exit.MenuPage_MDA;

public class MainActivity extends AppCompatActivity {

    /**
     * Recording length in milliseconds, set by the duration dialog before countDown reads it.
     * Being static, it is shared by every instance.
     */
    static long time;
    /**
     * Replaced with a new value in [0, 1) on each save.
     */
    public static float randomVideo = 0;
    /**
     * Request code for the screen-capture permission; the delayed block in onActivityResult
     * returns early for any other code.
     */
    private static final int REQUEST_CODE_CAPTURE_PERM = 1234;
    FrameLayout mainLayout;
    RelativeLayout ui_view, main_frame, header, ratioLayout;
    ImageView image, saveImageView;//Image view which will hold our animation
    private ImageView userImage;
    SeekBar seekBar;
    /**
     * Index into allEffectArray, taken directly from the tapped effect list position; 0 at start.
     */
    int effectPositon = 0;
    EffectsAdapter effectsAdapter;
    HorizontalListView hlv;
    View decorView;
    /**
     * The seek bar replaces this with progress + 5, and each change restarts the animation at the
     * new rate.
     */
    private int fps = 20; // frames per second of the effect animation
    private FramesSequenceAnimation framesSequenceAnimation = null;
    /**
     * Seconds shown on the countdown label; counted up once per tick and reset to 0 when the
     * countdown finishes.
     */
    private int elapsedSeconds = 0;
    int uiOptions;
    TextView timmer;
    AlertDialog alertDialog;
    TextView appname;
    private boolean isCheck = false;
    ScreenRecorder screenRecorder;
    private boolean isElseCalled = false;
    /**
     * Set to true after a duration is chosen, so the pause caused by the permission screen only
     * clears it. A pause while it is false releases the encoders and sets it to true, so the
     * countdown end then skips releasing and navigating.
     */
    private boolean isFinish = false;
    int counter = 1;
    int tempPosition;
    private DisplayMetrics mDisplayMetrics;
    private VirtualDisplay mVirtualDisplay;
    SharedPreferences sharedPreferences;
    boolean ratedValue;

    private MediaProjectionManager mMediaProjectionManager;
    /**
     * Frame resource arrays for the four effects; the effect list position indexes this array
     * directly, so its order must match mStitch.
     */
    int[] allEffectArray = {R.array.effect_1, R.array.effect_2, R.array.effect_3, R.array.effect_4};

    /**
     * One thumbnail drawable per effect for the list adapter, in the same order as allEffectArray.
     */
    public int[] mStitch = {R.drawable.effect1_019, R.drawable.effect2_024, R.drawable.effect3_035, R.drawable.party1_079};

    private static final String TAG = "MainActivity";
    private InterstitialAd interstitialAd_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the screen on while the animation plays and records.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_main);
        //---------------------------Google Ad--------------------------------------------
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Create the InterstitialAd and set it up.
        interstitialAd_2 = new InterstitialAd(this);
        interstitialAd_2.setAdUnitId(getResources().getString(R.string.adMobFull2));
        interstitialAd_2.loadAd(new AdRequest.Builder().build());
        // When the interstitial is closed, the flow continues to SongEditActivity exactly as
        // countDown does when no ad is loaded.
        interstitialAd_2.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                ImageCropper.cropped = null;//Reset the cropped picture
                Intent intent = new Intent(MainActivity.this, SongEditActivity.class);
                // CLEAR_TOP together with SINGLE_TOP reuses an existing SongEditActivity in the
                // task instead of stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);//Go to songEditActivity.java
                finish();
            }
        });

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        ratedValue = sharedPreferences.getBoolean("RatedValue", false);

        //---------------------------------------------------------------------------------

        header = findViewById(R.id.top);
        hlv = findViewById(R.id.effects_view);//Effects Adapter
        seekBar = findViewById(R.id.seekBar);
        ui_view = findViewById(R.id.ui_view);//For showing all the controls
        effectsAdapter = new EffectsAdapter(MainActivity.this, mStitch);//creating adapter for effects
        hlv.setAdapter(effectsAdapter);//initializing adapter
        timmer = findViewById(R.id.countDown);
        mainLayout = findViewById(R.id.mainLayout);
        mMediaProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);//Used to request screen capture
        main_frame = findViewById(R.id.screen_view_anim_layout);//Image Layout
        ratioLayout = findViewById(R.id.ratioLayout);//Sized to the full screen

        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int screenWidth = point.x;
        int screenHeight = point.y;

        // Forces the ratio layout to the full display size in pixels, as reported by
        // Display.getSize.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ratioLayout.getLayoutParams();
        params.width = screenWidth;
        params.height = screenHeight;
        ratioLayout.setLayoutParams(params);

        //Edit Image View
        saveImageView = findViewById(R.id.save);

        userImage = findViewById(R.id.userImage);//Getting the user image on the screen

        // ImageCropper.cropped is a static bitmap filled before this screen opens; it is set back
        // to null before leaving for SongEditActivity.
        userImage.setImageBitmap(ImageCropper.cropped);//Setting the picture taken by user
        image = findViewById(R.id.screen_view_anim);//Image view which will hold our animation
        // Starts with the first effect at the current fps. onShowAnimByFrame later swaps the frame
        // array and rate on this same object.
        framesSequenceAnimation = new FramesSequenceAnimation(MainActivity.this, image, allEffectArray[0], fps);

        hlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                effectPositon = position;

                onShowAnimByFrame();

            }
        });

        //For Disabling the touch on main screen
        mainLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true for down, up and move consumes the gesture so it goes no further;
                // any other action returns false.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        return true;
                    // touch restricted
                    case MotionEvent.ACTION_UP:
                        return true;
                    // touch restricted
                    case MotionEvent.ACTION_MOVE:
                        return true;
                    // touch restricted
                }
                return false;
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The offset of 5 keeps the rate above zero: progress 0 gives 5 fps, and progress
                // 15 gives 20 fps.
                fps= progress+5;
                onShowAnimByFrame();
            }
        });

    }


    @Override
    protected void onStart() {

        Log.e(TAG,"onStart is called");
        // Restores the editing controls each time the activity becomes visible, undoing the hiding
        // done in onActivityResult.
        hlv.setVisibility(View.VISIBLE);//Showing Effect menu
        header.setVisibility(View.VISIBLE);//Header of edit screen
        seekBar.setVisibility(View.VISIBLE);//Seekbar
        ui_view.setVisibility(View.VISIBLE);
        timmer.setVisibility(View.INVISIBLE);
        super.onStart();
    }


    @Override
    protected void onPause() {
        Log.e(TAG, "onPause isCalled");
        Log.e(TAG,"checking onPause"+isFinish);
        // A pause right after a duration was chosen (the permission screen) only resets the flag.
        // Any other pause marks the recording finished and releases the encoders.
        if(isFinish){
            isFinish=false;
        }else {
            try {
                isFinish=true;
                // Any exception is caught and ignored, including the one thrown when no
                // ScreenRecorder has been created yet.
                screenRecorder.releaseEncoders();
            }catch (Exception e){


            }

        }
        super.onPause();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Controls are hidden for every result, before the request code is checked, so the
        // recorded screen shows only the image and the animation.
        header.setVisibility(View.INVISIBLE);//Header of edit screen
        hlv.setVisibility(View.INVISIBLE);//Hiding Effect menu
        seekBar.setVisibility(View.INVISIBLE);//Seekbar
        ui_view.setVisibility(View.INVISIBLE);//For showing all the controls
        timmer.setVisibility(View.VISIBLE);
        timmer.setText("00:00");
        Log.e(TAG, "onActivityResult is called");
        // The 123/321 pair replaces the user image with the URI held by Utils.
        if (resultCode == 321 && requestCode == 123) {
            userImage.setImageURI(Utils.getImageURI());
        }
        Handler handler = new Handler();
        // The capture work runs one second later, after the controls have been hidden.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                if (REQUEST_CODE_CAPTURE_PERM != requestCode) {
                    return;
                }

                // On RESULT_OK the projection is attached to the recorder and the countdown starts
                // before recording begins; any other result puts the controls back.
                if (resultCode == Activity.RESULT_OK) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                            // Obtain the media projection granted by the user
                            screenRecorder.mMediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, intent);
                            countDown();

                    }
                    // Runs once permission is granted on any version, but the projection and the
                    // countdown are set only on Lollipop and later.
                    screenRecorder.startRecording();
                } else {
                    header.setVisibility(View.VISIBLE);//Header of edit screen
                    seekBar.setVisibility(View.VISIBLE);//Seekbar
                    ui_view.setVisibility(View.VISIBLE);//For showing all the controls
                    hlv.setVisibility(View.VISIBLE);//Showing Effect menu
                }

            }
        }, 1000);


    }

    @Override
    protected void onResume() {
        Log.e(TAG, "onResume is called");
        super.onResume();
        // Runs on every resume; the animation is then restarted with the current effect and fps.
        hideStatusBar();//Hiding the status bar


        onShowAnimByFrame();
    }

    public void hideStatusBar() {

        decorView = getWindow().getDecorView();
        // Hide the status and navigation bars (sticky immersive).
        uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Volume keys are consumed so they do nothing on this screen; other keys fall through to
        // the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onShowAnimByFrame() {//Playing selected Animation

        Log.e(TAG, "positon" + effectPositon);
        // Loads the frame array chosen by effectPositon at the current fps into the same image
        // view and restarts playback.
        framesSequenceAnimation.changeAnimation(image, allEffectArray[effectPositon], fps);
        framesSequenceAnimation.start();

    }

    public void save(View view) {//For saving the animation as a video

        randomVideo = (float) Math.random();
        showTimmerDialog();//Showing time floating dialog to save the animation with duration
    }


    public void permissionDialog(){

        // A fresh ScreenRecorder is made on each save; onActivityResult, onPause and the countdown
        // all use this instance.
        screenRecorder = new ScreenRecorder(this);//Creating new screen recorder
        Intent permissionIntent = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The system intent asks the user to allow screen capture; its result returns to
                // onActivityResult with REQUEST_CODE_CAPTURE_PERM.
                permissionIntent = mMediaProjectionManager.createScreenCaptureIntent();
            }
            startActivityForResult(permissionIntent, REQUEST_CODE_CAPTURE_PERM);

    }


    public void showTimmerDialog() {

        //set a floating dialog to let the user choose the duration of edited video
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        // Each button stores one second more than its label, for example 15 Sec gives 16000 ms. It
        // then requests permission and sets isFinish, so the pause caused by the permission screen
        // does not release the encoders.
        builder.setMessage("Select Duration Of The Video and wait till the video loads").setCancelable(true).setPositiveButton("15 Sec", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                time = 16 * 1000;

                permissionDialog();
                dialog.cancel();
                isFinish=true;
            }
        }).setNeutralButton("5 Sec", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                time = 6 * 1000;
                permissionDialog();
                dialog.cancel();
                isFinish=true;
            }

        }).setNegativeButton("10 Sec", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                time = 11 * 1000;
                permissionDialog();

                dialog.cancel();
                isFinish=true;
            }
        });
        AlertDialog alert = builder.create();

        alert.setCancelable(true);

        alert.show();
    }

    //Timer Code
    public void countDown() {

        // Ticks once per second for the chosen duration, then runs onFinish.
        CountDownTimer countDownTimer = new CountDownTimer(time, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                Log.e(TAG,"countdown"+isFinish);
                // Pads single digits: elapsedSeconds 8 becomes 9 and shows 00:09, while 9 becomes
                // 10 and shows 00:10.
                if (elapsedSeconds<=8) {
                    timmer.setText("00:0" + ++elapsedSeconds);//Updating time
                } else {
                    timmer.setText("00:" + ++elapsedSeconds);//Updating time
                }
            }

            @Override
            public void onFinish() {
                elapsedSeconds = 0;
               // Only when no pause has already released the encoders does the end of the
               // countdown release them and leave the screen.
               if(!isFinish) {
                   screenRecorder.releaseEncoders();
                   // Showing the ad defers navigation to onAdClosed; otherwise the same reset and
                   // navigation run here directly.
                   if (interstitialAd_2.isLoaded()) {
                       if (interstitialAd_2 != null) {
                           interstitialAd_2.show();
                       }
                   } else {
                       ImageCropper.cropped = null;
                       Intent intent = new Intent(MainActivity.this, SongEditActivity.class);
                       intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                       intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                       startActivity(intent);
                       finish();
                   }
               }
            }


        };

        countDownTimer.start();

    }

    public void stopRecording(View view) {
        // Releases the encoders. The countdown keeps running and still reaches onFinish.
        screenRecorder.releaseEncoders();

    }


    public void back(View view) {
        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.this);
        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
        alertDialog.setMessage("Do you want to go to home page?");
        // Yes goes through DialogClickListener to onBackPressed; No just closes the dialog.
        alertDialog.setPositiveButton(getResources().getString(android.R.string.yes), new DialogClickListener());
        alertDialog.setNegativeButton(getResources().getString(android.R.string.no), null);
        alertDialog.show();
    }

    class DialogClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, MenuPage_MDA is brought to the top with clear-top and
        // single-top flags, and this activity finishes.
        super.onBackPressed();
        Intent intent = new Intent(MainActivity.this, MenuPage_MDA.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

}
