/*
 * Runs the app's video and picture tools under Robolectric on media that Media.ffmpeg makes from
 * ffmpeg arguments, then probes each output file. Inputs are made once per class in a temporary
 * folder. Each test opens an activity with an input path and clicks a button. await then idles the
 * main looper until background work has posted a started activity, a toast or a dialog. Picker
 * tests insert rows through the MediaRows provider that setUp registers for the MediaStore
 * authority, and save tests read the inserted rows back from MediaRows.rows. Free-use tests set
 * the static MainActivity.initNum and read the count that AppUtils stores.
 */
package com.meldavan.duanshipinqushuiyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.meldavan.duanshipinqushuiyin.ui.activities.ChangeSpeedActivity;
import com.meldavan.duanshipinqushuiyin.ui.activities.ExtractMusicActivity;
import com.meldavan.duanshipinqushuiyin.ui.activities.ExtractVideoActivity;
import com.meldavan.duanshipinqushuiyin.ui.activities.ImgEraseActivity;
import com.meldavan.duanshipinqushuiyin.ui.activities.MainActivity;
import com.meldavan.duanshipinqushuiyin.ui.activities.Md5TransActivity;
import com.meldavan.duanshipinqushuiyin.ui.activities.MemberCenterActivity;
import com.meldavan.duanshipinqushuiyin.ui.activities.SelectPictureActivity;
import com.meldavan.duanshipinqushuiyin.ui.activities.SelectVideoActivity;
import com.meldavan.duanshipinqushuiyin.ui.activities.SelectVideoForMusicActivity;
import com.meldavan.duanshipinqushuiyin.ui.activities.ShowPictureActivity;
import com.meldavan.duanshipinqushuiyin.ui.activities.UpsideDownActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.function.BooleanSupplier;

import app.common.AppHelper;
import app.util.AppUtils;
import testutil.Activities;
import testutil.Media;
import testutil.MediaRows;

