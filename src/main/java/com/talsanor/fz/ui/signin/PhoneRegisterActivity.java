/*
 * Collects a nickname, password and optional avatar after phone verification, registers the
 * account, and then uploads the avatar if one was cropped. The phone number, verification code and
 * auth type arrive as Intent extras; the next button validates input and calls
 * CustomerReq63.register, whose callback stores resultCode and posts a what-code to the shared
 * handler. The handler dismisses progress dialogs and either shows the message for resultCode,
 * starts updateUserAvatar when path is set, or opens the main screen and closes every activity
 * tracked by ActivitysManager. Avatar picking goes camera or gallery, then cropImage, then a crop
 * result (request code 1) that sets path to the cropped file. fileName links these steps and is
 * saved across recreation.
 */
package com.talsanor.fz.ui.signin;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.talsanor.config.ServerHost;
import com.talsanor.fz.R;
import com.talsanor.fz.db.service.CommonService;
import com.talsanor.fz.network.Const;
import com.talsanor.fz.network.exception.ILoveGameException;
import com.talsanor.fz.network.newapi.impl.CustomerReq63;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.ui.BaseMainActivity;
import com.talsanor.fz.ui.setting.SettingActivity;
import com.talsanor.fz.util.ActivitysManager;
import com.talsanor.fz.util.CameraOrLibrary;
import com.talsanor.fz.util.CodeRespondUtils;
import com.talsanor.fz.util.DialogUtils;
import com.talsanor.fz.util.EditTextClearUtil;
import com.talsanor.fz.util.ListCommonMethod;
import com.talsanor.fz.util.Logs;
import com.talsanor.fz.util.RandomFile;
import com.talsanor.fz.util.Toasts;
import com.talsanor.fz.util.Utils;
import com.talsanor.fz.view.RoundAngleImageView;
import com.talsanor.fz.vo.BaseResp;
import com.talsanor.fz.vo.Customer;
import com.talsanor.fz.vo.user63.UserCenterResp;
import com.talsanor.fz.vo.user63.UserInfo63;
import com.squareup.picasso.Picasso;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 完善资料页面
 */
public class PhoneRegisterActivity extends BaseMainActivity implements View.OnClickListener {
    private Context context;
    private Button btnBack;
    private EditText et_nickName;
    private EditText et_password;
    private Button btnSignIn;
    private ImageButton btnClearPwd, btnClearName;
    /**
     * resultCode holds the last server code from registration or avatar upload; it is null after a
     * network exception and is read by the handler to choose the message shown.
     */
    private String mobileNumber, nickName, confirm_password, resultCode;
    private CommonService service;
    private Dialog mDialog;
    private Dialog avatarDialog;
    private int authType;

    /**
     * Camera output file; the camera branch and judgeBitmapDimension both rebuild it from the same
     * directory and fileName, so they point at the same photo.
     */
    private File file;
    /**
     * Base-36 name shared by the camera capture, the crop output and the avatar upload request.
     */
    private String fileName;
    private BitmapFactory.Options options = new BitmapFactory.Options();
    private InputStream is = null;
    private RoundAngleImageView avatarImageView;
    private RelativeLayout avatarLayout;
    /**
     * Absolute path of the cropped avatar; when non-null it is stored on the user record and an
     * avatar upload runs after registration.
     */
    private String path;
    private String avatarPath;

