/*
 * Drives the avatar settings screen: a background IconLoadTask fetches the avatar state and posts
 * it to mHandler, and dealUserIconInfo turns it into the next-step and audit flags that decide
 * what a tap on the avatar does. An allowed tap shows a one-time notice, then a camera/album
 * picker, after runtime permissions are checked; granted permissions return through
 * requestSuccess, keyed by request code. The captured or picked image goes through the system crop
 * action. createThumbnail then shrinks the cropped file under a byte limit, and its path is handed
 * to HeaderIconSubmitActivity. An upload-success result code from that screen reloads the state,
 * while shared preferences remember the first-click notice and the guide overlay.
 */
package com.lormevio.lottery.user.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.compat.DeviceCapability;
import com.lormevio.interfaces.PremissionCallbackListerner;
import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.JifenDetailActivity;
import com.lormevio.lottery.R;
import com.lormevio.lottery.shendan.util.AuditImageLoader;
import com.lormevio.lottery.user.model.UserHeaderInfo;
import com.lormevio.lottery.user.widget.CustomBottomPopupWindow;
import com.lormevio.net.IconLoadTask;
import com.lormevio.net.UserImageRequest;
import com.lormevio.security.digest.HashUtil;
import com.lormevio.utils.ActivityHandler;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.DialogUtil;
import com.lormevio.utils.FilePathUtil;
import com.lormevio.utils.Logger;
import com.lormevio.utils.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 用户头像设置页面。
 */
public class HeaderIconAcitvity extends BaseActivity implements View.OnClickListener, PremissionCallbackListerner {

    private static final String TAG = "HeaderIconAcitvity";
    /**
     * 标记当前是否可以进行下一步 （拍照相册设置）
     */
    private boolean isCanNextStep;
    /**
     * Created on first use in showCameraAndPhoto and reused afterwards; onDestroy dismisses it if
     * it is showing and drops the reference.
     */
    private CustomBottomPopupWindow mCameraAndPhotoChouse;
    private String appName;
    private ImageView headericon;
    private View imageviewcontainer;
    private TextView  username;
    /**
     * Assigned in initData, which onCreate runs before guideUserHeader and before any click can
     * read it.
     */
    private SharedPreferences sp;
    /**
     * Mirrors the USER_HEADER_ICON_FIRST_CLICK preference; once true, an allowed avatar tap skips
     * the notice and opens the picker directly.
     */
    private boolean isShowFirstMsg;
    /**
     * Holds the last started icon-info task, so that loadHeaderState can avoid starting a second
     * one while the first is still running.
     */
    private IconLoadTask runnable;
    /**
     * errorMsg keeps the last load failure text, shown on a tap when no audit status is known;
     * rowDesc is the server description shown for audit results; mIconUrl is the image source
     * currently displayed; mPoint is the points text.
     */
    private String errorMsg, rowDesc, mIconUrl, mPoint;
    /**
     * 20 * 1024 = 20480 bytes; a cropped file at or below this size is passed on as it is, and a
     * larger one is re-encoded until its JPEG bytes fit.
     */
    private static final int UPLOAD_FILE_SIZE_LIMIT = 20 * 1024; // 在进行图片上传时，允许上传的最大图片空间。
    /**
     * Target edge length used to pick the decode sample size in createThumbnail, so a large crop
     * is shrunk before it is JPEG-compressed.
     */
    private static final int UPLOAD_FILE_RESOLUTION_LIMIT = 512; // 在进行图片上传时，如果图片大小大于限制则现压缩图片在进行上传
    /**
     * Combined with a hash of the source file name, so the same cropped file always maps to the
     * same thumbnail name and an existing thumbnail is returned without encoding again.
     */
    private static final String PHOTO_THUMBNAIL = "thumbnai_"; // 目前图片缓存缩略图前缀
    private static final String GUIDE_USER_HEADER_ICON = "guide_user_header_icon";
    /**
     * UPLOADICON is both the request code for the submit screen and for the storage permission;
     * UPLOADICON_SUCCESS and UPLOADICON_FAIL are compared with the result code in
     * onActivityResult.
     */
    private final int UPLOADICON = 1004, UPLOADICON_SUCCESS = 1005, UPLOADICON_FAIL = 1006;
    /**
     * Stays null until guideUserHeader inflates the guide overlay.
     */
    private View mUserHeaderStub;
    private TextView icondetail, jifenPoint;
    /**
     * Placeholder image URI set in initData; it is the fallback when the intent brings no icon
     * URL, and ReferHeaderStatus compares against it to send an empty path.
     */
    private String DEFAULTURL;
    /**
     * Name of the camera output file in the external cache dir; onActivityResult for CAMERA_RESULT
     * rebuilds the same File from it.
     */
    private String photo_name_temp;
    private static final int CAMERA_RESULT = 1001; // 拍照
    /**
     * Also used as the request code for the camera permission; requestSuccess maps it back to
     * openCameraForPhoto.
     */
    private static final int PHOTO_RESULT = 1002;// 相册选取
    private static final int CAOP_RESULT = 1003; // 裁剪
    private static final String DEFAULT_DIR = "/data/com.lormevio.lottery/";
    /**
     * 5 * 1024 * 1024 bytes, passed to the camera app as EXTRA_SIZE_LIMIT.
     */
    private static final long MAX_PHOTO_SIZE = 5 * 1024 * 1024;
    private static final int BYTE_TO_KB_FACTOR = 1024;
    /**
     * Crop output file name, relative to the external cache dir; set by startPhotoZoom and read by
     * createThumbnail once CAOP_RESULT arrives.
     */
    private String tempimageurl = null;
    /**
     * 审核状态
     */
    private int mAuditStatus = -1;
    /**
     * Receives results from IconLoadTask and UserImageRequest on the main thread.
     */
    ActivityHandler mHandler = new ActivityHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every message, so a spinner shown by loadHeaderState(true) closes whatever
            // the outcome.
            hideLoadingProgress();

