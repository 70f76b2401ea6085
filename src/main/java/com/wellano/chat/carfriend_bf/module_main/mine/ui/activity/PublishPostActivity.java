/*
 * Lets the user write a post, attach up to nine photos and pick a tag, then publishes it. Photos
 * are uploaded to OSS one at a time on a CancelableThread, and imgHander then sends the text, the
 * tag and the joined object keys to PublishPostPresenter. init wires up the photo grid, the tag
 * grid built from cached classify JSON, the OSS client and the publish and back buttons. Picker
 * and preview results return through onActivityResult or onNewIntent and change selectedPhotos in
 * place, and PhotoAdapter shares that list. receivePostResult ends the flow: it clears the draft
 * and finishes on success, and always clears isPostRunning so the user can publish again.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.bean.EventBusMsg;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.photopicker.PhotoAdapter;
import com.wellano.chat.carfriend_bf.lib_common.photopicker.PhotoPicker;
import com.wellano.chat.carfriend_bf.lib_common.photopicker.PhotoPreview;
import com.wellano.chat.carfriend_bf.lib_common.photopicker.RecyclerItemClickListener;
import com.wellano.chat.carfriend_bf.lib_common.utils.BitmapUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.CancelableThread;
import com.wellano.chat.carfriend_bf.lib_common.utils.DeviceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.GsonUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.view.dialog.DoubleButtonDialog;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.bean.ClassifyBean;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.ui.adapter.TagRecylerAdapter;
import com.wellano.chat.carfriend_bf.module_main.login.LoginUtil;
import com.wellano.chat.carfriend_bf.module_main.mine.contract.PublishPostContract;
import com.wellano.chat.carfriend_bf.module_main.mine.presenter.PublishPostPresenter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered with ARouter under this path; the class is also the view of PublishPostContract and
 * receives the presenter's answer in receivePostResult.
 */
@Route(path = "/module_main/PublishPostActivity")
public class PublishPostActivity extends BaseFragmentActivity implements PublishPostContract.ViewInter {
    /**
     * Page name passed to MobclickAgent in both onResume and onPause, so the start and end calls
     * report the same page.
     */
    private final String pageName = "PublishPostActivity";
    private final String TAG = "PublishPostActivity";

    /**
     * Paths of the attached photos. PhotoAdapter is given this same list object, so every change
     * is made in place with add, addAll or clear and then followed by notifyDataSetChanged, never
     * by replacing the list.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private PhotoAdapter photoAdapter;
    private EditText edPublish;
    private DoubleButtonDialog exitDialog;
    private GridView tagGridview;
    private List<ClassifyBean> classifyList;
    private TagRecylerAdapter tagRecylerAdapter;
    private PublishPostPresenter presenter;
    /**
     * Upload worker built once in init by imgToBase64 and started by the publish button only when
     * photos are attached.
     */
    private CancelableThread McancelableThread;
    /**
     * pushType and classfy start with defaults, but init overwrites them with intent extras, which
     * are null when absent, so callers test them with TextUtils.isEmpty. A pushType of "qiandao"
     * changes both the no-photo prompt and the ORIGIN field.
     */
    private String editContent, pushType = "jiakaoquan", classfy = "";
    /**
     * Comma-joined lists sent as imgs and ImgsOss; each entry is appended with a trailing comma
     * that imgHander trims before submitting.
     */
    private StringBuilder stringPhotos = new StringBuilder(), stringOssPhotos = new StringBuilder();

    //阿里云OSS
    private static final String accessKeyId = "YOUR_ACCESS_KEY_ID";
    private static final String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";
    private static final String uploadFilePath = "<upload_file_path>";
    /**
     * Bucket that both upload methods write into.
     */
    private static String testBucket = "xcb-jkq-online";
    /**
     * Key of the most recent upload; it is rebuilt on every call, so it only ever holds the last
     * image's key.
     */
    private String imgObject;
    private OSS oss;
    /**
     * Last bitmap decoded by the upload loop; it is recycled when the post succeeds or when the
     * user discards the draft.
     */
    private Bitmap bitmap;

    private String base64String;
    private Uri uri;
    private int selectSize;
    String photoPath = null;

    @Override
    protected int getLayoutId() {
        return R.layout.publish_post_layout;
    }

