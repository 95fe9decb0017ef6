/*
 * Plays a recorded screen video alongside a music track and, on save, runs ffmpeg as a separate
 * process to combine the two into a new file in a folder on external storage. onCreate wires the
 * views, takes the video path from ScreenRecorder and the audio path from SongEditActivity, and
 * starts playback through reinitMusic. The save click starts ffmpeg on a background thread and
 * reads its stderr line by line. durationToprogtess turns each time= stamp into a percent, which
 * is posted to the main thread through the progress receiver that onCreate registers as this
 * activity. When ffmpeg ends, the UI thread shows a toast or opens SaveActivity, after the
 * interstitial if one is loaded. The static helpers from, getFileName, splitFileName, rename and
 * copy copy a content Uri into a named temporary file.
 */
package com.cyneren.independancevideomakerlavnya.ashwin.VEP_Activities;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.cyneren.independancevideomakerlavnya.ashwin.Classes.MusicData;
import com.cyneren.independancevideomakerlavnya.ashwin.Classes.OnProgressReceiver;
import com.cyneren.independancevideomakerlavnya.ashwin.R;
import com.cyneren.independancevideomakerlavnya.ashwin.libffmpeg.FFmpeg;
import com.cyneren.independancevideomakerlavnya.ashwin.libffmpeg.FileUtils;
import com.cyneren.independancevideomakerlavnya.ashwin.libffmpeg.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
This ACtivity mixes audio with Video
*/
public class AddMusic extends AppCompatActivity implements OnProgressReceiver
{
    File audioFile;
    VideoView videoView;
    Button save_video, play_video;
    static File output;
    private MediaPlayer mPlayer;
    FFmpeg ffmpeg;
    String audioPath;
    String videoPath;
    String fileVideoPath;
    static String videoOutput;
    static String videoOutputFF;
    static String outputPath1;
    static String outputPath;
    static String final_video;
    String videoNamee;
    String timeRe;
    String[] cmd;
    Process process;
    int last;
    File selected_musicfile;
    /**
     * Formats the current time as year-month-day-hour-minute-second followed by the literal text
     * .mp4; Locale.US keeps the digits ASCII whatever the device language.
     */
    private final DateFormat fileFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss'.mp4'", Locale.US);
    MainApplication application;

    int index = 0;
    /**
     * Chunk size, 4096 bytes, used by copy.
     */
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 4;
    /**
     * Value InputStream.read returns at end of stream.
     */
    private static final int EOF = -1;
    private static final int PICK_FILE_RESULT_CODE = 1;
    /**
     * Path and bare file name of a picked file, set in onActivityResult; static, so they outlive
     * this instance.
     */
    public static String music2FileName, music2Path;
    Uri song_uri;

    /**
     * HsvUpdateListener sets hsv to a point between the from and to triples as the progress
     * animation runs.
     */
    final float[] from = new float[3], hsv = new float[3], to = new float[3];
    /**
     * Guards changePercentageOnText: false from the start of a progress animation until it ends or
     * is cancelled, so any value arriving meanwhile is dropped.
     */
    boolean isComplate = true;
    /**
     * Percentage the previous animation ran to; the next one starts from here.
     */
    float lastProg = 0;

    /**
     * Shown after a successful save; closing it is what opens SaveActivity in that case.
     */
    private InterstitialAd mInterstitialAd_3;

