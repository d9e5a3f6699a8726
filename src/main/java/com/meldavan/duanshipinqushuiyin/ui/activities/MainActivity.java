/*
 * The home screen of a video-tool app. It shows a grid of nine tools and three fixed buttons,
 * checks for a stored login token before opening any of them, and starts a video or picture
 * picker. The request code chosen when the picker starts is the number that onActivityResult reads
 * to decide which editing screen receives the returned path. On resume, subject to a token check,
 * it fetches the account to fill in the avatar, the masked phone number and the membership state;
 * server code 9990 goes through checkAccount and back, and 9991 clears the token. It also asks for
 * storage permission, records refusals, and resets a daily free-use count.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import app.common.AppHelper;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import app.adapter.MenuAdapter;
import app.util.AppUtils;
import com.meldavan.duanshipinqushuiyin.R;
import com.meldavan.duanshipinqushuiyin.base.BaseActivity;
import com.meldavan.duanshipinqushuiyin.entities.AccountBean;
import com.meldavan.duanshipinqushuiyin.entities.MenuBean;
import com.meldavan.duanshipinqushuiyin.entities.NewAccount;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    /**
     * Free uses left today, copied from AppUtils.getFreeCount after a storage permission is
     * granted. It is static, so every instance in the process shares it.
     */
    public static int initNum;
    /**
     * Time in ms of the last back press that showed the exit hint. Because it starts at 0, the
     * first press is always more than 2000 ms later, so that press only shows the hint.
     */
    public long exitTime = 0;
    /**
     * The date text last stored under "time" in the count file, or the string "null" when it can't
     * be read.
     */
    public String nTime;
    /**
     * The login token. It is re-read from config at the start of each click and each menu tap, so
     * a login or logout elsewhere takes effect without rebuilding the screen.
     */
    public String token;
    /**
     * Avatar URL from the last account response; it is passed to the renewal screen.
     */
    public String headImg;

    public ImageView mIVHead;
    public ImageView mIVMember;
    public RecyclerView mRVTool;
    public TextView mTVVip;
    /**
     * Its view tag holds the account type set by loadAccountInfo, which onClick reads to choose
     * between the renewal screen and the member center.
     */
    public TextView mTVOpen;
    public TextView mTVUser;

    public MenuAdapter menuAdapter;
    public List<MenuBean> menuItems = new ArrayList<>();

    /**
     * Tool icons in display order. initViews pairs each icon with the name at the same index in
     * menuNames, and the menu listener maps each icon id to a request code, so the icon id also
     * identifies the tool.
     */
    public int[] menuIconIds =
            {R.mipmap.tool_clip, R.mipmap.tool_watermark, R.mipmap.tool_md5, R.mipmap.tool_bgm,
                    R.mipmap.tool_cover, R.mipmap.tool_onlymusic, R.mipmap.tool_mergevideo,
                    R.mipmap.tool_changerate, R.mipmap.tool_reserve};
    public String[] menuNames =
            {"时长裁剪", "添加水印", "MD5转码", "更改背景音乐", "更改封面", "提取音乐", "视频拼接", "视频变速", "视频倒放"};

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled picker does nothing. The request code is the value
        // given to openSelectVideo or startActivityForResult and picks the target screen.
        if (resultCode == RESULT_OK) {
            // Read before the switch. The picture case ignores it and reads imgPath instead.
            String videoPath = intent.getStringExtra("videoPath");
            Intent toolIntent;
            // Codes 0 and 1 come from the fixed buttons, 2 from the picture picker, and 3 to 8, 10
            // and 11 from the grid. Any other code, for example 9, falls to default and opens
            // nothing.
            switch (requestCode) {
                case 0:
                    toolIntent = new Intent(this.context, FreeClipActivity.class);
                    break;
                case 1:
                    toolIntent = new Intent(this.context, EraseWaterMarkActivity.class);
                    break;
                // The picture case starts its own screen and returns, so it skips the videoPath
                // extra set below.
                case 2: {
                    String imgPath = intent.getStringExtra("imgPath");
                    Intent imgEraseIntent = new Intent(this.context, ImgEraseActivity.class);
                    imgEraseIntent.putExtra("imgPath", imgPath);
                    startActivity(imgEraseIntent);
                    return;
                }
                case 3:
                    toolIntent = new Intent(this.context, VideoCutTime.class);
                    break;
                case 4:
                    toolIntent = new Intent(this.context, WatermarkActivity.class);
                    break;
                case 5:
                    toolIntent = new Intent(this.context, Md5TransActivity.class);
                    break;
                case 6:
                    toolIntent = new Intent(this.context, ChangeBgmActivity.class);
                    break;
                case 7:
                    toolIntent = new Intent(this.context, ChangeCoverActivity.class);
                    break;
                case 8:
                    toolIntent = new Intent(this.context, ExtractMusicActivity.class);
                    break;
                case 10:
                    toolIntent = new Intent(this.context, ChangeSpeedActivity.class);
                    break;
                case 11:
                    toolIntent = new Intent(this.context, UpsideDownActivity.class);
                    break;
                default:
                    return;
            }
            toolIntent.putExtra("videoPath", videoPath);
            startActivity(toolIntent);
        }
    }

    /**
     * Handles the six bound views. Each branch either starts its own intent and returns, or, for
     * settings while logged in, breaks out so that the shared startActivity at the end launches
     * it.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        token = AppHelper.getConfigString("token", "");
        switch (view.getId()) {
            case R.id.iv_setting:
                if (!AppHelper.isEmpty(this.token)) {
                    intent = new Intent(this.context, SettingsActivity.class);
                    break;
                } else {
                    intent = new Intent(this.context, LoginActivity.class);
                    startActivity(intent);
                }
                return;
            // Reacts only when logged out; with a token present, the user label does nothing.
            case R.id.tv_user:
                if (AppHelper.isEmpty(token)) {
                    intent = new Intent(this.context, LoginActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.tv_vip_open:
                Log.d(tag, "token present: " + !AppHelper.isEmpty(token));
                if (!AppHelper.isEmpty(token)) {
                    // The tag is the account type stored by loadAccountInfo. For example, "VIP"
                    // opens renewal with the avatar URL, while "NORMAL", an empty tag or any other
                    // type opens the member center.
                    String str = (String) mTVOpen.getTag();
                    Log.d(tag, "type: " + str);
                    if (AppHelper.isEmpty(str) || str.equals("")) {
                        Intent intent2 = new Intent(this.context, MemberCenterActivity.class);
                        startActivity(intent2);
                    } else if (str.equals("VIP")) {
                        intent = new Intent(this.context, MemberRenewActivity.class);
                        intent.putExtra("headImg", this.headImg);
                        startActivity(intent);
                    } else {
                        Intent intent3 = new Intent(this.context, MemberCenterActivity.class);
                        startActivity(intent3);
                    }

                } else {
                    intent = new Intent(this.context, LoginActivity.class);
                    startActivity(intent);
                    return;
                }

                return;
            case R.id.mb_clip:
                if (!AppHelper.isEmpty(token)) {
                    // Request code 0 makes onActivityResult open FreeClipActivity. The grid's clip
                    // tool uses 3 instead, which opens VideoCutTime.
                    openSelectVideo(0);
                } else {
                    intent = new Intent(this.context, LoginActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.mb_watermark:
                if (!AppHelper.isEmpty(token)) {
                    openSelectVideo(1);
                } else {
                    intent = new Intent(this.context, LoginActivity.class);
                    startActivity(intent);
                }
                return;
            case R.id.mb_img:
                if (!AppHelper.isEmpty(token)) {
                    intent = new Intent(this.context, SelectPictureActivity.class);
                    // Option 2 and request code 2 together make onActivityResult read imgPath and
                    // open ImgEraseActivity.
                    intent.putExtra("option", 2);
                    startActivityForResult(intent, 2);
                } else {
                    intent = new Intent(this.context, LoginActivity.class);
                    startActivity(intent);
                }
                return;
            default:
                return;
        }
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A second press within 2000 ms exits, and any slower press only shows the hint and
        // restarts the window.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(this.context, "再次点击退出应用", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                // Ends the whole process, not only this activity, so the static initNum is lost
                // with it.
                System.exit(0);
            }
            // Returning true consumes the back key in both branches, so the default back handling
            // never closes the screen on the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Answers the storage request made with code 12. Each permission in the result is handled on
     * its own whatever the request code, so the daily check below can run once for each granted
     * permission.
     */
    @Override
    public void onRequestPermissionsResult(int i, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(i, permissions, grantResults);
        for (int i2 = 0; i2 < grantResults.length; i2++) {
            String str = permissions[i2];
            // 0 is PackageManager.PERMISSION_GRANTED.
            if (grantResults[i2] == 0) {
                Log.d(tag, str + "授权成功");
                // Today's date in the pattern shown; it is compared as text with the date stored
                // in the count file.
                String nowTime = new SimpleDateFormat("yyyyMw Mdd").format(new Date());
                String numFile = AppUtils.readNumFile(this.context);

                // Stays "null" when the file is not valid JSON or has no "time" key. That text
                // differs from the formatted date, so it forces the reset below.
                String str2 = "null";
                try {
                    str2 = new JSONObject(numFile).get("time").toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                nTime = str2;
                Log.d(tag, "nTime: " + nTime);
                Log.d(this.tag, "nowTime: " + nowTime);
                // On the first grant of a new day, stores today's date and sets the free count to
                // 2. The count is reset even if rewriting the file throws.
                if (!nTime.equals(nowTime)) {
                    numFile = AppUtils.readNumFile(this.context);
                    try {
                        JSONObject jSONObject = new JSONObject(numFile);
                        jSONObject.put("time", nowTime);
                        AppUtils.writeNumFile(jSONObject.toString());
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    AppUtils.setFreeCount(this.context, String.valueOf(2));
                }
                // Copied on every grant, whether or not a reset happened.
                MainActivity.initNum = AppUtils.getFreeCount(this.context);
                Log.d(tag, "init.num: " + MainActivity.initNum);
            } else {
                // A refusal stores the current time under currentTime in config prefs, and
                // initViews uses it to wait before asking again.
                long currentTimeMillis = System.currentTimeMillis();
                AppHelper.getConfigPrefs("config").edit().putLong("currentTime", currentTimeMillis).commit();
                Log.d(this.tag, str + "授权失败");
            }
        }
    }

    /**
     * Rebuilds menuItems from the two arrays and may ask for storage. Clearing the list first
     * keeps a repeat call from the login event from doubling the grid.
     */
    @Override
    public void initViews() {
        PackageManager packageManager;
        Log.d(tag, "init");
        packageManager = this.context.getPackageManager();
        try {
            String versionName = packageManager.getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        token = AppHelper.getConfigString("token", "");
        this.menuItems.clear();
        for (int i = 0; i < this.menuIconIds.length; i++) {
            MenuBean menuBean = new MenuBean();
            menuBean.setResId(menuIconIds[i]);
            menuBean.setName(menuNames[i]);
            this.menuItems.add(menuBean);
        }
        // Ask again when no refusal is stored or the last refusal is over two days old
        long refusedTime = AppHelper.getConfigPrefs("config").getLong("currentTime", 0);
        // 172800000 ms is 2 × 24 × 3600 × 1000, that is, 48 hours.
        if (System.currentTimeMillis() - refusedTime > 172800000 || refusedTime == 0) {
            requestStoragePermission();
        }
    }

    /**
     * Passes the same number as the picker's option extra and as the request code, so
     * onActivityResult gets that number back.
     */
    public final void openSelectVideo(int requestCode) {
        Intent intent = new Intent(this.context, SelectVideoActivity.class);
        intent.putExtra("option", requestCode);
        startActivityForResult(intent, requestCode);
    }

    /**
     * RxBus handler for the "login" tag. An Integer -1 reruns setup in this order: initData needs
     * the menuItems built by initViews, and initListener needs the adapter that initData creates.
     * The payload is cast to Integer, so any other type throws ClassCastException.
     */
    @Subscribe(tags = {@Tag("login")})
    public void login(Object obj) {
        Log.d(this.tag, "onEvent");
        if (((Integer) obj).intValue() == -1) {
            initViews();
            initData();
            initListener();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the token cached at the last click, tap or initViews, not a fresh read from config.
        if (!AppHelper.isEmpty(token) || !token.equals("")) {
            loadAccountInfo();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Attaches the grid tap handler only if initData has already created the adapter; otherwise
     * grid taps have no handler.
     */
    @Override
    public void initListener() {
        Log.d(this.tag, "menuAdapter: " + this.menuAdapter);
        if (this.menuAdapter != null) {
            this.menuAdapter.setOnMenuClickListener((menuBean) -> {
                int requestCode;
                token = AppHelper.getConfigString("token", "");
                Log.d(tag, "token present: " + !AppHelper.isEmpty(token));
                if (!AppHelper.isEmpty(token)) {
                    // Maps the tapped icon to a request code for openSelectVideo. The merge tool
                    // skips the picker and opens VideoStitchActivity directly; an unknown icon
                    // does nothing.
                    switch (menuBean.getResId()) {
                        case R.mipmap.tool_bgm:
                            requestCode = 6;
                            break;
                        case R.mipmap.tool_changerate:
                            requestCode = 10;
                            break;
                        case R.mipmap.tool_clip:
                            requestCode = 3;
                            break;
                        case R.mipmap.tool_cover:
                            requestCode = 7;
                            break;
                        case R.mipmap.tool_md5:
                            requestCode = 5;
                            break;
                        case R.mipmap.tool_mergevideo:
                            startActivity(new Intent(this.context, VideoStitchActivity.class));
                            return;
                        case R.mipmap.tool_onlymusic:
                            requestCode = 8;
                            break;
                        case R.mipmap.tool_reserve:
                            requestCode = 11;
                            break;
                        case R.mipmap.tool_watermark:
                            requestCode = 4;
                            break;
                        default:
                            return;
                    }
                    openSelectVideo(requestCode);
                    return;
                }
                // Without a token, this screen finishes before the login screen starts, whereas
                // the fixed buttons keep it open.
                finish();
                startActivity(new Intent(this.context, LoginActivity.class));
            });
        }
    }

    /**
     * Sets up a 4-column grid, so the 9 tools lay out in rows of 4, 4 and 1. The membership badge
     * stays hidden until loadAccountInfo shows it.
     */
    @Override
    public void initData() {
        Log.d(tag, "initView");
        mIVMember.setVisibility(View.GONE);
        menuAdapter = new MenuAdapter(this.context);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mRVTool.setLayoutManager(gridLayoutManager);
        mRVTool.setAdapter(menuAdapter);
        menuAdapter.setData(menuItems);
        // The grid is already set up before this check, so a network type of 0 only adds the error
        // toast.
        if (AppHelper.getNetworkType(this.context) == 0) {
            showToast("网络连接异常~");
            return;
        }
        Log.d(tag, "token present: " + !AppHelper.isEmpty(token));
    }

    /**
     * Shows the explanation dialog only when neither read nor write storage is granted; if either
     * one is granted, nothing is asked. "Allow" requests both with code 12. "Decline" just closes
     * the dialog, and no refusal time is stored for it.
     */
    public final void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this.context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setTitle("权限申请");
            builder.setMessage(
                    "为了更好地使用产品功能，需征求您的允许，获得以下权限：\n读取存储权限：导入设备视频，用于去水印功能。\n写入存储权限：导出处理后的视频图片");
            builder.setPositiveButton("允许", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    ActivityCompat.requestPermissions(MainActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
                }
            });
            builder.setNegativeButton("暂不允许", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * Posts the AppHelper request params as JSON to getAccount on an IO thread, and handles the
     * reply on the main thread, where views may be changed.
     */
    public final void loadAccountInfo() {
        JSONObject newRequestParams = AppHelper.buildRequestParams();
        RequestBody create = RequestBody.create(MediaType.parse("application/json"), newRequestParams.toString());
        AppHelper.getApiService().getAccount(create).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(Object obj) {
                        AccountBean accountBean = (AccountBean) obj;
                        Log.d(MainActivity.this.tag, "success: " + accountBean.isSuccess());
                        String errorCode = accountBean.getErrorCode();
                        Log.d(MainActivity.this.tag, "errorCode: " + errorCode);
                        if (accountBean.isSuccess()) {
                            AccountBean.Result result = accountBean.getResult();
                            // The type becomes mTVOpen's tag. "NORMAL" means no membership; any
                            // other value is treated as a member with an expiry time.
                            String type = result.getType();
                            Log.d(MainActivity.this.tag, "type: " + type);
                            String mobile = result.getMobile();
                            AppHelper.putConfigString("mobile", mobile);
                            mTVOpen.setTag(type);
                            if (type.equals("NORMAL")) {
                                mTVOpen.setText("立即开通");
                                AppHelper.putConfigString("vipOpen", "FAILED");
                                mIVMember.setVisibility(View.GONE);
                            } else {
                                // Keeps the text before the first space of the expiry time for
                                // display and config.
                                String str = result.getVipExpireTime().split(" ")[0];
                                AppHelper.putConfigString("vipExpireTime", str);
                                AppHelper.putConfigString("vipOpen", "SUCCESS");
                                mTVVip.setText("有效期至" + str);
                                mTVOpen.setText("立即续费");
                                mIVMember.setVisibility(View.VISIBLE);
                            }
                            headImg = result.getHeadImg();
                            RequestBuilder load = Glide.with(context).load(headImg);
                            load.centerCrop();
                            load.into(mIVHead);
                            // Builds the user label from two parts of the mobile number:
                            // truncateHead(mobile, 3) followed by a tail padded with "*" to the
                            // number's length, with the prefix "***" removed.
                            String maskedTail = AppHelper.removePrefix(
                                    AppHelper.padStart(AppHelper.truncateTail(mobile, 4), AppHelper.length(mobile), "*"),
                                    "***");
                            mTVUser.setText(AppHelper.truncateHead(mobile, 3).concat(maskedTail));
                        } else if (errorCode.contains("9990")) {
                            MainActivity.this.checkAccount();
                        } else if (errorCode.contains("9991")) {
                            AppHelper.removeConfig("token");
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivity(intent);
                        }
                    }

                    // Request or parse errors only show their message in a toast.
                    @Override
                    public void onError(Throwable th) {
                        Log.d(tag, "success: " + th.getMessage());
                        MainActivity.this.showToast(th.getMessage());
                    }
                });
    }

    /**
     * Sends the params plus the current token to getNewAccount. On success it stores the result as
     * accountId and reloads the account; 9991 logs out as in loadAccountInfo, and errors are only
     * logged.
     */
    public final void checkAccount() {
        JSONObject newRequestParams = AppHelper.buildRequestParams();
        try {
            String token = AppHelper.getConfigString("token", "");
            Log.d("MainActivity", "token present: " + !AppHelper.isEmpty(token));
            newRequestParams.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody create =
                RequestBody.create(MediaType.parse("application/json"), newRequestParams.toString());
        AppHelper.getApiService().getNewAccount(create).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object obj) {
                        NewAccount newAccount = (NewAccount) obj;
                        boolean isSuccess = newAccount.isSuccess();
                        String errorCode = newAccount.getErrorCode();
                        Log.d("MainActivity", "errorCode: " + errorCode);
                        Log.d("MainActivity", "errorMsg: " + newAccount.getErrorMsg());
                        Log.d("MainActivity", "success: " + isSuccess);
                        if (isSuccess) {
                            AppHelper.putConfigString("accountId", newAccount.getResult());
                            MainActivity.this.loadAccountInfo();
                        } else if (errorCode.contains("9991")) {
                            AppHelper.removeConfig("token");
                            Intent intent = new Intent(MainActivity.this.context, LoginActivity.class);
                            MainActivity.this.startActivity(intent);
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object obj) {
                        Log.i("AccountModel", ((Throwable) obj).getMessage());
                    }
                });
    }

}