    /**
     * Verification code from the previous screen, sent with the registration request.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fileName is restored first, so a camera or crop result delivered after recreation still
        // finds the file named before it.
        if (savedInstanceState != null) {
            fileName = savedInstanceState.getString("fileName");
        }
        setContentView(R.layout.activity_phone_register);

        context = this;
        service = new CommonService(context);
        // Registered under a key so ActivitysManager.finishAllActivity closes this screen once
        // registration completes.
        ActivitysManager.Add("PhoneRegisterActivity", this);
        initView();
        setWindowManager();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("fileName", fileName);
    }

    private void initView() {

        // authType defaults to 0 when the extra is absent; it is passed back unchanged when the
        // user goes back.
        mobileNumber = getIntent().getStringExtra("key_mobileNumber");
        code = getIntent().getStringExtra("key_code");
        authType = getIntent().getIntExtra("key_auth_type", 0);
        btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);

        View bgViewLayout = findViewById(R.id.view_bg_layout);
        // Black at alpha 160 of 255, about 63% opaque, dims whatever is behind the form.
        bgViewLayout.setBackgroundColor(Color.argb(160, 0, 0, 0));

        avatarImageView = (RoundAngleImageView) findViewById(R.id.iv_avatar);
        avatarLayout = (RelativeLayout) findViewById(R.id.ll_avatar_layout);
        avatarLayout.setOnClickListener(this);

        et_nickName = (EditText) findViewById(R.id.login_edit_name);
        et_password = (EditText) findViewById(R.id.login_edit_password);
        btnClearPwd = (ImageButton) findViewById(R.id.btn_clear_pwd);
        btnClearName = (ImageButton) findViewById(R.id.btn_clear_name);
        btnSignIn = (Button) findViewById(R.id.btn_next);
        btnSignIn.setOnClickListener(this);

        // Each clear button is tied to its own field through EditTextClearUtil.
        EditTextClearUtil.addTextListenerClear(et_nickName, btnClearName);
        EditTextClearUtil.addTextListenerClear(et_password, btnClearPwd);
    }

    /**
     * Window width is set to Const.screenWidth; with dimAmount 0 the FLAG_DIM_BEHIND flag adds no
     * dimming, so the overlay view does it instead.
     */
    private void setWindowManager() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = Const.screenWidth;
        params.dimAmount = 0.0f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finishActivity();
                break;
            case R.id.btn_next:
                registerWithEmail();
                break;
            case R.id.ll_avatar_layout:
                // Positive choice captures with the camera, negative picks from the gallery; both
                // results come back through onActivityResult.
                DialogUtils.selectPhotoDialog(true, context, new DialogUtils.DialogClickListener() {
                    @Override
                    public void doPositive() {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The per-user directory must exist before the camera app is asked to
                        // write into it.
                        file = new File(ServerHost.LOCAL_THUMBNAIL_PATH	+ Customer.talsanorId);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        // The name is the base-36 form of the user id followed by the base-36 form
                        // of the current time in milliseconds, so each pick gets a new name.
                        fileName = RandomFile.toBase36(Customer.talsanorId) + RandomFile.toBase36(System.currentTimeMillis());
                        // Any "_150" is removed here; judgeBitmapDimension applies the same
                        // replace so the crop reads exactly the file the camera wrote.
                        file = new File(ServerHost.LOCAL_THUMBNAIL_PATH	+ Customer.talsanorId, fileName.replace("_150", "") + ".jpg");
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                        startActivityForResult(intent, CameraOrLibrary.CAMERA);

                    }

                    @Override
                    public void doNegative() {
                        // The gallery path only needs a fresh fileName, which later names the crop
                        // output file.
                        fileName = RandomFile.toBase36(Customer.talsanorId)
                                + RandomFile.toBase36(System.currentTimeMillis());

                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(Intent.createChooser(intent, ""), CameraOrLibrary.LIBRARY);


                    }
                });
                break;
        }
    }

    private void finishActivity() {
        // Going back reopens the code entry screen with the same number and auth type before this
        // screen closes.
        ListCommonMethod.getInstance().jumpToEnterVerificationCodeActivity(context, mobileNumber, authType, 0);
        finish();
        overridePendingTransition(R.anim.transition_in, R.anim.transition_out);
    }

    private void registerWithEmail() {
        TCAgent.onEvent(context, "完善资料进行注册");
        EditText et_confirm_password = (EditText) findViewById(R.id.login_edit_password);
        // Checks run in order and the first failure shows a toast and stops: empty name, name over
        // 20 characters, empty password, password under 6 characters, empty confirmation,
        // mismatch. A 21-character name, for example, stops at the length check.
        nickName = Utils.replaceBlank(et_nickName.getText().toString().trim());
        String password = Utils.replaceBlank(et_password.getText().toString());
        confirm_password = Utils.replaceBlank(et_confirm_password.getText().toString());
        if (nickName == null || "".equals(nickName)) {
            Toasts.toastMessage(getString(R.string.name_not_null),
                    PhoneRegisterActivity.this);
        } else if (nickName.length() > 20) {
            Toasts.toastMessage(getString(R.string.nickname_out_of_length),
                    PhoneRegisterActivity.this);
        } else if ("".equals(password)) {
            Toasts.toastMessage(getString(R.string.pwd_not_null),
                    PhoneRegisterActivity.this);
        } else if (password.length() < 6) {
            Toasts.toastMessage(getString(R.string.length_error),
                    PhoneRegisterActivity.this);
        } else if ("".equals(confirm_password)) {
            Toasts.toastMessage(getString(R.string.confirm_pwd),
                    PhoneRegisterActivity.this);
        } else if (!password.equals(confirm_password)) {
            Toasts.toastMessage(getString(R.string.pwderr),
                    PhoneRegisterActivity.this);
        } else {
            register();
        }
    }

    /**
     * Shows a progress dialog and sends the MD5 hash of the password rather than the raw text; the
     * handler cancels the dialog.
     */
    private void register() {
        mDialog = DialogUtils.createDialog(context);
        mDialog.show();
        CustomerReq63.register(mobileNumber, Utils.getMd5Hash(confirm_password)
                , code, nickName, new RequestCallback<UserCenterResp>() {

            @Override
            public void onException(ILoveGameException iloveGameException) {
                // A null code lets CodeRespondUtils report a failed request; what 0 is the error
                // path.
                resultCode = null;
                handler.sendEmptyMessage(0);
            }

            @Override
            public void done(UserCenterResp response) {
                resultCode = response.getCode();
                // Only code "200" counts as success; any other code goes to the error path with
                // that code.
                if (resultCode.equals("200")) {
                    if (response.getCode().equals("200") && response.getUser() != null){
                        UserInfo63 userInfo = response.getUser();
                        // The cropped avatar's local path is put on the returned user before it is
                        // saved locally and loaded into Customer.
                        if (path != null) {
                            userInfo.setAvatar(path);
                        }
                        service.insert(30, response.getUser());
                        Customer.initCustomerInfo(response.getUser());
                    }
                    // what 1 is posted for every "200" reply, even when no user object came back.
                    handler.sendEmptyMessage(1);
                    Logs.i("path", path + "------------");
                } else {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * Built during activity construction, so it uses the main thread's Looper and lets network
     * callbacks hand UI work to the main thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Both dialogs are cancelled on every message, so no spinner stays up whichever
            // request finished.
            if (mDialog != null)
                mDialog.cancel();
            if (avatarDialog != null)
                avatarDialog.cancel();
            // Message codes: 1 registered, 0 registration failed, 2 avatar uploaded, 3 avatar
            // upload failed or threw.
            switch (msg.what) {
                case 1:
                    Toasts.toastMessage(R.string.create_sucess, context);
                    // With an avatar, navigation waits for the upload result, which arrives as
                    // message 2 or 3.
                    if (path != null) {
                        updateUserAvatar();
                    } else {
                        TCAgent.onEvent(context, "注册成功，跳转到主页");
                        ListCommonMethod.getInstance().jumpToMainActivity(context);
                        SettingActivity.isLoginout = true;
                        ActivitysManager.finishAllActivity();
                        finish();
                    }

                    break;
                case 0:
                    CodeRespondUtils.codeResponde(context, resultCode);
                    break;
                case 3:
                    TCAgent.onEvent(context, "注册成功，跳转到主页");
                    // The account already exists, so an upload failure still shows its code
                    // message and then continues to the main screen.
                    CodeRespondUtils.codeResponde(context, resultCode);
                    ListCommonMethod.getInstance().jumpToMainActivity(context);
                    SettingActivity.isLoginout = true;
                    ActivitysManager.finishAllActivity();
                    finish();
                    break;
                case 2:
                    TCAgent.onEvent(context, "注册成功，跳转到主页");
                    Toasts.toastMessage("上传头像成功", context);
                    ListCommonMethod.getInstance().jumpToMainActivity(context);
                    SettingActivity.isLoginout = true;
                    ActivitysManager.finishAllActivity();
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled camera, gallery or crop results leave fileName and path as they were.
        if (resultCode != RESULT_OK)
            return;
        // Camera and gallery results both go to cropping; request code 1 is the crop's own result.
        if (requestCode == CameraOrLibrary.CAMERA) {

            cropImage(data, requestCode);

        } else if (requestCode == CameraOrLibrary.LIBRARY) {

            cropImage(data, requestCode);

        } else if (requestCode == 1) {
            // When Const.MODEL matches this one value, the crop result is read from the "data"
            // bitmap extra or, failing that, the "filePath" extra; path is assigned only in the
            // other branch, so only that branch leads to an avatar upload.
            if (Const.MODEL.equals("Meizu")) {
                Bitmap resultBitmap = data.getParcelableExtra("data");
                if (resultBitmap == null) {
                    String filePath = data.getStringExtra("filePath");
                    if (TextUtils.isEmpty(filePath)) {
                        return;
                    }
                    Logs.i("filePath", filePath + "----------------");
                    Picasso.with(this).load(new File(filePath)).into(avatarImageView);
                }
            } else {
                // Rebuilt from the same directory and fileName that cropImage gave the crop as its
                // output.
                path = ServerHost.LOCAL_THUMBNAIL_PATH + Customer.talsanorId + "/" + fileName + ".jpg";
                Picasso.with(this).load(new File(path)).into(avatarImageView);
            }
        }
    }

    private void updateUserAvatar() {
        avatarDialog = DialogUtils.createDialog(context);
        avatarDialog.show();
        CustomerReq63.updateAvatar(path, fileName, new RequestCallback<BaseResp>() {

            @Override
            public void onException(ILoveGameException iloveGameException) {
                resultCode = null;
                handler.sendEmptyMessage(3);
            }

            @Override
            public void done(BaseResp response) {
                resultCode = response.getCode();
                if (response.getCode().equals("200")) {
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessage(3);
                }
            }
        });
    }

    /**
     * Ensures the per-user directory exists, resolves the source image, and launches the system
     * crop; nothing launches when no source Uri is found.
     */
    private void cropImage(Intent data, int requestCode) {
        if (options == null) {
            options = new BitmapFactory.Options();
            options.inPurgeable = true;
            options.inInputShareable = true;
        }
        File file = new File(ServerHost.LOCAL_THUMBNAIL_PATH
                + Customer.talsanorId);
        if (!file.exists()) { // 判断文件路径
            file.mkdirs(); // 创建路径对应的文件夹
        }
        // Null when the gallery result carried no Intent or no data Uri.
        Uri uri = judgeBitmapDimension(data, requestCode);
        if (uri != null) {
            // 调用系统裁剪，输出300x300的头像文件
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            // Square 1:1 crop, 300x300 output, written to <user dir>/<fileName>.jpg; request code
            // 1 routes the result back to onActivityResult.
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            intent.putExtra(
                    "output",
                    Uri.fromFile(new File(file.getAbsolutePath() + "/"
                            + fileName + ".jpg")));
            startActivityForResult(
                    Intent.createChooser(intent,
                            getString(R.string.crop_photo)), 1);
        }
    }

    /**
     * Picks the source Uri by request code (the rebuilt camera file, or the gallery's data Uri),
     * then decodes only the bounds into options. The Uri is returned even when the stream could
     * not be opened, since FileNotFoundException is only printed.
     */
    private Uri judgeBitmapDimension(Intent data, int requestCode)
            throws OutOfMemoryError {
        Uri uri = null;
        ContentResolver cr = getContentResolver();
        if (requestCode == CameraOrLibrary.CAMERA) {
            file = new File(ServerHost.LOCAL_THUMBNAIL_PATH
                    + Customer.talsanorId, fileName.replace("_150", "") + ".jpg");
            try {
                uri = Uri.fromFile(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == CameraOrLibrary.LIBRARY && data != null) {
            uri = data.getData();
        }
        if (uri == null) {
            return null;
        } else {
            try {
                is = cr.openInputStream(uri);
                // 若options的inJustDecodeBounds设置为true，则decodeStream方法不会给Bitmap分配内存
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(is, null, options);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                // The shared stream field is closed in finally, whether or not decoding succeeded.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return uri;
    }


}