    private String strVideoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_music);

        // Starts the Mobile Ads SDK; the completion callback does nothing.
        MobileAds.initialize(this,
                new OnInitializationCompleteListener()
                {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus)
                    {
                    }
                });

        /***************** INTERSTITIAL AD STARTS HERE*****************/
        mInterstitialAd_3 = new InterstitialAd(this);
        mInterstitialAd_3.setAdUnitId(getResources().getString(R.string.adMobFull1));
        // Loaded up front so it may be ready by the time mixing finishes; the listener then opens
        // SaveActivity with the output path once the ad is closed.
        mInterstitialAd_3.loadAd(new AdRequest.Builder().build());
        mInterstitialAd_3.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                Intent saveIntent = new Intent(getApplicationContext(), SaveActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses a SaveActivity already on the stack, dropping
                // the screens above it, instead of stacking a new one.
                saveIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                saveIntent.putExtra(Intent.EXTRA_TEXT, fileVideoPath);
                startActivity(saveIntent);
                finish();
            }
        });
        /*****************INTERSTITIAL AD ENDS HERE*****************/

        Typeface face = Typeface.createFromAsset(getAssets(), "BreeSerif-Regular.ttf");
        save_video = findViewById(R.id.save_video);
        play_video = findViewById(R.id.play_video);
        save_video.setTypeface(face);

        /*time regx*/
        timeRe = "\\btime=\\b\\d\\d:\\d\\d:\\d\\d.\\d\\d";

        application = (MainApplication) getApplicationContext();
        application = MainApplication.getInstance();
        // The save thread fetches this receiver back from the application, so progress lands in
        // onVideoProgressFrameUpdate below.
        application.setOnProgressReceiver(this);

        // initializeing the ffmpeg
        ffmpeg = FFmpeg.getInstance(getApplicationContext());

        // The file ScreenRecorder last recorded is both previewed here and given to ffmpeg as the
        // first input.
        videoPath = ScreenRecorder.videoName;
        videoView = findViewById(R.id.videoView);
        videoView.setVideoPath(ScreenRecorder.videoName);

        application.isFristTimeTheme = false;
        application.isFromSdCardAudio = true;
        application.isSelectSYS = true;
        index = 0;

        // Builds the player for the current music and starts video and music together;
        // onActivityResult repeats these same steps for request 104.
        reinitMusic();

        play_video.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Video and music are paused and resumed together so they stay in step; the button
                // shows the action the next tap will take.
                if (videoView.isPlaying())
                {
                    videoView.pause();
                    pauseMusic();
                    play_video.setBackgroundResource(R.drawable.btn_play);
                }
                else
                {
                    play_video.setBackgroundResource(R.drawable.btn_pause);
                    videoView.start();
                    playMusic();
                }
            }
        });

        videoNamee = "final_video";

        /*Created IndiaPhotoEffects_S Folder*/
        FileUtils.savedVideosFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "India_Photo_Effects_S" + "/";
        File folder = new File(FileUtils.savedVideosFolder);
        boolean success = true;
        if (!folder.exists())
        {
            success = folder.mkdirs();
        }
        if (success)
        {
            // Output name is the fileFormat timestamp with .mkv appended after it.
            fileVideoPath = new File(FileUtils.savedVideosFolder + fileFormat.format(new Date()) + ".mkv").getAbsolutePath();
        }

        Util.destroyProcess(process);

        findViewById(R.id.save_video).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                v.startAnimation(AnimationUtils.loadAnimation(AddMusic.this, R.anim.viewpush));

                // The edited track from SongEditActivity is the audio input; when it is null
                // nothing runs and only a toast is shown.
                audioPath = SongEditActivity.music_edited;
                if (audioPath != null)
                {
                    // Argument list for Runtime.exec: the ffmpeg binary, the video then the audio
                    // as inputs, and -shortest so the output ends with the shorter stream.
                    cmd = new String[]{FileUtils.getFFmpeg(getApplicationContext()), "-i", videoPath, "-i", audioPath, "-c:v", "libx264", "-c:a", "libvorbis", "-codec", "copy", "-shortest", fileVideoPath};

                    System.gc();
                    // Cleared so the finally block can tell, from a null, that exec never started
                    // a process.
                    process = null;
                    // ffmpeg runs on its own thread, so the screen stays responsive while it mixes.
                    new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                process = Runtime.getRuntime().exec(cmd);

                                // Read ffmpeg's progress output from stderr
                                BufferedReader stdError = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                                // readLine blocks until ffmpeg writes a line, so the loop moves at
                                // the pace of ffmpeg's output; reading stderr also keeps ffmpeg
                                // from stalling on a full pipe.
                                while (!Util.isProcessCompleted(process))
                                {

                                    String line = stdError.readLine();

                                    // A null line means stderr is at end of stream; the loop then
                                    // just re-checks whether the process has finished.
                                    if (line != null)
                                    {
                                        // The percent is computed on this background thread; only
                                        // its delivery is posted to the main looper.
                                        final int incr = durationToprogtess(line);
                                        new Handler(Looper.getMainLooper()).post(new Runnable()
                                        {

                                            @Override
                                            public void run()
                                            {

                                                // The receiver is looked up when the post runs, so a
                                                // receiver cleared in the meantime gets nothing.
                                                OnProgressReceiver onProgressReceiver = application.getOnProgressReceiver();
                                                if (onProgressReceiver != null)
                                                {
                                                    onProgressReceiver.onVideoProgressFrameUpdate(incr);
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                            catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                            finally
                            {
                                // Runs even when exec throws; the next screen opens only when ffmpeg
                                // ran to a clean end and so made the video.
                                Util.destroyProcess(process);
                                // exitValue is read only after isProcessCompleted holds, because
                                // Process.exitValue throws while the process is still running.
                                final boolean made = process != null && Util.isProcessCompleted(process) && process.exitValue() == 0;

                                final_video = fileVideoPath;
                                videoOutputFF = fileVideoPath;

                                runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // The music stops once mixing ends, whatever the outcome.
                                        pauseMusic();

                                        if (!made)
                                        {
                                            Toast.makeText(application, "video not saved", Toast.LENGTH_SHORT).show();
                                        }
                                        // checking if InterstitialAd is loaded or not; if loaded then show the InterstitialAd else move directly to next Activity
                                        else if (mInterstitialAd_3 != null && mInterstitialAd_3.isLoaded())
                                        {
                                            // SaveActivity is opened from onAdClosed once the ad
                                            // is dismissed.
                                            mInterstitialAd_3.show();
                                        }
                                        else
                                        {
                                            // Code to be executed when the interstitial ad is not loaded.
                                            Intent saveIntent = new Intent(getApplicationContext(), SaveActivity.class);
                                            saveIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            saveIntent.putExtra(Intent.EXTRA_TEXT, fileVideoPath);
                                            startActivity(saveIntent);
                                            // finish removes this screen, so Back from
                                            // SaveActivity does not come back here.
                                            finish();
                                        }
                                    }
                                });
                            }
                        }
                    }).start();

                }
                else
                {
                    Toast.makeText(application, "music not saved", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    // return progress value for progressdialog
    private int durationToprogtess(String line)
    {
        // Turns one stderr line into a percent of MainActivity.time. Example: time=00:01:30.00
        // gives 0·3600 + 1·60 + 30 = 90 seconds, and with MainActivity.time at 180 that is
        // 90·100/180 = 50. An empty line, or one without time=, returns the previous result kept
        // in last, so the bar does not fall back between stamps; a line with time= that the
        // pattern does not match yields 0.
        Pattern pattern = Pattern.compile(timeRe);
        Matcher m = pattern.matcher(line);
        int progress = 0;
        if (!TextUtils.isEmpty(line))
        {
            if (line.contains("time="))
            {
                // With several stamps on one line, each overwrites progress, so the last one wins.
                while (m.find())
                {
                    String[] arrVal;
                    float currentTime;
                    String times = m.group();
                    int equalsIndex = times.lastIndexOf("=");
                    String timestamp = times.substring(equalsIndex + 1);
                    arrVal = timestamp.split(":");
                    currentTime = Float.valueOf(arrVal[0]) * 3600 + Float.valueOf(arrVal[1]) * 60 + Float.valueOf(arrVal[2]);
                    progress = (int) ((currentTime * 100) / MainActivity.time);
                    Log.i("time", "progress:" + progress);
                }
                last = progress;
                return progress;
            }
            else
            {
                return last;
            }
        }
        else
        {
            return last;
        }
    }
// end of progress

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);


        // Results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == PICK_FILE_RESULT_CODE)
            {
                // PathUtil resolves the picked Uri to a path, and the name is the part after its
                // final slash.
                music2Path = PathUtil.getPath(getApplicationContext(), data.getData());
                Log.d("bbbbbbbb", "pathact" + music2Path);
                music2FileName = music2Path.substring(music2Path.lastIndexOf("/") + 1);
            }

            // Request 104 reloads the music exactly as onCreate does, so the newly chosen track
            // replaces the playing one.
            if (requestCode == 104)
            {
                application.isFristTimeTheme = false;
                application.isFromSdCardAudio = true;
                application.isSelectSYS = true;
                index = 0;

                reinitMusic();
            }

        }
    }

    /**
     * Copies the content behind a Uri into a temp file that carries the source's display name: the
     * stem and extension become the temp file's prefix and suffix, then rename gives it the exact
     * name in the same directory. File.createTempFile needs a prefix of at least three characters,
     * so a name like ab.mp3 makes it throw. The file is deleted when the VM exits.
     */
    public static File from(Context context, Uri uri) throws IOException
    {
        InputStream inputStream = context.getContentResolver().openInputStream(uri);
        String fileName = getFileName(context, uri);
        String[] splitName = splitFileName(fileName);
        File tempFile = File.createTempFile(splitName[0], splitName[1]);
        tempFile = rename(tempFile, fileName);
        tempFile.deleteOnExit();
        FileOutputStream out = null;
        try
        {
            out = new FileOutputStream(tempFile);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        // ContentResolver.openInputStream may return null, in which case the file is left empty.
        if (inputStream != null)
        {
            copy(inputStream, out);
            inputStream.close();
        }

        if (out != null)
        {
            out.close();
        }
        return tempFile;
    }

    /**
     * Splits at the last dot, keeping the dot with the extension: song.final.mp3 gives song.final
     * and .mp3, and a name with no dot gives the whole name and an empty extension.
     */
    private static String[] splitFileName(String fileName)
    {
        String name = fileName;
        String extension = "";
        int i = fileName.lastIndexOf(".");
        if (i != -1)
        {
            name = fileName.substring(0, i);
            extension = fileName.substring(i);
        }

        return new String[]{name, extension};
    }

    /**
     * For a content Uri, reads DISPLAY_NAME from the provider's first row, closing the cursor in
     * every case; for other schemes, or when that gives nothing, uses the last segment of the Uri
     * path.
     */
    private static String getFileName(Context context, Uri uri)
    {
        String result = null;
        if (uri.getScheme().equals("content"))
        {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            try
            {
                if (cursor != null && cursor.moveToFirst())
                {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
        }
        if (result == null)
        {
            result = uri.getPath();
            int cut = result.lastIndexOf(File.separator);
            if (cut != -1)
            {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }

    /**
     * Moves the file to newName in its own directory, first deleting any file already there with
     * that name. The new File is returned whether or not renameTo succeeds.
     */
    private static File rename(File file, String newName)
    {
        File newFile = new File(file.getParent(), newName);
        if (!newFile.equals(file))
        {
            if (newFile.exists() && newFile.delete())
            {
                Log.d("FileUtil", "Delete old " + newName + " file");
            }
            if (file.renameTo(newFile))
            {
                Log.d("FileUtil", "Rename file to " + newName);
            }
        }
        return newFile;
    }

    /**
     * Reads in 4 KB chunks until read returns -1 and returns the total bytes written; neither
     * stream is closed here.
     */
    private static long copy(InputStream inputStream, OutputStream outputStream) throws IOException
    {
        long count = 0;
        int n = 0;
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        while (EOF != (n = inputStream.read(buffer)))
        {
            outputStream.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    /**
     * Both branches play the same file, temp.mp3 in FileUtils.TEMP_DIRECTORY_AUDIO, and point the
     * application's MusicData at it. The first keeps the existing MusicData and also records the
     * Uri in song_uri. The second creates a MusicData when none exists and stops the preview six
     * seconds after it starts.
     */
    private void reinitMusic()
    {
        MusicData musicData = application.getMusicData();
        // A reload replaces the player, so the one before it is let go first.
        if (mPlayer != null) mPlayer.release();

        if (musicData != null)
        {
            selected_musicfile = new File(FileUtils.TEMP_DIRECTORY_AUDIO, "temp" + ".mp3");
            final Uri selected_musicuri = Uri.fromFile(selected_musicfile);
            musicData.track_data = selected_musicfile.getAbsolutePath();
            application.setMusicData(musicData);
            song_uri = selected_musicuri;

            // MediaPlayer.create returns null on failure, which the check below handles; it returns
            // a player that is already prepared, so it is started straight away.
            mPlayer = MediaPlayer.create(this, selected_musicuri);

            if (mPlayer != null)
            {
                try
                {
                    // Video starts along with the music, and the button switches to its pause
                    // look, matching the toggle in onCreate.
                    mPlayer.start();
                    videoView.start();
                    play_video.setBackgroundResource(R.drawable.btn_pause);

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                Toast.makeText(getApplicationContext(), "No song selected", Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            musicData = new MusicData();
            // A local variable here shadows the field, so selected_musicfile keeps its earlier
            // value in this branch.
            File selected_musicfile = new File(FileUtils.TEMP_DIRECTORY_AUDIO, "temp" + ".mp3");
            final Uri selected_musicuri = Uri.fromFile(selected_musicfile);
            musicData.track_data = selected_musicfile.getAbsolutePath();
            application.setMusicData(musicData);

            mPlayer = MediaPlayer.create(this, selected_musicuri);

            if (mPlayer != null)
            {
                try
                {
                    mPlayer.start();
                    videoView.start();
                    play_video.setBackgroundResource(R.drawable.btn_pause);

                }
                catch (IllegalStateException e)
                {
                }
                // postDelayed takes milliseconds, so this fires six seconds later on this thread's
                // looper.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            // mPlayer is read when the timer fires, so this stops whatever player
                            // the field holds then; any exception from stop is caught and printed.
                            mPlayer.stop();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }, 6000);
            }
            else
            {
                Toast.makeText(getApplicationContext(), "No song selected", Toast.LENGTH_SHORT).show();
            }
        }
    }


    private void pauseMusic()
    {
        // Checking isPlaying first means pause is sent only to a player that is running; a null
        // player means no track was loaded.
        if (mPlayer != null && mPlayer.isPlaying())
        {
            mPlayer.pause();
        }
    }

    private void playMusic()
    {
        // Starts only a player that is not already playing, so repeated taps do not restart it.
        if (mPlayer != null && !mPlayer.isPlaying())
        {
            mPlayer.start();
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    //Methods from the Implemented listener to recieve the progress of Mixing and Overlaying videos
    @Override
    public void onProgressFinish(final String strVideoPath)
    {

        // Called when processing reports a finished video; the path is stored for VideoPlay, which
        // hands it to SaveActivity.
        this.strVideoPath = strVideoPath;
        VideoPlay();

    }

    @Override
    public void onVideoProgressFrameUpdate(final float progress)
    {

        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Progress is scaled to three quarters of the label range: 40 from ffmpeg animates
                // the label to 30.
                float value = (progress * 75) / 100;
                changePercentageOnText(value);
            }
        });

    }

    @Override
    public void onOverlayingFinish(String strVideoPath)
    {

    }
    //END OF LISTENER METHOD*********************

    //Method to send the Final Mixed Video Path to the next Activity: SaveActivity
    private void VideoPlay()
    {

        Intent intentPlay = new Intent(this, SaveActivity.class);
        // NEW_TASK is combined with CLEAR_TOP and SINGLE_TOP; the KEY extra FromProgress marks
        // which route opened SaveActivity.
        intentPlay.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentPlay.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intentPlay.putExtra(Intent.EXTRA_TEXT, strVideoPath);
        intentPlay.putExtra("KEY", "FromProgress");
        application.isFristTimeTheme = true;
        startActivity(intentPlay);
        finish();
        super.onBackPressed();

    }

    //Method to set the progress percentage**********
    private void changePercentageOnText(float percentage)
    {
        // Synchronized on the activity, so two callers cannot both find isComplate true and start
        // overlapping animations. Example: with lastProg 20 and percentage 30, the value animates
        // from 20 to 30 over 300 ms and lastProg becomes 30; a value that arrives mid-animation is
        // dropped, and lastProg keeps 30.
        synchronized (this)
        {

            if (isComplate)
            {
                ValueAnimator colorAnimation = ValueAnimator.ofFloat(lastProg, percentage);
                colorAnimation.setDuration(300);
                colorAnimation.setInterpolator(new LinearInterpolator());
                colorAnimation.addUpdateListener(new HsvUpdateListener());
                colorAnimation.addListener(new ProgressAnimatorListener());
                colorAnimation.start();
                lastProg = percentage;

            }
        }
    }

    class HsvUpdateListener implements ValueAnimator.AnimatorUpdateListener
    {
        @Override
        public void onAnimationUpdate(ValueAnimator animator)
        {


            // Each HSV component moves linearly from from to to as the animated value goes from 0
            // to 100: at 50, hsv[0] is halfway between from[0] and to[0].
            hsv[0] = (Float) animator.getAnimatedValue()
                    * (to[0] - from[0]) / 100 + from[0];
            hsv[1] = (Float) animator.getAnimatedValue()
                    * (to[1] - from[1]) / 100 + from[1];
            hsv[2] = (Float) animator.getAnimatedValue()
                    * (to[2] - from[2]) / 100 + from[2];


        }
    }

    /**
     * Keeps isComplate false from an animation's start until it ends or is cancelled, which is
     * what lets changePercentageOnText drop values that arrive in the meantime.
     */
    class ProgressAnimatorListener implements Animator.AnimatorListener
    {

        @Override
        public void onAnimationCancel(Animator animation)
        {
            isComplate = true;

        }

        @Override
        public void onAnimationEnd(Animator animation)
        {
            isComplate = true;

        }

        @Override
        public void onAnimationRepeat(Animator animation)
        {
        }

        @Override
        public void onAnimationStart(Animator animation)
        {
            isComplate = false;

        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Kills ffmpeg if it is still running when the activity goes away, and lets the player go.
        if (process != null) process.destroy();
        if (mPlayer != null) mPlayer.release();
    }

}