/**
 * The one-step video tools through the FFmpeg stand-in and Debian's ffmpeg, the pickers, and
 * saving within the free count.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoEngineTest {
    /**
     * Class-wide temporary folder, created before makeInputs runs and deleted after the last test,
     * so every test shares the same two input files.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Both file names contain a space, so every tool here gets an input path with a space in it.
     */
    static String video;
    static String picture;
    final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void makeInputs() throws Exception {
        video = new File(tmp.getRoot(), "in video.mp4").getPath();
        picture = new File(tmp.getRoot(), "in picture.jpg").getPath();
        // Two lavfi inputs, a 160x120 test pattern at 10 fps and a 440 Hz sine, cut to 2 s. The
        // result has one video and one audio stream, which is exactly what assertResultScreen
        // expects, with a 2.0 s length.
        Media.ffmpeg("-f", "lavfi", "-i", "testsrc=size=160x120:rate=10", "-f", "lavfi",
                "-i", "sine=frequency=440", "-t", "2", "-pix_fmt", "yuv420p", "-shortest", video);
        // One 64x48 frame is written as the still picture for the picker and ShowPictureActivity.
        Media.ffmpeg("-f", "lavfi", "-i", "testsrc=size=64x48", "-frames:v", "1", picture);
    }

    /**
     * Polls for up to 60 s, sleeping 20 ms between passes. Each pass idles the main looper before
     * testing the condition, so callbacks posted from worker threads run first. Fails with "timed
     * out" if the condition never holds.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
        }
        fail("timed out");
    }

    static Intent awaitStarted(Activity activity) throws InterruptedException {
        // A one-element array lets the lambda store the intent it found, since a lambda may only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off the shadow's queue, so a later call waits
        // for the next start rather than seeing this one again.
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    static AlertDialog awaitConfirmDialog() throws InterruptedException {
        await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // ProgressDialog is itself an AlertDialog, so it is excluded here; otherwise a
            // still-open progress dialog could be taken for the save confirmation.
            return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing();
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Confirms the save dialog and gives back the message it showed. */
    static String confirm() throws InterruptedException {
        AlertDialog dialog = awaitConfirmDialog();
        String shown = shadowOf(dialog).getMessage().toString();
        // Clicking the positive button runs the save, and the idle that follows lets its posted
        // work finish before the caller checks files or rows.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    <T extends Activity> T open(Class<T> cls, String extra, String path) {
        // setup() carries the activity through create, start and resume, so its views and
        // listeners exist before the test clicks.
        return Robolectric.buildActivity(cls, new Intent(context, cls).putExtra(extra, path)).setup().get();
    }

    /** The tool opened ExtractVideoActivity with a fresh output of the given length. */
    static void assertResultScreen(Intent next, double seconds) throws Exception {
        assertEquals(ExtractVideoActivity.class.getName(), next.getComponent().getClassName());
        String out = next.getStringExtra("videoPath");
        // ffmpeg's probe prints one codec_type per line, so "video\naudio" means exactly two
        // streams in that order.
        assertEquals("video\naudio", Media.probe(out, "stream=codec_type"));
        // The length may differ from the expected value by up to 0.25 s, since encoders can pad or
        // trim a few frames.
        assertEquals(seconds, Double.parseDouble(Media.probe(out, "format=duration")), 0.25);
    }

    /** A click; idling lets the debouncing listeners (shared state) take the next one. */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        // Marks external storage as mounted for the save paths, which write under
        // Environment.getExternalStorageDirectory().
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // VIP is on by default, so saves do not spend the free count unless a test switches it
        // off, as saveVipFreeUseAndNoneLeft does.
        AppHelper.putConfigString("vipOpen", "SUCCESS");
        // rows is static and outlives each test, so it is emptied before the provider is
        // registered again.
        MediaRows.rows.clear();
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        Activities.forgetAll();
    }

    @Test
    public void md5TransOverlaysWatermarkTwice() throws Exception {
        Md5TransActivity activity = open(Md5TransActivity.class, "videoPath", video);
        // The second pass checks that the same screen can run the tool again after its first
        // result.
        for (int i = 0; i < 2; i++) {
            click(activity, R.id.btn_trans);
            assertResultScreen(awaitStarted(activity), 2.0);
        }
    }

    @Test
    public void upsideDownReversesTwice() throws Exception {
        UpsideDownActivity activity = open(UpsideDownActivity.class, "videoPath", video);
        for (int i = 0; i < 2; i++) {
            click(activity, R.id.btn_upside);
            assertResultScreen(awaitStarted(activity), 2.0);
        }
    }

    @Test
    public void changeSpeedUntouchedIsNormalAndTopBandHalvesLength() throws Exception {
        ChangeSpeedActivity activity = open(ChangeSpeedActivity.class, "videoPath", video);
        // Registers a 2000 ms duration for this file's data source, so MediaMetadataRetriever
        // calls in the activity see the clip length instead of an empty value.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(activity, Uri.parse(video)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        View done = null;
        // Finds the toolbar TextView whose text is 完成. If none matches, done stays null and the
        // click below throws.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView && "完成".contentEquals(((TextView) child).getText())) done = child;
        }
        // An untouched bar sits at 100, and the first run keeps the full 2.0 s.
        assertEquals(100, activity.seekBar.getProgress());
        done.performClick();
        assertResultScreen(awaitStarted(activity), 2.0);
        // the ruler's last band (176..200), released before the preview is prepared
        activity.seekBar.setProgress(190);
        // setProgress alone does not call onStopTrackingTouch, so the listener is called directly
        // to apply the band.
        shadowOf(activity.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(activity.seekBar);
        assertEquals(2.0f, activity.audioSpeed, 0f);
        // With videoSpeed 0.5 and audioSpeed 2.0, the 2 s clip comes out at 1.0 s, as the next
        // result screen checks.
        assertEquals(0.5f, activity.videoSpeed, 0f);
        done.performClick();
        assertResultScreen(awaitStarted(activity), 1.0);
    }

    @Test
    public void extractMusicWritesAudioOnlyAndSavesTwice() throws Exception {
        ExtractMusicActivity activity = open(ExtractMusicActivity.class, "videoPath", video);
        for (int i = 0; i < 2; i++) {
            click(activity, R.id.btn_save);
            String shown = confirm();
            // The saved file's path is cut from the dialog message, starting where the external
            // storage path first appears in it.
            File saved = new File(shown.substring(shown.indexOf(Environment.getExternalStorageDirectory().getPath())));
            assertEquals("audio", Media.probe(activity.audioPath, "stream=codec_type"));
            // Equal lengths show the saved copy is a byte-for-byte-sized copy of the extracted
            // audio, on both passes.
            assertEquals(new File(activity.audioPath).length(), saved.length());
        }
    }

    @Test
    public void failingRunReachesOnFailureAndClosesProgress() throws Exception {
        // The input does not exist, so the run fails inside ffmpeg and not in the activity.
        Md5TransActivity activity = open(Md5TransActivity.class, "videoPath", tmp.getRoot() + "/missing.mp4");
        click(activity, R.id.btn_trans);
        await(() -> ShadowToast.getLatestToast() != null);
        // An extra idle runs any dismiss posted after the toast, before the progress dialog's
        // state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // ffmpeg's own error text reaches the toast, so onFailure passes the failure message
        // through.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("No such file or directory"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void computeProgressGivesPercentAnd99PastTheEnd() {
        String line = "frame=   10 fps=0.0 q=-1.0 size=1kB time=00:00:01.00 bitrate= 9.1kbits/s speed=1x";
        // time=00:00:01.00 is 1000 ms of a 2000 ms clip, giving 50%.
        assertEquals("50%", AppHelper.computeProgress(line, 2000));
        // 2.50 s of a 2000 ms clip would be 125%, so the result is capped at 99%.
        assertEquals("99%", AppHelper.computeProgress(line.replace("01.00", "02.50"), 2000));
        // 01:05.00 counts as 65 s, and 65000 of 130000 ms is 50%, so the minutes field is
        // included.
        assertEquals("50%", AppHelper.computeProgress(line.replace("00:01.00", "01:05.00"), 130000));
    }

    void addMedia(Uri table, String path) {
        ContentValues values = new ContentValues();
        values.put("_data", path);
        // The rows carry _data, datetaken and _size, the columns the pickers are given here.
        values.put("datetaken", "1700000000000");
        values.put("_size", new File(path).length());
        context.getContentResolver().insert(table, values);
    }

    /** Opens the picker {@code cls} that {@code main} started, picks row 0 and hands the result back. */
    static Intent pick(MainActivity main, Class<? extends Activity> cls) {
        // Takes the startActivityForResult that main issued, checks it targets cls, and launches
        // the picker from that same intent.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(cls.getName(), request.intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(cls, request.intent).setup().get();
        // Feeding the picker's result back makes main start the matching tool for result, and that
        // request is returned.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, pickFirst(picker));
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    /** Taps the first item of the picker's list; the picker closes with its result. */
    static Intent pickFirst(Activity picker) {
        shadowOf(Looper.getMainLooper()).idle();
        // The grid must be the first child of the picker's R.id.content container.
        GridView grid = (GridView) ((ViewGroup) picker.findViewById(R.id.content)).getChildAt(0);
        // Clicks position 0 with id 0, using a view the adapter builds for that row.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent();
    }

    @Test
    public void pickersReturnChoiceToMainWhichOpensTheTool() throws Exception {
        addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);
        addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Option 5 routes the picked video to Md5TransActivity, as the next two lines check.
        main.openSelectVideo(5);
        Intent tool = pick(main, SelectVideoActivity.class);
        assertEquals(Md5TransActivity.class.getName(), tool.getComponent().getClassName());
        assertEquals(video, tool.getStringExtra("videoPath"));

        AppHelper.putConfigString("token", "t");
        // A token is stored first, and then the mb_img click starts SelectPictureActivity; its
        // pick opens ImgEraseActivity with imgPath.
        click(main, R.id.mb_img);
        tool = pick(main, SelectPictureActivity.class);
        assertEquals(ImgEraseActivity.class.getName(), tool.getComponent().getClassName());
        assertEquals(picture, tool.getStringExtra("imgPath"));

        // Started directly, not from main; its result carries the chosen row's path under
        // videoPath.
        Activity forMusic = Robolectric.buildActivity(SelectVideoForMusicActivity.class).setup().get();
        assertEquals(video, pickFirst(forMusic).getStringExtra("videoPath"));
    }

    @Test
    public void localPictureGoesBackToTheWaitingScreen() {
        // Option 14 is passed in, and the picker must finish with the picked path rather than
        // start a tool screen.
        Intent start = new Intent(context, SelectPictureActivity.class).putExtra("option", 14);
        SelectPictureActivity activity = Robolectric.buildActivity(SelectPictureActivity.class, start).setup().get();
        // Sends a file Uri as if a system picker returned it under request code 1, with RESULT_OK.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picture))));
        assertTrue(activity.isFinishing());
        assertEquals(picture, shadowOf(activity).getResultIntent().getStringExtra("imgPath"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    static ContentValues lastInsert(Uri table) {
        ContentValues last = MediaRows.rows.get(MediaRows.rows.size() - 1);
        // The provider records which table each insert went to under "table", so this checks the
        // latest row hit the expected MediaStore table.
        assertEquals(table.toString(), last.get("table"));
        return last;
    }

    @Test
    public void saveVipFreeUseAndNoneLeft() throws Exception {
        // With VIP on from setUp and no free uses, the save still goes ahead and initNum stays 0.
        MainActivity.initNum = 0;
        ExtractVideoActivity activity = open(ExtractVideoActivity.class, "videoPath", video);
        click(activity, R.id.btn_save_video);
        String shown = confirm();
        File copy = new File(lastInsert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI).getAsString("_data"));
        assertTrue(shown.endsWith(copy.getPath()));
        assertEquals(new File(video).length(), copy.length());
        assertEquals(0, MainActivity.initNum);

        // With VIP off and two free uses, one save adds the second row and brings both initNum and
        // the stored free count to 1.
        AppHelper.putConfigString("vipOpen", "FAILED");
        MainActivity.initNum = 2;
        click(activity, R.id.btn_save_video);
        confirm();
        assertEquals(2, MediaRows.rows.size());
        assertEquals(1, MainActivity.initNum);
        assertEquals(1, AppUtils.getFreeCount(context));

        // With VIP off and no free uses, the click opens MemberCenterActivity instead of a dialog,
        // and no row is inserted.
        MainActivity.initNum = 0;
        click(activity, R.id.btn_save_video);
        assertEquals(MemberCenterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, MediaRows.rows.size());
    }

    @Test
    public void showPictureSavesAJpegIntoTheImages() throws Exception {
        ShowPictureActivity activity = open(ShowPictureActivity.class, "inputPath", picture);
        click(activity, R.id.btn_save);
        String shown = confirm();
        ContentValues values = lastInsert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The row is inserted with image/jpeg, and its _data path ends the dialog message.
        assertEquals("image/jpeg", values.getAsString("mime_type"));
        assertTrue(shown.endsWith(values.getAsString("_data")));
        assertEquals(new File(picture).length(), new File(values.getAsString("_data")).length());
    }

    @Test
    public void dailyResetGivesTwoFreeUses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A stored record whose time is not today and whose num is "0" makes the next check a new
        // day.
        AppUtils.writeNumFile("{\"time\":\"an earlier day\",\"num\":\"0\"}");
        String[] permission = {"android.permission.READ_EXTERNAL_STORAGE"};
        // Request code 12 with result 0, which is PERMISSION_GRANTED, makes MainActivity read the
        // record and reset both counts to 2.
        main.onRequestPermissionsResult(12, permission, new int[]{0});
        assertEquals(2, MainActivity.initNum);
        assertEquals(2, AppUtils.getFreeCount(context));
        // later the same day the count is kept
        AppUtils.setFreeCount(context, "1");
        main.onRequestPermissionsResult(12, permission, new int[]{0});
        assertEquals(1, MainActivity.initNum);
    }
}