    @Override
    protected void findViews() {
        edPublish = (EditText) findViewById(R.id.edit_publish_conment);
        edPublish.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The toast fires only when the untrimmed text is exactly 500 characters and not
                // blank, so it appears as the limit is reached rather than on every keystroke.
                if (!TextUtils.isEmpty(edPublish.getText().toString().trim())) {
                    if (edPublish.getText().toString().length() == 500) {
                        PromtTools.showToast(PublishPostActivity.this, "字数已达上限~");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_publish_view);
        tagGridview = (GridView) findViewById(R.id.grid_tag_view);

        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Taps at index 9 are ignored, so a full grid of nine photos does not open
                        // the picker again. With three photos, positions 0 to 2 open the preview
                        // at that photo, and position 3, equal to the list size, opens the picker.
                        if (position != 9) {
                            if (position == selectedPhotos.size()) {
                                // getMediaProvider gates the picker; when it returns false the tap
                                // does nothing.
                                if (!getMediaProvider()) {
                                    return;
                                }
                                // The current selection is passed in so the picker starts from the
                                // photos already chosen, and its count of nine covers the whole
                                // set.
                                PhotoPicker.builder()
                                        .setPhotoCount(9)
                                        .setShowCamera(true)
                                        .setSelected(selectedPhotos)
                                        .start(PublishPostActivity.this);
                            } else {
                                PhotoPreview.builder()
                                        .setPhotos(selectedPhotos)
                                        .setCurrentItem(position)
                                        .start(PublishPostActivity.this);
                            }
                        }
                    }
                }));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Photos delivered through a new intent are appended to the current selection, whereas
        // onActivityResult replaces it.
        ArrayList<String> photos = intent.getStringArrayListExtra("photo_select_list");
        if (photos != null && photos.size() > 0) {
            selectedPhotos.addAll(photos);
        }
        String path = intent.getStringExtra("camera_select_photo");
        if (!TextUtils.isEmpty(path)) {
            selectedPhotos.add(path);
        }
        // photoAdapter is created in init, so this relies on init having run before a new intent
        // arrives.
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    protected void init() {
        // Order matters here: the presenter, the intent extras and photoAdapter must exist before
        // imgToBase64 builds the worker and before the grid and the click listeners use them.
        presenter = new PublishPostPresenter(this);
        setTitle("心情");
        setRightText("发布");
        Intent intent = getIntent();
        // These extras prefill the editor, the photo list and the selected tag when the screen is
        // opened with a draft.
        pushType = intent.getStringExtra("push_onclick_jump");
        editContent = intent.getStringExtra("push_onclick_content");
        classfy = intent.getStringExtra("push_onclick_xlcode");

        if (!TextUtils.isEmpty(editContent)) {
            edPublish.setText(editContent);
            edPublish.setSelection(editContent.length());
        }

        ArrayList<String> photos = intent.getStringArrayListExtra("photo_select_list");
        if (photos != null && photos.size() > 0) {
            selectedPhotos.addAll(photos);
        }
        String path = intent.getStringExtra("camera_select_photo");
        if (path != null && !TextUtils.isEmpty(path)) {
            selectedPhotos.add(path);
        }
        // Built over selectedPhotos itself, so later in-place edits show in the grid after
        // notifyDataSetChanged.
        photoAdapter = new PhotoAdapter(PublishPostActivity.this, selectedPhotos);
        // Only creates the worker thread; nothing is loaded or uploaded until the publish button
        // starts it.
        imgToBase64();

        //初始化oss客户端
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
        // 设置网络参数
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        OSSLog.enableLog();
        // 传入Application Context
        // The OSS host is GlobalParameter.endpoint, which the test/production switch sets.
        oss = new OSSClient(getApplicationContext(), GlobalParameter.endpoint, credentialProvider, conf);
        // Photos are laid out four per row.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(photoAdapter);

        // Tags come from classify JSON cached in preferences; with nothing cached,
        // tagRecylerAdapter stays null and publishing is refused at the tag check below.
        String tJson = PreferenceUtils.getString("CLASSIFY_JSON");
        if (!TextUtils.isEmpty(tJson)) {
            detailJson(tJson);
        }
        setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set by submitPostComents and cleared in receivePostResult, so a second tap while
                // a post is in flight is ignored.
                if (isPostRunning) {
                    return;
                }
                editContent = edPublish.getText().toString().trim();
                // The text is trimmed first, so input made only of spaces counts as empty.
                if (editContent.length() < 1) {
                    PromtTools.showToast(PublishPostActivity.this, "请填写帖子内容");
                    return;
                }
                // A missing tag adapter (no cached JSON) or a null selection means no tag was
                // chosen.
                if (tagRecylerAdapter == null || tagRecylerAdapter.getSelect() == null) {
                    PromtTools.showToast(PublishPostActivity.this, "请选择帖子标签");
                    return;
                }
                // With photos, the worker uploads them and imgHander submits when it is done.
                // Without photos, the post is sent at once, unless pushType is "qiandao", in which
                // case the user is first asked whether to add a picture.
                if (selectedPhotos.size() > 0) {
                    PromtTools.showProgressDialog(PublishPostActivity.this, "帖子上传...");
                    McancelableThread.start();
                } else {

                    if (!TextUtils.isEmpty(pushType) && pushType.equals("qiandao")) {
                        showExitDialog("是否添加一张符合心情的图！", "发帖", "添加", "2");
                    } else {
                        PromtTools.showProgressDialog(PublishPostActivity.this, "帖子上传...");
                        submitPostComents(editContent, tagRecylerAdapter.getSelect());
                    }

                }
            }
        });
        setBackBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving with any photo or any text, even whitespace, asks for confirmation; an
                // empty editor closes directly.
                if (selectedPhotos.size() > 0 || edPublish.getText().toString().length() > 0) {
                    showExitDialog("是否退出此次编辑 ？", "取消", "确定", "1");
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * detailType "1" is the discard-draft prompt and "2" is the add-a-picture prompt. The dialog
     * is created lazily and set to null after either button, so the next call builds a fresh
     * instance with new listeners.
     */
    private void showExitDialog(String message, String left, String right, final String detailType) {
        if (null == exitDialog) {
            exitDialog = DoubleButtonDialog.getInstance(mBaseActivity);
        }
        exitDialog.setTitle("提示").setMessage(message).setOkRight(right).setOkLeft(left);
        exitDialog.setOnLeftClickListener(new DoubleButtonDialog.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                // For the picture prompt the left button publishes without images; for the discard
                // prompt it only closes the dialog.
                if (detailType.equals("2")) {
                    PromtTools.showProgressDialog(PublishPostActivity.this, "帖子上传...");
                    submitPostComents(editContent, tagRecylerAdapter.getSelect());
                }
                if (exitDialog != null) {
                    exitDialog.dismiss();
                    exitDialog = null;
                }
            }
        });
        exitDialog.setOnRightClickListener(new DoubleButtonDialog.OnRightClickListener() {
            @Override
            public void onRightClick() {
                if (exitDialog != null) {
                    exitDialog.dismiss();
                    exitDialog = null;
                }
                // For the picture prompt the right button opens the picker instead of posting, and
                // the user must tap publish again after choosing.
                if (detailType.equals("2")) {
                    if (!getMediaProvider()) {
                        return;
                    }
                    PhotoPicker.builder()
                            .setPhotoCount(9)
                            .setShowCamera(true)
                            .setSelected(selectedPhotos)
                            .start(PublishPostActivity.this);
                } else {
                    // Discarding tears down in this order: recycle the bitmap, clear the list and
                    // the buffers, stop the worker, and refresh the grid while photoAdapter still
                    // exists. It then drops references and pending handler messages, so a queued
                    // 100 cannot submit after finish.
                    if (bitmap != null
                            && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    selectedPhotos.clear();
                    edPublish.setText("");
                    McancelableThread.stop();
                    stringPhotos.setLength(0);
                    stringOssPhotos.setLength(0);
                    photoAdapter.notifyDataSetChanged();

                    // 释放内存
                    photoAdapter = null;
                    selectedPhotos = null;
                    tagRecylerAdapter = null;
                    base64String = null;
                    McancelableThread = null;
                    imgHander.removeCallbacksAndMessages(null);
                    finish();
                }
            }
        });
        exitDialog.show();
    }

    /**
     * Parses the cached JSON into ClassifyBean items; a null or empty result leaves
     * tagRecylerAdapter unset. The tag code from the intent, if any, is preselected.
     */
    private void detailJson(String tJson) {
        classifyList = GsonUtils.fromJsonList(tJson, ClassifyBean.class);
        if (classifyList != null && classifyList.size() > 0) {
            tagRecylerAdapter = new TagRecylerAdapter(PublishPostActivity.this, classifyList);
            tagGridview.setAdapter(tagRecylerAdapter);
            if (!TextUtils.isEmpty(classfy)) {
                tagRecylerAdapter.setSelect(classfy);
                tagRecylerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Bound to the thread that created the activity; it receives the worker's outcome. 100 means
     * every upload succeeded, or there were none, and the post is submitted; 101 means at least
     * one upload failed.
     */
    Handler imgHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    McancelableThread.stop();
                    // Drops the trailing comma left by the append loop: for example,
                    // "a.jpg,b.jpg," becomes "a.jpg,b.jpg". A buffer of one character is left as
                    // it is.
                    if (!TextUtils.isEmpty(stringPhotos) && stringPhotos.length() > 1) {
                        stringPhotos.deleteCharAt(stringPhotos.length() - 1);
                    }
                    if (!TextUtils.isEmpty(stringOssPhotos) && stringOssPhotos.length() > 1) {
                        stringOssPhotos.deleteCharAt(stringOssPhotos.length() - 1);
                    }
                    Logger.e("stringOssPhotos", "......." + stringOssPhotos);
                    // editContent holds the trimmed text captured when publish was tapped.
                    submitPostComents(editContent, tagRecylerAdapter.getSelect());
                    break;
                // Message 101: an image did not reach OSS, so nothing is posted and the user may
                // publish again.
                case 101:
                    McancelableThread.stop();
                    PromtTools.closeProgressDialog();
                    PromtTools.showToast(PublishPostActivity.this, "图片上传失败，请重试");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 在后台线程中加载所选图片并逐张上传到oss，完成后通知imgHander
     */
    private void imgToBase64() {
        // doWork runs off the main thread and reaches the activity only through the shared fields
        // and the handler passed in, which is imgHander.
        McancelableThread = new CancelableThread(PublishPostActivity.this, "", imgHander) {
            @Override
            protected void doWork(Context context, Object params, Handler handler) {
                // The buffers and the failure flag are reset at the start of each run, so a retry
                // after message 101 starts from an empty key list.
                stringPhotos.setLength(0);
                stringOssPhotos.setLength(0);
                uploadFailed = false;
                selectSize = selectedPhotos.size();
                if (selectSize > 0) {
                    for (int i = 0; i < selectedPhotos.size(); i++) {
                        if (selectedPhotos.get(i) != null) {
                            // Each path is turned into a file URI and decoded back for
                            // ImageLoader. The image is then loaded synchronously into a bitmap
                            // and converted to bytes before the blocking upload. Images are
                            // handled one at a time, in list order.
                            uri = Uri.fromFile(new File(selectedPhotos.get(i)));
                            final String imageUri = Uri.decode(uri.toString());
                            final ImageLoader loader = ImageLoader.getInstance();
                            bitmap = loader.loadImageSync(imageUri);
                            byte[] b = BitmapUtils.getBitmapToByte(bitmap);//图片
                            upLoadimgByte(b);
                        }
                        // Completion is signalled from the last index rather than after the loop;
                        // a failed upload sends 101 instead, so no post goes without its images.
                        if (i == selectedPhotos.size() - 1) {
                            // For example, with two photos where the second upload throws, the
                            // flag is true at index 1 and 101 is sent, so the first image's key is
                            // never submitted.
                            handler.sendEmptyMessage(uploadFailed ? 101 : 100);
                            break;
                        }
                    }
                } else {
                    // An empty list reports success straight away.
                    handler.sendEmptyMessage(100);
                }

            }
        };

    }

    //阿里云oss上传图片 图片路径上传
    private void AddRequestImg(String imgPath) {
        // 构造上传请求
        imgObject = DeviceUtils.getDataYyMm() + "/" + DeviceUtils.getMyUUID() + ".jpg";
        // Uploads a file from disk rather than bytes. On success the key is appended as in
        // upLoadimgByte, but failures are only logged and uploadFailed is left unchanged.
        PutObjectRequest put = new PutObjectRequest(testBucket, imgObject, imgPath);
        try {
            PutObjectResult putResult = oss.putObject(put);

            Log.d("PutObject", "UploadSuccess");
            Log.d("ETag", putResult.getETag());
            Log.d("RequestId", putResult.getRequestId());
            stringOssPhotos.append(imgObject).append(",");
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            Log.e("RequestId", e.getRequestId());
            Log.e("ErrorCode", e.getErrorCode());
            Log.e("HostId", e.getHostId());
            Log.e("RawMessage", e.getRawMessage());
        }
    }

    /**
     * Set by upLoadimgByte on any client or service error and read by the worker at the last
     * index. A later success never clears it, so one failure marks the whole batch.
     */
    private boolean uploadFailed;

    //阿里云oss上传图片 带上返回结果拼接字符

    private void upLoadimgByte(byte[] bytes) {
        // A fresh key is built on each call (date part, a slash, an id, then .jpg), so each image
        // becomes its own object.
        imgObject = DeviceUtils.getDataYyMm() + "/" + DeviceUtils.getMyUUID() + ".jpg";

        // putObject is synchronous: it blocks the worker until the request finishes or fails,
        // after the retries configured in init.
        PutObjectRequest put = new PutObjectRequest(testBucket, imgObject, bytes);

        try {
            PutObjectResult putResult = oss.putObject(put);

            Log.d("PutObject", "UploadSuccess");
            Log.d("ETag", putResult.getETag());
            Log.d("RequestId", putResult.getRequestId());
            // The key is recorded only after a successful put, followed by a comma to separate it
            // from the next entry.
            stringOssPhotos.append(imgObject).append(",");
        } catch (ClientException e) {
            e.printStackTrace();
            uploadFailed = true;
        } catch (ServiceException e) {
            uploadFailed = true;
            Log.e("RequestId", e.getRequestId());
            Log.e("ErrorCode", e.getErrorCode());
            Log.e("HostId", e.getHostId());
            Log.e("RawMessage", e.getRawMessage());
        }
    }

    String code = "";

    /**
     * Marks a post as in flight, then sends the fields to the presenter. If UTF-8 encoding threw,
     * CONTENT would be sent as null.
     */
    private void submitPostComents(String content, String tagCode) {
        isPostRunning = true;
        String codeContent = null;
        try {
            codeContent = URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Map<String, String> maps = new HashMap<>();
        // imgs and ImgsOss carry the comma-joined buffers; with no photos both are empty strings.
        maps.put("imgs", stringPhotos.toString());
        maps.put("ImgsOss", stringOssPhotos.toString());
        maps.put("CLASSIFYID", tagCode);
        maps.put("CONTENT", codeContent);
        // ORIGIN is "1" only for the "qiandao" entry and "0" for everything else, including a null
        // pushType.
        if (!TextUtils.isEmpty(pushType) && pushType.equals("qiandao")) {
            maps.put("ORIGIN", "1");
        } else {
            maps.put("ORIGIN", "0");
        }
        presenter.submitPost(maps);
    }

    //根据保存在preferenc文件存的值来进行自动登陆
    private void autoLogin() {
        // Login is skipped only when both stored values are empty; if either one is set, LoginUtil
        // is called with both.
        String password = PreferenceUtils.getUserPassWord();
        String username = PreferenceUtils.getUserName();
        if (username.equals("") && password.equals("")) {
            return;
        }
        LoginUtil.newLogin(username, password, PublishPostActivity.this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        /**
         * 页面统计
         */
        MobclickAgent.onPageStart(pageName);
        /**
         * 页面统计
         */
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        /**
         * 页面统计
         */
        MobclickAgent.onPageEnd(pageName);
        /**
         * 页面统计
         */
        MobclickAgent.onPause(this);
    }

    /**
     * Both request codes replace the selection with the SELECTED_PHOTOS list, and a missing intent
     * or list leaves it empty. Any result other than RESULT_OK keeps the current photos.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 233:
                    ArrayList<String> photos = null;
                    if (data != null) {
                        photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    }
                    selectedPhotos.clear();

                    if (photos != null) {
                        selectedPhotos.addAll(photos);
                    }
                    Log.e("REQUEST_CODE", selectedPhotos.size() + "");
                    photoAdapter.notifyDataSetChanged();
                    break;
                case 666:
                    ArrayList<String> ps = null;
                    if (data != null) {
                        ps = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    }
                    selectedPhotos.clear();

                    if (ps != null) {
                        selectedPhotos.addAll(ps);
                    }
                    photoAdapter.notifyDataSetChanged();
                    break;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PhotoPicker.releasebuilder();
        // Pending 100 or 101 messages are dropped so the handler cannot submit or show toasts
        // after the screen is gone; the presenter is then detached.
        imgHander.removeCallbacksAndMessages(null);
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows the discard prompt when there is content, and the key still goes on to the
        // default handling. Any other key returns false and is left unhandled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (selectedPhotos.size() > 0 || edPublish.getText().toString().length() > 0) {
                showExitDialog("是否退出此次编辑 ？", "取消", "确定", "1");
            }
            return super.onKeyDown(keyCode, event);
        } else {
            return false;
        }
    }

    @Override
    public void receivePostResult(String result, String msg) {
        // "0" is the success code: the draft is cleared, the bitmap is recycled and a "RefrshList"
        // EventBus message is posted so listening screens reload before this one closes. The
        // server message is shown for every result.
        if (result.equals("0")) {
            edPublish.setText("");
            selectedPhotos.clear();
            photoAdapter.notifyDataSetChanged();

            if (bitmap != null
                    && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            EventBusMsg busMsg = new EventBusMsg();
            busMsg.setMsg("RefrshList");
            EventBus.getDefault().post(busMsg);
            finish();
        }
        PromtTools.showToast(this, msg);
        // When the message is the not-logged-in reply, a login is attempted with the stored
        // credentials; the post itself is not resent.
        if (msg.equals("您未登录")) {
            autoLogin();
        }
        // Cleared for every result, so publish can be tapped again after a failure.
        isPostRunning = false;
    }
}
