/*
 * Lets the user place image and text watermarks over a looping video preview, then burns them into
 * the video. Each watermark is a RelativeLayout tagged "parten"+n inside mRlVideo, holding a
 * bordered box, a delete icon and a zoom icon. Its last laid-out left, top, right and bottom are
 * kept in imageBoxPositions or textBoxPositions under the same tag. restoreBoxLayouts writes those
 * back as margins after each new box is added. Touch listeners move, rotate and scale these views:
 * on image boxes the zoom icon swaps the box's listener to scale/rotate, and a finger lift swaps
 * it back to drag. On "完成" the handles are hidden, the preview area is captured, cropped to the
 * frame, scaled to the video size and written to logoPath, and FFmpeg runs with arguments built
 * from the video, that image and a cache output path.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.edmodo.cropper.util.ImageViewUtil;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.meldavan.duanshipinqushuiyin.R;
import com.meldavan.duanshipinqushuiyin.base.BaseActivity;

import app.common.AppHelper;
import app.dialog.ClipTask;
import app.ui.callback.WatermarkDeleteClickListener;
import app.ui.callback.WatermarkFfmpegHandler;
import app.ui.callback.WatermarkLayoutCaptureListener;
import app.ui.callback.WatermarkTouchListener;
import app.util.AppUtils;
import app.util.ToolbarHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import yf.jackio.ffmpeg.FFmpeg;

public class WatermarkActivity extends BaseActivity {
    public VideoView videoView;
    public TextView mTVImg, mTVWord;
    public RelativeLayout mRlVideo;

    /**
     * Shows the first frame once the video size is known; doRectImg uses its on-screen frame
     * rectangle to decide where to crop the captured layout.
     */
    public ImageView addImgView;
    /**
     * logoPath is where the composed watermark image is written before the FFmpeg arguments are
     * built from it.
     */
    public String videoPath, storageDir, logoPath;
    /**
     * Size reported by the MediaPlayer; the cropped overlay is scaled to exactly this width and
     * height.
     */
    public int videoWidth, videoHeight;

    /**
     * Frame taken near the start of the video; it is also the bitmap whose centre-inside rectangle
     * sets the crop size in doRectImg.
     */
    public Bitmap frameBitmap;

    /**
     * Colour for the next text watermark, starting as opaque white; the swatches in the input
     * dialog change it, and the choice carries over to later dialogs.
     */
    public int textColor = Color.parseColor("#ffffffff");

    /**
     * Incremented before each new box is built, so the first box is tagged "parten1" and later
     * ones count up from there.
     */
    public int boxCounter = 0;//水印盒子编号
    /**
     * Keys are root tags such as "parten3"; values are four Integers in the order left, top,
     * right, bottom, taken from the view's layout bounds.
     */
    public final HashMap<String, ArrayList<Integer>> imageBoxPositions = new HashMap<>();//图片水印盒子坐标
    /**
     * Same key and value layout as imageBoxPositions, for text watermarks.
     */
    public final HashMap<String, ArrayList<Integer>> textBoxPositions = new HashMap<>();
    /**
     * Filled from the box's bounds each time setupScaleRotateListener installs its listener; the
     * rotation centre is computed from these, not from the view's live position.
     */
    public int boundLeft, boundRight, boundTop, boundBottom;//缩放旋转功能：边框坐标
    /**
     * lastTouchX/Y hold the previous raw touch point during scale/rotate. pendingNewBox is set to
     * 1 when a box is added and cleared to 0 once that box's bounds are stored.
     */
    public int lastTouchX, lastTouchY, pendingNewBox;
    /**
     * scale is reloaded from the view on each ACTION_DOWN and multiplied on each move. rotation
     * keeps adding degrees across gestures and is read from the view only when the listener is
     * installed.
     */
    public float scale, rotation; //旋转 缩放使用的数据

    @Override
    public int getLayoutId() {
        return R.layout.activity_watermark;
    }

    @Override//设置标题和左边的返回图标，右边的点击事件
    public void onMessageEvent(ToolbarHelper barHelper) {
        barHelper.setTitle("添加水印");
        barHelper.onBackPressed(v -> finish());
        // Handles are hidden before the capture so borders and icons stay out of the overlay
        // image, and the image must be written before the command that reads logoPath is built and
        // run.
        barHelper.setRightText("完成", v -> {
            // Until the video reports its size there is no frame to draw the watermarks on.
            if (frameBitmap == null) {
                return;
            }
            // 指定处理后的文件路径
            File cacheDir = context.getCacheDir();
            // The file name is fixed, so every run targets the same path in the cache directory.
            String finalVideoPath = new File(cacheDir, "result_video" + ".mp4").getAbsolutePath();
            // A limit of 1 means handles are hidden only when mRlVideo holds more than one child.
            hideBoxHandles(mRlVideo, 1, imageBoxPositions);
            hideBoxHandles(mRlVideo, 1, textBoxPositions);
            saveWatermarkedFrame(this, mRlVideo, addImgView, frameBitmap, logoPath);
            String[] cmd = AppHelper.buildOverlayArgs(videoPath, logoPath, finalVideoPath);
            FFmpeg ffmpeg = FFmpeg.getInstance(this);
            ClipTask clipTask = new ClipTask(context);
            ffmpeg.execute(cmd, new WatermarkFfmpegHandler(this, finalVideoPath, clipTask));
        });
    }

    @Override//读取视频路径
    public void initViews() {
        // The launching intent must carry "videoPath"; it feeds both the preview and the FFmpeg
        // input.
        videoPath = getIntent().getStringExtra("videoPath");
        getIntent().getStringExtra("outputPath");
    }

    @Override
    public void initData() {
        //定义水印图片的存储路径
        storageDir = AppUtils.getStoragePath(this, false);
        // The file name is fixed, so each finished run writes the overlay to the same place;
        // saveWatermarkedFrame deletes the old file and creates the folders first.
        logoPath = storageDir + "/Pictures/qushuiyin/cacheAction/" + "tempLogo.jpg";
        videoView.setVideoPath(videoPath);
        // The frame and video size are fetched inside this callback, so frameBitmap stays null
        // until the player is prepared and reports a size.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.d("视频加水印", "开始");
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                // The retriever opens the file on its own, apart from the player; the size
                // listener below uses it to grab the preview frame.
                mmr.setDataSource(videoPath);
                //在 start 之前设置视频尺寸监听
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        Log.e("当前正在播放视频的尺寸2", "宽：" + width + "，高：" + height);
                        //获取MediaPlayer播放视频的高度和宽度
                        videoWidth = width;
                        videoHeight = height;
                        // getFrameAtTime takes microseconds, so this asks for a frame at the very
                        // start of the video.
                        frameBitmap = mmr.getFrameAtTime(1);
                        addImgView.setImageBitmap(frameBitmap);
                    }
                });
                // Looping keeps the preview running while the user arranges watermarks.
                mp.start();
                mp.setLooping(true);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4 matches the picture picker started from the tv_img button; its result
        // must carry "imgPath", which becomes an image watermark.
        if (resultCode == RESULT_OK && requestCode == 4) {
            addWatermark(data.getStringExtra("imgPath"));
        }
    }

    /**
     * 拖动水印
     */
    public void setupDragListener(View root, final HashMap<String, ArrayList<Integer>> box) {
        // Setting a listener replaces any earlier one on root, so installing this also removes the
        // scale/rotate listener. lastX/lastY belong to this listener instance and hold the
        // previous raw finger position.
        root.setOnTouchListener(new View.OnTouchListener() {
            float lastX = 0f, lastY = 0f;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // v is the box root, tagged "parten"+n; dropping the first six characters leaves
                // n, which also names its "pBox"+n border. For example, tag "parten12" gives "12".
                String number = String.valueOf(v.getTag()).substring(6);
                String rootTag = "parten" + number;
                //拖动块的根布局
                ViewGroup pRoot = mRlVideo.findViewWithTag(rootTag);
                switch (event.getAction()) {
                    //TouchEvent被按下，发生在用户接触触摸屏时，包括了第一次接触/第一个手指接触屏幕
                    case MotionEvent.ACTION_DOWN: {
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        // Handles on the other boxes in the map are hidden first, then this box's
                        // hidden parts are shown again, so only the touched box shows its frame
                        // and icons.
                        hideBoxHandles(mRlVideo, 2, box);
                        for (int i = 0; i < pRoot.getChildCount(); i++) {
                            if (pRoot.getChildAt(i).getVisibility() == View.INVISIBLE) {
                                pRoot.getChildAt(i).setVisibility(View.VISIBLE);
                            }
                        }
                        //显示边框
                        String pBoxTag = "pBox" + number;
                        View border = mRlVideo.findViewWithTag(pBoxTag);
                        border.setBackgroundResource(R.drawable.img_pbox_cyan);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // Only the touched box's entry is updated, and only if the map already
                        // holds its tag. Replacing the value of an existing key leaves the map's
                        // structure unchanged, so the loop carries on safely.
                        for (Map.Entry<String, ArrayList<Integer>> entry : box.entrySet()) {
                            String id = entry.getKey();
                            if (id.equals(rootTag)) {
                                View view = mRlVideo.findViewWithTag(rootTag);
                                try {
                                    Integer left = view.getLeft(), top = view.getTop(),
                                            right = view.getRight(), bottom = view.getBottom();
                                    ArrayList<Integer> margins = new ArrayList<>();
                                    margins.add(left);
                                    margins.add(top);
                                    margins.add(right);
                                    margins.add(bottom);
                                    box.put(id, margins);
                                } catch (Exception ex) {
                                    Log.w("保存", "失败");
                                }
                            }
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // Deltas use raw screen coordinates, so they don't shift as the view
                        // moves; a finger going from x 300 to 320 moves left and right by 20.
                        int dX = (int) (event.getRawX() - lastX);
                        int dY = (int) (event.getRawY() - lastY);
                        int l = dX + v.getLeft(), top = dY + v.getTop(), r = dX + v.getRight(),
                                b = dY + v.getBottom();
                        // layout() moves the view without touching its LayoutParams. A later
                        // layout pass places it from its params again, so the bounds are stored on
                        // ACTION_UP and written back as margins by restoreBoxLayouts.
                        v.layout(l, top, r, b);
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        break;
                    }
                }
                // Returning true consumes the gesture, so MOVE and UP events keep arriving here.
                return true;
            }
        });
    }

    //隐藏 拖动块（图片、文字水印）的零件：矩形边框、删除 缩放图标
    public void hideBoxHandles(ViewGroup root, int limit, HashMap<String, ArrayList<Integer>> box) {
        // With limit 1 or 2, nothing happens until root has more children than that. Tags
        // "parten1" up to "parten"+getChildCount() are tried, and only those present in box are
        // handled.
        if (root.getChildCount() > limit) {
            for (int i = 1; i < root.getChildCount() + 1; i++) {
                String id = "parten" + i;
                if (box.containsKey(id)) {
                    ViewGroup iRoot = root.findViewWithTag(id);
                    try {
                        // Relies on the child order both builders use: border at 0, delete icon at
                        // 1, zoom icon at 2. Any lookup or cast failure is logged and that box is
                        // skipped.
                        View pBox = iRoot.getChildAt(0),
                                delImg = iRoot.getChildAt(1),
                                zoomImg = iRoot.getChildAt(2);
                        pBox.setBackgroundResource(R.drawable.img_pbox_none);
                        delImg.setVisibility(View.INVISIBLE);
                        zoomImg.setVisibility(View.INVISIBLE);
                    } catch (Exception ex) {
                        Log.w("隐藏", "失败");
                    }
                }
            }
        }
    }

    /**
     * Depth-first search of root's descendants that compares each tag's string form with id;
     * root's own tag is not checked. It returns true at the first match, and false when root is
     * not a ViewGroup.
     */
    public final Boolean hasChildWithTag(View root, String id) {
        Boolean result = false;
        if (root instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) root;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                if (child.getTag() != null && String.valueOf(child.getTag()).equals(id)) {
                    return true;
                }
                result = result || hasChildWithTag(child, id);
            }
        }
        return result;
    }

    /**
     * 恢复布局：按保存的坐标重新设置各水印的边距
     */
    public void restoreBoxLayouts(ViewGroup root, final HashMap<String, ArrayList<Integer>> box) {
        // Writes the stored bounds back as margins, so boxes keep their dragged places when adding
        // a view lays mRlVideo out again. Nothing is done while root has at most one child.
        if (root.getChildCount() > 1) {
            for (int i = 1; i < root.getChildCount() + 1; i++) {
                String id = "parten" + i;
                if (box.containsKey(id) && hasChildWithTag(root, id)) {
                    View pMain = root.findViewWithTag(id);
                    try {
                        // box.get receives the Object tag, which equals the String key it was
                        // stored under.
                        int left = box.get(pMain.getTag()).get(0),
                                top = box.get(pMain.getTag()).get(1),
                                right = box.get(pMain.getTag()).get(2),
                                bottom = box.get(pMain.getTag()).get(3);
                        ViewGroup.MarginLayoutParams margins = new ViewGroup.MarginLayoutParams(pMain.getLayoutParams());
                        margins.setMargins(left, top, right, bottom);
                        // RelativeLayout params built from plain margins carry no rules, so
                        // CENTER_IN_PARENT is dropped and the box is placed by its left and top
                        // margins.
                        pMain.setLayoutParams(new RelativeLayout.LayoutParams(margins));
                    } catch (Exception ex) {
                        Log.w("还原", "失败");
                    }
                }
            }
        }
    }

    //获取两个坐标的距离
    public final float distance(Point start, Point end) {
        // Straight-line distance; for example, (0,0) to (3,4) gives 5.
        float x = end.x - start.x;
        float y = end.y - start.y;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 缩放旋转功能
     * <p>
     * 获取两个向量的夹角
     *
     * @param centerPoint 手指中心点
     * @param prePoint    手指落下时坐标
     * @param curPoint    手指移动时坐标
     */
    public float angleBetween(Point centerPoint, Point prePoint, Point curPoint) {

        // Both vectors start at the centre point; one points to the previous touch and one to the
        // current touch.
        float vector1X = prePoint.x - centerPoint.x;
        float vector1Y = prePoint.y - centerPoint.y;
        float vector2X = curPoint.x - centerPoint.x;
        float vector2Y = curPoint.y - centerPoint.y;

        // a and b are the squared lengths of the two vectors; the third side squared, used below,
        // is the squared distance between prePoint and curPoint.
        float a = vector1X * vector1X + vector1Y * vector1Y;
        float b = vector2X * vector2X + vector2Y * vector2Y;
        //根据叉积的正负判断旋转方向
        boolean clockwise = ((curPoint.y - centerPoint.y) * (prePoint.x - centerPoint.x)
                - (curPoint.x - centerPoint.x) * (prePoint.y - centerPoint.y)) > 0;
        //根据余弦定理求出角度变化量
        double cosAngle = (a + b - ((curPoint.y - prePoint.y)
                * (curPoint.y - prePoint.y) + (curPoint.x - prePoint.x) * (curPoint.x - prePoint.x)))
                / (2 * Math.sqrt(a) * Math.sqrt(b));

        // Rounding can push the cosine slightly past ±1, where acos would return NaN.
        if (cosAngle > 1) {
            cosAngle = 1;
        } else if (cosAngle < -1) {
            cosAngle = -1;
        }

        double radians = Math.acos(cosAngle);
        // Example: centre (0,0), pre (10,0), cur (0,10) gives a=100, b=100, third side squared
        // 200, cosine 0, so 90°. The cross term is 10*10−0*0=100>0, which makes the result +90.
        float angle = (float) (clockwise ? Math.toDegrees(radians) : -Math.toDegrees(radians));

        return angle;
    }

    /**
     * - 缩放和旋转
     */
    public void setupScaleRotateListener(View root, final HashMap<String, ArrayList<Integer>> box) {
        // Bounds and rotation are read once, when the listener is installed, so the centre used
        // for the whole gesture stays fixed.
        boundLeft = root.getLeft();
        boundRight = root.getRight();
        boundTop = root.getTop();
        boundBottom = root.getBottom();
        rotation = root.getRotation();
        // Replaces the drag listener on the box. From then on touches scale and rotate it, until
        // ACTION_UP puts the drag listener back.
        root.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //存储View的中心坐标
                final Point centerPoint = new Point((boundRight - boundLeft) / 2 + boundLeft, (boundBottom - boundTop) / 2 + boundTop);

                //存储按下或移动时的坐标
                final Point prePoint = new Point(lastTouchX, lastTouchY);
                final Point curPoint = new Point((int) event.getRawX(), (int) event.getRawY());

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        lastTouchY = (int) event.getRawY();
                        lastTouchX = (int) event.getRawX();
                        // scale restarts from the view's current scale, so a new gesture continues
                        // from the last size.
                        scale = v.getScaleX();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        setupDragListener(v, box);
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // prePoint is the previous event's point, so each move adds only the small
                        // angle turned since the last event.
                        rotation += angleBetween(centerPoint, prePoint, curPoint);
                        v.setRotation(rotation);
                        // Ratio of the finger's current to previous distance from the centre; 110
                        // over 100 gives 1.1.
                        float positiveRatio = distance(centerPoint, curPoint) / distance(centerPoint, prePoint);
                        float ratio;
                        final double DIFF = 0.008;

                        // DIFF pushes any change a little further: 1.1 becomes 1.108 and 0.9
                        // becomes 0.892. A ratio of exactly 1 is left as is.
                        if (positiveRatio < 1) {
                            ratio = (float) (positiveRatio - DIFF);
                        } else if (positiveRatio > 1) {
                            ratio = (float) (positiveRatio + DIFF);
                        } else {
                            ratio = positiveRatio;
                        }
                        //限制缩放比在 0.5 到 3 之间
                        scale *= ratio;
                        // For example, scale 2.9 times 1.108 gives about 3.21, which is clamped to
                        // 3.0.
                        if (scale >= 3.0f) {
                            scale = 3.0f;
                        }
                        if (scale <= 0.5f) {
                            scale = 0.5f;
                        }

                        v.setScaleX(scale);
                        v.setScaleY(scale);
                        //记录当前位置
                        lastTouchX = (int) event.getRawX();
                        lastTouchY = (int) event.getRawY();
                        break;
                    }
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * 视频画面帧保存为图片 => input:截图后，需存储文件路径
     */
    public void saveWatermarkedFrame(Activity activity, View view, ImageView img, Bitmap bitmap, String filePath) {
        // 创建位图，从根布局中获取当前屏幕位图
        view.setDrawingCacheEnabled(true);
        // Only the screen width is passed on, where it centres the crop horizontally.
        WindowManager windowManager = activity.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        //获得缓存图片（截屏）
        Bitmap screenShot = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        //裁剪
        if (screenShot != null) {
            // 检查路径是否存在,不存在新创建
            File appTempFile = new File(filePath);
            // Any old file at filePath is removed and its folders created before the crop is
            // written there.
            if (appTempFile.exists()) {
                appTempFile.delete();
            }
            File appTempDir = appTempFile.getParentFile();
            appTempDir.mkdirs();
            doRectImg(bitmap, screenShot, screenWidth, view, img, filePath);
        } else {
            Log.w("失败", "找不到缓存图片");
        }
    }

    @Override
    public void onClick(View view) {
        AlertDialog inputDialog;
        switch (view.getId()) {
            // Opens the picker with option 4 and request code 4; onActivityResult turns the chosen
            // path into an image watermark.
            case R.id.tv_img:
                // 主动选择图片视频水印
                Intent intent = new Intent(context, SelectPictureActivity.class);
                intent.putExtra("option", 4);
                startActivityForResult(intent, 4);
                break;
            case R.id.tv_word:
                //输入文字水印的对话框
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View inputView = View.inflate(this, R.layout.layout_input_text, null);
                builder.setView(inputView);
                inputDialog = builder.show();
                EditText input = inputView.findViewById(R.id.et_input_text);
                Button btn_input_ok = inputView.findViewById(R.id.btn_input_ok);

                //textView颜色风格
                TextView tv_color_red = inputView.findViewById(R.id.tv_color_red);
                TextView tv_color_orange = inputView.findViewById(R.id.tv_color_orange);
                TextView tv_color_yellow = inputView.findViewById(R.id.tv_color_yellow);
                TextView tv_color_green = inputView.findViewById(R.id.tv_color_green);
                TextView tv_color_cyan = inputView.findViewById(R.id.tv_color_cyan);
                TextView tv_color_deep = inputView.findViewById(R.id.tv_color_deep);
                TextView tv_color_white = inputView.findViewById(R.id.tv_color_white);
                // A swatch tap only stores the colour; the colour is applied when OK builds the
                // TextView.
                tv_color_red.setOnClickListener(view1 -> textColor = Color.parseColor("#ffff0000"));
                tv_color_orange.setOnClickListener(view1 -> textColor = Color.parseColor("#ffff5900"));
                tv_color_yellow.setOnClickListener(view1 -> textColor = Color.parseColor("#ffffe500"));
                tv_color_green.setOnClickListener(view1 -> textColor = Color.parseColor("#ff00c61b"));
                tv_color_cyan.setOnClickListener(view1 -> textColor = Color.parseColor("#ff00fff9"));
                tv_color_deep.setOnClickListener(view1 -> textColor = Color.parseColor("#ff0a0a0a"));
                tv_color_white.setOnClickListener(view1 -> textColor = Color.parseColor("#ffffffff"));

                btn_input_ok.setOnClickListener(view1 -> {
                    String textString = input.getText().toString();
                    System.out.println("输入文字宽度：" + textString.length());
                    // The number is taken before any view exists, so all three tags of this box
                    // share it, for example "parten3", "pBox3", "pZoom3".
                    boxCounter++;
                    pendingNewBox = 1;
                    hideBoxHandles(mRlVideo, 1, textBoxPositions);
                    String id = "parten" + boxCounter, pBoxId = "pBox" + boxCounter, pScaleId = "pZoom" + boxCounter;
                    //水印的根布局
                    RelativeLayout main = new RelativeLayout(this);
                    main.setTag(id);
                    main.setSaveEnabled(true);
                    // Height is fixed at 160 px and the width follows the text; the box stays
                    // centred until dragged or restored.
                    RelativeLayout.LayoutParams mainParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 160);
                    mainParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                    //边框
                    RelativeLayout pBox = new RelativeLayout(this);
                    pBox.setTag(pBoxId);
                    RelativeLayout.LayoutParams pBoxParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 100);
                    pBoxParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                    pBox.setBackgroundResource(R.drawable.img_pbox_cyan);
                    main.addView(pBox, pBoxParam);

                    // 拖动
                    setupDragListener(main, textBoxPositions);
                    //删除图标添加到 main 左上角
                    ImageView delImg = new ImageView(this);
                    delImg.setTag(boxCounter);
                    delImg.setImageResource(R.mipmap.add);
                    RelativeLayout.LayoutParams delParam = new RelativeLayout.LayoutParams(50, 50);
                    delParam.addRule(RelativeLayout.ALIGN_PARENT_START);
                    main.addView(delImg, delParam);
                    delImg.setOnClickListener(new WatermarkDeleteClickListener(this));
                    //文字添加到边框中央
                    TextView text = new TextView(this);
                    text.setText(textString);
                    int textSize;
                    // Longer text gets a smaller size in sp: 25 characters gives 6, 15 gives 10, 8
                    // gives 20.
                    if (textString.length() > 20) {
                        textSize = 6;
                    } else if (textString.length() > 10) {
                        textSize = 10;
                    } else {
                        textSize = 20;
                    }
                    text.setTextSize(textSize);
                    text.setTextColor(textColor);
                    RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    textParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                    pBox.addView(text, textParam);

                    //缩放图标
                    ImageView imgScale = new ImageView(this);
                    imgScale.setTag(pScaleId);
                    imgScale.setImageResource(R.drawable.img_pboxbut_scale);
                    imgScale.setPadding(0, 10, 0, 0);
                    RelativeLayout.LayoutParams imgScaleParam = new RelativeLayout.LayoutParams(80, 80);
                    imgScaleParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    // pBox gets an id here, so the icon can be placed right of it.
                    pBox.setId(View.generateViewId());
                    imgScaleParam.addRule(RelativeLayout.RIGHT_OF, pBox.getId());
                    // A start margin of -20 pulls the icon back so it overlaps the border's right
                    // edge.
                    imgScaleParam.setMarginStart(-20);
                    main.addView(imgScale, imgScaleParam);
                    // Text boxes get their resize handling from WatermarkTouchListener, which
                    // receives the root and its params.
                    imgScale.setOnTouchListener(new WatermarkTouchListener(this, mainParam, main));
                    mRlVideo.addView(main, mainParam);
                    ViewTreeObserver vto = mRlVideo.getViewTreeObserver();
                    // Registered after the box is added, so it runs on the layout pass that gives
                    // the new box its bounds.
                    vto.addOnGlobalLayoutListener(new WatermarkLayoutCaptureListener(this));
                    // Runs right after the add, so earlier text boxes are placed from their stored
                    // positions when mRlVideo lays out again.
                    restoreBoxLayouts(mRlVideo, textBoxPositions);
                    inputDialog.dismiss();
                });
                break;
        }
    }

    /**
     * Called through RxBus for events tagged "selectWatermark"; the event object's toString() is
     * used as the image file path.
     */
    @Subscribe(tags = {@Tag("selectWatermark")})
    public void selectWatermark(Object o) {
        addWatermark(o.toString());
    }

    // 添加水印
    public void addWatermark(String url) {
        boxCounter++;
        // pendingNewBox = 1 tells the layout listener below that the new box still needs its
        // bounds stored.
        pendingNewBox = 1;
        hideBoxHandles(mRlVideo, 1, imageBoxPositions);
        String id = "parten" + boxCounter,
                pBoxId = "pBox" + boxCounter,
                pScaleId = "pZoom" + boxCounter;
        //水印的根布局
        RelativeLayout main = new RelativeLayout(this);
        main.setTag(id);
        main.setSaveEnabled(true);
        // Image boxes are 200x200 px: a 140 px border centred inside, a 160 px image centred in
        // the border, and 50 px icons at the top-start and bottom-right corners.
        RelativeLayout.LayoutParams mainParam = new RelativeLayout.LayoutParams(200, 200);
        mainParam.addRule(RelativeLayout.CENTER_IN_PARENT);

        //边框
        RelativeLayout pBox = new RelativeLayout(this);
        pBox.setTag(pBoxId);
        RelativeLayout.LayoutParams pBoxParam = new RelativeLayout.LayoutParams(140, 140);
        pBoxParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        pBox.setBackgroundResource(R.drawable.img_pbox_cyan);
        main.addView(pBox, pBoxParam);

        // 拖动
        setupDragListener(main, imageBoxPositions);
        //删除图标添加到 main 左上角
        ImageView delImg = new ImageView(this);
        // The delete icon's tag is the bare box number, from which the click handler rebuilds the
        // root tag.
        delImg.setTag(boxCounter);
        delImg.setImageResource(R.mipmap.add);
        RelativeLayout.LayoutParams delParam = new RelativeLayout.LayoutParams(50, 50);
        delParam.addRule(RelativeLayout.ALIGN_PARENT_START);
        main.addView(delImg, delParam);

        //点击删除
        delImg.setOnClickListener(view -> {
            // A tag of 4 becomes "parten4", the root to remove from the view and from
            // imageBoxPositions.
            String rootTag = "parten" + view.getTag();
            View viewRemove = mRlVideo.findViewWithTag(rootTag);
            mRlVideo.removeView(viewRemove);
            imageBoxPositions.remove(rootTag);
            //删除后按保存的坐标还原编号最大的水印
            int last = -1;
            for (Map.Entry<String, ArrayList<Integer>> entry : imageBoxPositions.entrySet()) {
                // Keys are "parten"+n, so substring(6) gives n. last ends as the largest number
                // left, or -1 when the map is empty.
                int index = Integer.parseInt(entry.getKey().substring(6));
                if (last == -1) {
                    last = index;
                }
                if (index > last) {
                    last = index;
                }
            }
            // With no box left, "parten-1" matches nothing, and the failure that follows is caught
            // and logged below.
            View pMain = mRlVideo.findViewWithTag("parten" + last);
            try {
                int left = imageBoxPositions.get(pMain.getTag()).get(0), top = imageBoxPositions.get(pMain.getTag()).get(1),
                        right = imageBoxPositions.get(pMain.getTag()).get(2), bottom = imageBoxPositions.get(pMain.getTag()).get(3);
                ViewGroup.MarginLayoutParams margins = new ViewGroup.MarginLayoutParams(pMain.getLayoutParams());
                margins.setMargins(left, top, right, bottom);
                pMain.setLayoutParams(new RelativeLayout.LayoutParams(margins));
            } catch (Exception ex) {
                Log.w("还原", "失败");
            }
        });

        //缩放图标
        ImageView imgScale = new ImageView(this);
        imgScale.setTag(pScaleId);
        imgScale.setImageResource(R.drawable.img_pboxbut_scale);
        RelativeLayout.LayoutParams imgScaleParam = new RelativeLayout.LayoutParams(50, 50);
        imgScaleParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        imgScaleParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        main.addView(imgScale, imgScaleParam);

        //缩放功能
        imgScale.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Removing the centring rule stops the box from jumping back to the centre on the
                // next layout; the box's touch listener then becomes the scale/rotate one.
                mainParam.removeRule(RelativeLayout.CENTER_IN_PARENT);
                setupScaleRotateListener(main, imageBoxPositions);
                // Returning false leaves the event unconsumed by the icon.
                return false;
            }
        });

        //水印图片
        ImageView img = new ImageView(this);
        if (url != null && !url.isEmpty()) {
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // The first decode reads only the bounds and overwrites outWidth/outHeight with
                // the file's real size. The second decode uses inSampleSize 4, so a 1600x1200
                // image loads as 400x300, in RGB_565 at two bytes per pixel.
                opts.inJustDecodeBounds = true;
                opts.outWidth = 40;
                opts.outHeight = 40;
                opts.inSampleSize = 4;
                BitmapFactory.decodeFile(url, opts);
                opts.inJustDecodeBounds = false;
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                opts.inScaled = true;
                Bitmap bmp = BitmapFactory.decodeFile(url, opts);
                img.setImageBitmap(bmp);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(160, 160);
        imgParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        pBox.addView(img, imgParam);
        // Adding the view starts a layout pass; the global-layout listener below stores the new
        // box's bounds from it.
        mRlVideo.addView(main, mainParam);
        ViewTreeObserver vto = mRlVideo.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Acts only while a new box is pending; the tag it looks up uses the current
                // boxCounter, which is the latest box added.
                if (pendingNewBox == 1) {
                    String pId = "parten" + boxCounter;
                    //新增水印的根布局
                    RelativeLayout pRoot = mRlVideo.findViewWithTag(pId);
                    //拿到子布局
                    if (hasChildWithTag(mRlVideo, pId)) {
                        // Stored as left, top, right, bottom in parent coordinates, the same order
                        // drag and restore use.
                        Integer left = pRoot.getLeft(), top = pRoot.getTop(), right = pRoot.getRight(), bottom = pRoot.getBottom();
                        ArrayList<Integer> margins = new ArrayList<>();
                        margins.add(left);
                        margins.add(top);
                        margins.add(right);
                        margins.add(bottom);
                        imageBoxPositions.put(pId, margins);
                        pendingNewBox = 0;
                        // Once saved, this listener leaves, so it cannot take a later box as its own.
                        mRlVideo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        // When the box is not found, the listener stays registered and tries again
                        // on the next layout.
                        Log.w("新增", "失败");
                    }
                }
            }
        });
        // Earlier image boxes get their stored margins back, so the layout caused by this add
        // leaves them where they were dragged.
        restoreBoxLayouts(mRlVideo, imageBoxPositions);

    }

    /***
     * 截取指定范围的图片 Rect(left, top, right, bottom)
     */
    private void doRectImg(Bitmap bitmap, Bitmap screenShot, int screenWidth, View view, ImageView img, String filePath) {
        // r is the area the frame takes inside img when shown centre-inside; only its width and
        // height are used.
        Rect r = ImageViewUtil.getBitmapRectCenterInside(bitmap, img);
        int destW = r.right - r.left, destH = r.bottom - r.top;
        // The crop is centred on the screen width and the view height. With a 1080-wide screen, an
        // 800-tall view and a 1080x608 frame, this gives x=0 and y=96.
        int x = (screenWidth - destW) / 2;
        int y = (view.getHeight() - destH) / 2;
        Log.w("四个参数坐标", "起始x:" + x + "，起始y:" + y + "，宽度：" + destW + "，高度：" + destH);
        // createBitmap throws IllegalArgumentException when the rectangle does not fit inside
        // screenShot.
        Bitmap resultBitmap = Bitmap.createBitmap(screenShot, x, y, destW, destH);
        //缩放到视频尺寸
        resultBitmap = AppUtils.scaleBitmap(resultBitmap, videoWidth, videoHeight);
        try {
            // Write failures are printed and the method returns normally, so the done button still
            // goes on to start FFmpeg.
            FileOutputStream out = new FileOutputStream(filePath);
            resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 界面--->销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Errors from stopping are printed rather than thrown, so teardown carries on.
            videoView.stopPlayback();//停止播放
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 界面--->暂停
     */
    @Override
    public void onPause() {
        super.onPause();
        // canPause is checked first, so pause is skipped when the VideoView cannot pause.
        if (videoView.canPause()) {
            videoView.pause();
        }
    }

    /**
     * 界面--->恢复
     */
    @Override
    public void onResume() {
        super.onResume();
        // resume is called only when the video is not already playing.
        if (!videoView.isPlaying()) {
            videoView.resume();
        }
    }
}