            switch (msg.what) {
                /* 接口返回结果 */
                case IconLoadTask.WHAT_ICON_INFO:
                    Logger.debug(TAG, "获取信息成功！");
                    // An object that is not a UserHeaderInfo is ignored, so the flags keep their
                    // previous values.
                    if (msg.obj != null && msg.obj instanceof UserHeaderInfo) {
                        UserHeaderInfo info = (UserHeaderInfo) msg.obj;
                        String code = info.getCode();
                        // Code "0" means success; any other code stores the server message (or a
                        // fixed fallback) in errorMsg, so a later tap on the avatar can show it
                        // again.
                        if ("0".equals(code)) {
                            dealUserIconInfo(info);
                        } else {
                            String msg1 = info.getMessage();
                            if (!TextUtils.isEmpty(msg1)) {
                                errorMsg = msg1;
                                showToast(msg1);
                            } else {
                                showToast("获取用户头像信息出错");
                                errorMsg = "获取用户头像信息出错";
                            }
                        }
                    }
                    break;
                // Message what 1 shows a retry dialog and what 2 a server error dialog; both also
                // keep the dialog text in errorMsg for later taps.
                case 1:
                    // 再试一次
                    DialogUtil.showRetryDialog(HeaderIconAcitvity.this);
                    errorMsg = getString(R.string.dialog_content_retry);
                    break;
                case 2:
                    errorMsg = getString(R.string.dialog_content_servererror);
                    DialogUtil.showServerErrorDialog(HeaderIconAcitvity.this, null);
                    break;
                // The feedback sent by ReferHeaderStatus was accepted, so the state is reloaded
                // without a spinner.
                case UserImageRequest.WHAT_OK:
                    Logger.debug(TAG, "头像审核未通过用户点击 反馈成功");
                    loadHeaderState(false);
                    break;
                case UserImageRequest.WHAT_FAILED:
                    Logger.debug(TAG, "头像审核未通过用户点击 反馈失败");
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: init binds the views that initData writes to, initData sets sp and
        // DEFAULTURL that later steps read, and only then is the state fetched and the guide
        // checked.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_header_icon);
        appName = getString(R.string.app_name);
        // Registers this activity for permission results, so grants reach requestSuccess.
        setPremissionBack(this);
        init();
        initData();
        loadHeaderState(true);
        guideUserHeader();
    }

    private void init() {
        TextView tv = (TextView) findViewById(R.id.label_center);
        tv.setText(R.string.new_user_center);
        tv.setOnClickListener(this);
        headericon = (ImageView) findViewById(R.id.header_icon_imageview);
        imageviewcontainer = findViewById(R.id.header_icon_imageview_container);
        imageviewcontainer.setOnClickListener(this);
        username = (TextView) findViewById(R.id.header_icon_username);
        icondetail = (TextView) findViewById(R.id.header_icon_iv_detail);
        jifenPoint = (TextView) findViewById(R.id.header_icon_jifen);

        // An empty stored name leaves the layout's own text in place.
        String name = AppConfig.getInstance(this).getUserName();
        if (!TextUtils.isEmpty(name)) {
            username.setText(name);
        }

        findViewById(R.id.header_icon_jifen_container).setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String src = intent.getStringExtra("header_icon_url");
            // Placeholder URI for the image loader; it also serves as the value compared in
            // ReferHeaderStatus.
            DEFAULTURL = "drawable://2130838167";
            mIconUrl = TextUtils.isEmpty(src) ? DEFAULTURL : src;
            sp = AppConfig.getInstance(this).getPreferences();
            // Defaults to false, meaning the first-click notice has not been shown yet.
            isShowFirstMsg = sp.getBoolean("USER_HEADER_ICON_FIRST_CLICK", false);

            String jifen = intent.getStringExtra("jifen");
            mPoint = TextUtils.isEmpty(jifen) ? "0" : jifen;

            // Shows the image passed in by the caller right away; dealUserIconInfo may replace it
            // once the server answers.
            ImageLoader.getInstance().displayImage(mIconUrl, headericon);
            jifenPoint.setText(mPoint);
        }
    }

    /**
     * 处理 最外层结果
     * 
     * @param result
     */
    private void dealUserIconInfo(UserHeaderInfo result) {
        if (result != null) {
            // "0" allows changing the photo and "-1" forbids it; any other value leaves
            // isCanNextStep as it was, which starts out false.
            if ("0".equals(result.getNextStepState())) {
                isCanNextStep = true;
            } else if("-1".equals(result.getNextStepState())){
                isCanNextStep = false;
            }
            // Audit status "0" shows a grey in-review label, "1" only records the status, "2"
            // shows an orange rejected label and makes taps offer feedback, and "3" hides the
            // label; an unknown value hides the label and leaves mAuditStatus unchanged.
            if ("0".equals(result.getAuditStatus())) {
                icondetail.setTextColor(Color.parseColor("#999999"));
                mAuditStatus = 0;
                icondetail.setVisibility(View.VISIBLE);
                icondetail.setText("审核中");
            } else if("1".equals(result.getAuditStatus())){
                mAuditStatus = 1;
            }else if ("2".equals(result.getAuditStatus())) {
                icondetail.setTextColor(Color.parseColor("#fe8060"));
                icondetail.setText("未通过审核");
                icondetail.setVisibility(View.VISIBLE);
                mAuditStatus = 2;
            } else if ("3".equals(result.getAuditStatus())) {
                mAuditStatus = 3;
                icondetail.setVisibility(View.GONE);
            } else {
                icondetail.setVisibility(View.GONE);
            }

            // 积分变动
            if (!TextUtils.isEmpty(result.getPoint())) {
                jifenPoint.setText(result.getPoint());
            }

            rowDesc = !TextUtils.isEmpty(result.getDescription()) ? result.getDescription() : "未获取描述数据";

            // The literal string "null" counts as absent, so the previous URL is kept and
            // redisplayed.
            if (!TextUtils.isEmpty(result.getIconUrl()) && !"null".equals(result.getIconUrl())) {
                mIconUrl = result.getIconUrl();
            }
            // Re-enables the avatar, which loadHeaderState disables when there is no network.
            imageviewcontainer.setEnabled(true);
            AuditImageLoader.displayImage(mIconUrl, headericon, AuditImageLoader.getDisplayOptions());
        }
    }

    /**
     * 加载头像状态。
     * 
     * @param loading
     */
    private void loadHeaderState(boolean loading) {
        // Without a network no task starts; the avatar is disabled and the no-network dialog is
        // shown.
        if (Utility.isNetworkAvailable(this)) {
            if (loading) {
                showLoadingProgress();
            }
            // Runs even when no spinner was requested.
            setProgressCancelable(false);
            String url = AppConfig.getInstance(this).getUserIconInfoUrl();
            // A new task is created unless the previous one is both started and still running; in
            // that case the call returns and the pending result will update the screen.
            if (runnable == null) {
                runnable = new IconLoadTask(this, mHandler, url);
                runnable.start();
            } else {
                if (runnable.isStarted() && runnable.isRunning()) {
                    return;
                } else {
                    runnable = new IconLoadTask(this, mHandler, url);
                    runnable.start();
                }
            }
        } else {

            imageviewcontainer.setEnabled(false);
            DialogUtil.showNoNetworkDialog(this);
        }
    }

    /**
     * Sends feedback about a rejected avatar; its outcome returns to mHandler as WHAT_OK or
     * WHAT_FAILED.
     */
    private void ReferHeaderStatus() {
        if (Utility.isNetworkAvailable(this)) {
            String url = AppConfig.getInstance(this).getReferHeaderUrl();
            HashMap<String, String> params = new HashMap<String, String>();
            icondetail.setText("");
            // Sends an empty path while the placeholder is displayed, and the real URL otherwise.
            params.put("userImgPath", !DEFAULTURL.equals(mIconUrl)? mIconUrl:"");
            new UserImageRequest(this, mHandler, url, params).execute();
        } else {

            DialogUtil.showNoNetworkDialog(this);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.label_center:
                finish();
                break;
            case R.id.header_icon_imageview_container:// 点击头像图片，
                                                      // 如果点击之前没有展示过引导提示信息，则弹出引导提示框，展示过可正常显示
                                                      // 照相页面 或者 相册页面
                if (mAuditStatus == 2) {// 头像审核未通过
                    // A rejected audit takes priority: the dialog shows the server description,
                    // and confirming it (index 2) calls ReferHeaderStatus.
                    showTishiMessage(rowDesc, 2);
                } else if (isCanNextStep) {
                    // 初次点击可显示提示信息，再次点击不显示
                    if (!isShowFirstMsg) {
                        // The flag is saved before the notice opens; confirming that notice (index
                        // 0) opens the picker, so the first allowed tap shows the notice and then
                        // the picker.
                        isShowFirstMsg = true;
                        sp.edit().putBoolean("USER_HEADER_ICON_FIRST_CLICK", true).apply();
                        showTishiMessage(getString(R.string.new_first_click_header_icon_msg),
                                0);
                    } else {
                        showCameraAndPhoto();
                    }
                } else {
                    // When changing is not allowed, a known audit status shows rowDesc, otherwise
                    // any stored errorMsg is shown; index 3 only closes the dialog, and with
                    // neither text the tap does nothing.
                    if (mAuditStatus != -1) {
                        showTishiMessage(rowDesc, 3);
                    } else if(!TextUtils.isEmpty(errorMsg)) {
                        showTishiMessage(errorMsg, 3);
                    }
                    Logger.debug(TAG, "审核状态。" + mAuditStatus);
                }
                break;
            case R.id.header_icon_iv_detail:
                // Shows the rejection details only while the audit status is 2.
                if (mAuditStatus == 2) {
                    showTishiMessage(getString(R.string.new_header_cion_notpass_detail), 3);
                }
                break;
            case R.id.header_icon_jifen_container:
                gotoPointsPage();
                break;
            default:
                break;
        }

    }

    private void gotoPointsPage() {
        Intent intent = new Intent(this, JifenDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 弹出框，调取相机/相册
     * 
     */
    private void showTishiMessage(String content, final int index) {
        // index 2 sends rejection feedback and index 0 opens the picker once the button is
        // pressed; any other index only closes the dialog.
        DialogUtil.showMessageDialog(HeaderIconAcitvity.this, "温馨提示", content, "知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index == 2) {
                    ReferHeaderStatus();
                } else if (index == 0) {
                    showCameraAndPhoto();
                }
            }
        });
    }

    /**
     * 拍照/相册选择框
     * 
     */
    private void showCameraAndPhoto() {
        if (mCameraAndPhotoChouse == null) {
            mCameraAndPhotoChouse = new CustomBottomPopupWindow(this).setListAction(new CustomBottomPopupWindow.OnActionItemClickListener() {
                @Override
                public void onActionItemClickListener(CharSequence itemTitle, int actionId) {
                    // checkPermissions treats action id 0 as the camera and any other id as the
                    // album.
                    checkPermissions(actionId);
                }
            }, "拍照", "从相册里选取");
        }
        mCameraAndPhotoChouse.show();
    }

    /**
     * @param actionId
     */
    private void checkPermissions(int actionId) {
        // Devices that need no runtime permissions open the chosen source directly.
        if (!DeviceCapability.needsRuntimePermission()) {
            if(actionId == 0){
                openCameraForPhoto();
            }else{
                openAlbumForPhoto();
            }
        } else {
            if (actionId == 0) {
                // Only permissions that are still denied are requested; the camera uses request
                // code PHOTO_RESULT and storage uses UPLOADICON, and requestSuccess maps both
                // codes back.
                List<String> permissions = findDeniedPermissions(Manifest.permission.CAMERA);               
                if(permissions.size() > 0){
                    ActivityCompat.requestPermissions(HeaderIconAcitvity.this, permissions.toArray(new String[permissions.size()]),
                            PHOTO_RESULT);
                }else{
                   openCameraForPhoto();
                }
            } else {
                List<String> permissions = findDeniedPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);               
                if(permissions.size() > 0){
                    ActivityCompat.requestPermissions(HeaderIconAcitvity.this, permissions.toArray(new String[permissions.size()]),
                            UPLOADICON);
                }else{
                    openAlbumForPhoto();
                }
               
            }
        }
    }

    protected void openAlbumForPhoto() {
        // Result comes back to onActivityResult under PHOTO_RESULT with the picked image's URI in
        // the data.
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // Checking for a handling app first avoids starting an intent that nothing can resolve; a
        // toast is shown instead.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, PHOTO_RESULT);
        } else {
            showToast("手机中未安装相册应用");
        }
    }

    protected void openCameraForPhoto() {
        // The name is temp_ followed by a timestamp to the second and .jpg, so each capture writes
        // a new file in the external cache dir.
        photo_name_temp = "temp_" + new SimpleDateFormat("_yyyy_MM_dd_HH_mm_ss").format(new Date()) + ".jpg";

        File file = new File(getExternalCacheDir(), photo_name_temp);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        Uri imageUri = null;
        Intent openCameraIntent = new Intent();
        // When a FileProvider is needed, the camera app gets a content URI plus a read grant;
        // otherwise it gets a plain file URI.
        if (DeviceCapability.needsFileProvider()) {
            imageUri = FileProvider.getUriForFile(this,
                    "com.lormevio.lottery.ksfxdsCP.fileprovider", file);
            openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            imageUri = Uri.fromFile(file);
        }
        openCameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        openCameraIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, MAX_PHOTO_SIZE);
        if (openCameraIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(openCameraIntent, CAMERA_RESULT);
        } else {
            showToast("手机中未安装拍照应用.");
        }
    }

    /*
     * 裁切照片
     */
    public void startPhotoZoom(Uri uri) {
        // Converts the URI to a file path, then picks the crop input: a FileProvider content URI
        // with a read grant, a file URI on KitKat up to before N, or otherwise the original URI.
        String filePathFromUri = FilePathUtil.getPath(this, uri);
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (DeviceCapability.needsFileProvider()) {
            Uri contentUri = FileProvider.getUriForFile(this,
                    "com.lormevio.lottery.ksfxdsCP.fileprovider", new File(filePathFromUri));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "image/*");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.setDataAndType(Uri.fromFile(new File(filePathFromUri)), "image/*");
        } else {
            intent.setDataAndType(uri, "image/*");
        }
        // The "temp__" prefix keeps the crop output apart from camera captures named "temp_".
        tempimageurl = "temp__" + new SimpleDateFormat("_yyyy_MM_dd_HH_mm_ss").format(new Date()) + ".jpg";
        intent.putExtra("crop", true);
        // A 1:1 aspect with a 300x300 output; return-data false makes the crop app write to the
        // EXTRA_OUTPUT file instead of returning a bitmap in the intent.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // Written into the external cache dir under tempimageurl, the same name createThumbnail
        // reads later.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.parse("file://" + getExternalCacheDir() + File.separator + tempimageurl));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, CAOP_RESULT);
    }

    private String getFilePathFromUri(Uri uri) {
        String filePath = null;
        Logger.log("uri =" + uri.toString());
        if (uri.toString().startsWith("file:///")) {
            int permission = getApplicationContext().checkCallingUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Logger.log("permission = " + permission);
            if (permission == PackageManager.PERMISSION_GRANTED) {
                filePath = uri.toString();
            } else {
                showToast("无法读取该文件夹图片，请选择其他图片");
            }
        } else {
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                filePath = cursor.getString(columnIndex);
                cursor.close();
            }
        }
        return filePath;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 处理结果
        super.onActivityResult(requestCode, resultCode, data);
        // Only one of the three request branches runs; the result-code checks at the end run for
        // every request, including the return from the submit screen.
        if (requestCode == CAMERA_RESULT) { // 拍照
            try {
                // Success is judged by whether the capture file exists, not by resultCode.
                File file = new File(getExternalCacheDir(), photo_name_temp);
                if (file.exists()) {
                    Uri uri = Uri.fromFile(file);
                    startPhotoZoom(uri);
                } else {
                    showToast("获取照片失败");
                }
            } catch (Exception e) {
                Logger.error(TAG, e.toString());
                Logger.error(TAG, "获取照片失败");
            }
        } else if (requestCode == PHOTO_RESULT) { // 相册
            // The album result must carry a data URI; without one a toast is shown and nothing
            // else happens.
            if (data == null || data.getData() == null) {
                showToast("获取图片失败");
                return;
            }
            Uri uri = data.getData();
            startPhotoZoom(uri);
        } else if (requestCode == CAOP_RESULT) {
            // The crop app's reply must be non-null, but the image itself is read from the
            // tempimageurl file.
            if (data == null) {
                showToast("获取图片失败");
                return;
            }
            // createThumbnail returns a bare file name for a small file and an absolute path for a
            // thumbnail; the prefix check below turns both into absolute paths, so a small
            // "temp__x.jpg" becomes the cache dir plus "/temp__x.jpg".
            String path = createThumbnail(tempimageurl);
            if (!TextUtils.isEmpty(path)) {
                Intent intent = new Intent(HeaderIconAcitvity.this, HeaderIconSubmitActivity.class);
                String extraPath = getExternalCacheDir() + File.separator;
                if(!path.contains(extraPath)){
                    intent.putExtra("imageurl", extraPath + path);
                } else {
                    intent.putExtra("imageurl", path);
                }
                // The submit screen reports back through the result codes checked below.
                startActivityForResult(intent, UPLOADICON);
            } else {
                showToast("获取图片失败");
            }

        }
        // 上传图片成功
        if (resultCode == UPLOADICON_SUCCESS) {
            loadHeaderState(true);// 刷新一下头像，且显示进度状态
            Logger.debug(TAG, "上传图片成功。要刷新数据。。");
        } else if (resultCode == UPLOADICON_FAIL) {
            Logger.debug(TAG, "上传图片失败。。");
        }
    }

    /**
     * 根据原始文件(缓存)生成缩略图并返回路径 当文件不存在或缩略图生成失败时会返回NULL.
     * 
     * @return 缩略图路径
     */
    public String createThumbnail(String filename) {
        // Returns null when the crop file is missing, the bare name when it is already small
        // enough, or the absolute path of a cached or newly written thumbnail; it returns null
        // when writing fails.
        File file = new File(getExternalCacheDir(), filename);
        if (!file.exists()) {
            return null;
        }
        long size = file.length();
        // A 15000-byte file is at most 20480 bytes, so its name is returned unchanged and no
        // re-encoding happens.
        if (size <= UPLOAD_FILE_SIZE_LIMIT) {
            return filename;
        }
        Logger.debug(TAG, "原始文件 = " + filename + ",尺寸 =" + size / BYTE_TO_KB_FACTOR + " kb");
        String thumbnail = PHOTO_THUMBNAIL + HashUtil.hash(filename) + ".jpg";
        if (size != 0) {
            File thumbnailFile = new File(getExternalCacheDir(), thumbnail);
            if (thumbnailFile.exists()) {
                return thumbnailFile.getAbsolutePath();
            }
            Bitmap bitmap = null;
            ByteArrayOutputStream conpressPic = new ByteArrayOutputStream();
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without loading any pixels.
            opt.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeFile(getExternalCacheDir() + File.separator + filename, opt);
            int imageWidth = opt.outWidth;
            int imageHeight = opt.outHeight;
            // The sample size is the larger of the two ceiling ratios; for 1200x900, 1200/512 =
            // 2.34 rounds up to 3 and 900/512 = 1.76 rounds up to 2, so 3 is used.
            opt.inSampleSize = (int) Math.max(Math.ceil(imageWidth * 1.0F / UPLOAD_FILE_RESOLUTION_LIMIT),
                    Math.ceil(imageHeight * 1.0F / UPLOAD_FILE_RESOLUTION_LIMIT));
            opt.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(getExternalCacheDir() + File.separator + filename, opt);

            // The first encode uses quality 100; the loop then lowers it by 10 each pass, 90, 80
            // and so on, until the bytes are at most 20480.
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, conpressPic);
            // 循环判断压缩后图片是否大于上传限制,大于继续压缩
            while (conpressPic.toByteArray().length > UPLOAD_FILE_SIZE_LIMIT) {
                conpressPic.reset();// 重置conpressPic即清空缓冲区，让其重新存储压缩以后的数据
                quality -= 10;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, conpressPic);
            }
            try {
                File parent = thumbnailFile.getParentFile();
                // Directory or file creation failures are only logged; the write is still
                // attempted and any IOException lands in the catch below.
                if (!parent.exists() && !parent.mkdirs()) {
                    Logger.error(TAG, "目录" + parent.getAbsolutePath() + "创建失败！");
                }
                if (!thumbnailFile.createNewFile()) {
                    Logger.error(TAG, "文件" + thumbnailFile.getAbsolutePath() + "创建失败！");
                }
                FileOutputStream fos = new FileOutputStream(thumbnailFile);
                BufferedOutputStream bos = new BufferedOutputStream(fos);
                try {
                    bos.write(conpressPic.toByteArray());
                    bos.flush();
                } finally {
                    bos.close();
                    fos.close();
                }
                // Frees the decoded bitmap's pixels once the bytes are on disk.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                return thumbnailFile.getAbsolutePath();
            } catch (IOException e) {
                Logger.logException(TAG, e);
            }
        }
        return null;
    }

    private void guideUserHeader() {
        // Defaults to true, so the guide shows on every visit until the user taps it away.
        if (!sp.getBoolean(GUIDE_USER_HEADER_ICON, true)) {
            // 如果引导标记位false，则不显示引导页面
            return;
        }

        Logger.debug(TAG, "初始化进入，用户头像设置需要显示引导页...");
        if (mUserHeaderStub == null) {
            // Inflated only once per activity; tapping the overlay hides it and stores false, so
            // later visits return early above.
            mUserHeaderStub = ((ViewStub) findViewById(R.id.viewstub_userheader_icon)).inflate();
            if (mUserHeaderStub != null) {
                mUserHeaderStub.findViewById(R.id.viewstub_userheader_icon).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // 点击之后将这个引导页隐藏起来，并且将引导标记设置为false，保证之后不在弹出
                                mUserHeaderStub.setVisibility(View.GONE);
                                sp.edit().putBoolean(GUIDE_USER_HEADER_ICON, false).apply();
                                Logger.debug(TAG, "用户操作，用户头像设置引导标记置为false...");
                            }
                        });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes the picker if it is still showing when the activity ends, then drops the
        // reference.
        if (mCameraAndPhotoChouse != null && mCameraAndPhotoChouse.isShowing()) {
            mCameraAndPhotoChouse.dismiss();
        }
        mCameraAndPhotoChouse = null;
    }

    @Override
    public void requestSuccess(int requestCode) {
       // Maps permission request codes back to actions: PHOTO_RESULT opens the camera and
       // UPLOADICON opens the album.
       if(requestCode == PHOTO_RESULT){
            openCameraForPhoto();
        }else if(requestCode == UPLOADICON){
            openAlbumForPhoto();
        }
    }

    @Override
    public void repeatRequestPremission(int requestCode) {
    }

}
