/*
 * Shows and edits the signed-in user's profile: nickname and phone from AppPrefs, a password row
 * only for password logins, and bind status for linked accounts fetched from the server. The
 * avatar flow runs from a bottom dialog through a permission check to the camera or gallery, then
 * into UCrop, then through a JPEG re-encode and a multipart upload. onActivityResult routes each
 * step by request code, and photoUri carries the camera target across that round trip. Every photo
 * file lives under BaseActivity.cachePath, which onDestroy deletes. Logout calls the server and,
 * on success, clears config prefs and restarts MineActivity in a fresh task.
 */
package com.ralbenex.videopro.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbenex.videopro.MineActivity;
import com.ralbenex.videopro.api.ApiCallback;
import com.ralbenex.videopro.api.ApiClient;
import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.model.BaseModel;
import com.ralbenex.videopro.model.BindAuthModel;
import com.ralbenex.videopro.model.BindStatusModel;
import com.ralbenex.videopro.model.ResetModel;
import com.ralbenex.videopro.util.AppPrefs;
import com.ralbenex.videopro.util.CacheFileHelper;
import com.ralbenex.videopro.util.StatusBarUtil;
import com.ralbenex.videopro.util.ToastUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Uses the inherited toolbar, which initView restyles. The view fields below are filled through
 * UserInfoActivity_ViewBinding when ButterKnife.bind runs in onCreate.
 */
public class UserInfoActivity extends BaseToolBarActivity
{
    /**
     * Bound views are set during ButterKnife.bind and nulled on unbind, so they can be used only
     * between those two calls.
     */
    @BindView(R.id.app_bar)
    AppBarLayout appBar;

    @BindView(R.id.ll_reset_head)
    LinearLayout llResetHead;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.ll_reset_name)
    LinearLayout llResetName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.ll_reset_phone)
    LinearLayout llResetPhone;
    @BindView(R.id.ll_reset_psd)
    LinearLayout llResetPsd;
    @BindView(R.id.ll_bind_wx)
    LinearLayout llBindWx;
    @BindView(R.id.ll_bind_qq)
    LinearLayout llBindQq;
    @BindView(R.id.ll_bind_hw)
    LinearLayout llBindHw;
    @BindView(R.id.tv_loginOut)
    TextView tvLoginOut;
    @BindView(R.id.tv_phone_status)
    TextView tvPhoneStatus;
    @BindView(R.id.tv_wx_status)
    TextView tvWxStatus;
    @BindView(R.id.tv_qq_status)
    TextView tvQqStatus;
    @BindView(R.id.tv_hw_status)
    TextView tvHwStatus;

    /**
     * Created in initView. showProgress and hideProgress both check it for null, so calls made
     * before initView do nothing.
     */
    private KProgressHUD progressHud;

    /**
     * Kept in a field because the camera writes to this URI and the result intent is not relied on
     * to carry it back; onActivityResult reads it to start cropping. It is kept in the saved
     * state too, for a screen recreated while the camera is in front.
     */
    private Uri                  photoUri;
    /**
     * 101 is both the storage permission request code and the gallery pick's activity request
     * code. They arrive through different callbacks, so they do not clash.
     */
    private final int REQUEST_STORAGE = 101;
    /**
     * Likewise, 103 serves both the camera permission request and the capture intent.
     */
    private final int REQUEST_CAMERA  = 103;

    /**
     * Set to cachePath by openGallery and openCamera, which create the directory if it is absent.
     * openCamera places the new photo in it.
     */
    private File photoDir;

    /**
     * Dismisses the chooser before the permission check, so the dialog is gone whether the camera
     * opens at once or a permission prompt appears.
     */
    private void onPhotographClick(Dialog dialog, View v)
    {
        dialog.dismiss();
        checkCameraPermission();
    }

    /**
     * Same order as the camera button: dismiss first, then the storage check that may open the
     * gallery.
     */
    private void onGalleryClick(Dialog dialog, View v)
    {
        dialog.dismiss();
        checkStoragePermission();
    }

    /**
     * Clears config prefs, then starts MineActivity with NEW_TASK | CLEAR_TASK, which removes this
     * activity and everything else in the task from the back stack.
     */
    private void goToMine()
    {
        hideProgress();

        AppPrefs.clearConfigPrefs();
        Intent intent = new Intent(this, MineActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void uploadAvatar(File file)
    {
        showProgress();

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("image", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
        ApiClient.updateProfile(AppPrefs.getToken(), builder.build(), new ApiCallback<ResetModel>()
        {
            @Override
            public void onSuccess(ResetModel model)
            {
                ToastUtil.show(model.msg);
                AppPrefs.setAvatar(model.data.userAvatar);
                hideProgress();
            }

            @Override
            public void showError(String msg, int code)
            {
                super.showError(msg, code);
                hideProgress();
            }
        });

    }

    /**
     * Turns the crop result into java.net.URI so that new File(URI) can be used; that constructor
     * accepts only an absolute file: URI. The image is decoded and re-encoded by saveBitmapToFile
     * before upload. A malformed URI or a failed write is only printed, and nothing is uploaded.
     */
    private void cropResultToFile(Uri resultUri)
    {
        try
        {
            // UCrop writes to the file: URI built in startCrop, so the result maps back to that
            // PNG in the cache directory.
            File   file   = new File(new URI(resultUri.toString()));
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            File   saved  = saveBitmapToFile(bitmap);
            if (saved != null)
            {
                uploadAvatar(saved);
            }
        }
        catch (URISyntaxException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds a full-width, wrap-height dialog that an outside tap dismisses. Listeners are
     * attached after show, and each action button dismisses the dialog before acting.
     */
    private void showPhotoDialog()
    {
        //选择图片上传
        View dialogView = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);

        final Dialog dialog = new Dialog(this,
                R.style.transparentFrameWindowStyle);
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Window      window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp   = window.getAttributes();
        Button cancelBtn = dialogView.findViewById(R.id.cancel_pup);
        Button galleryBtn = dialogView.findViewById(R.id.gallery_pup);
        Button cameraBtn = dialogView.findViewById(R.id.photograph_pup);

        //设置显示位置
        lp.x = 0;
        // Offsets the window down by the full display height, pushing it toward the bottom edge.
        lp.y = getWindowManager().getDefaultDisplay().getHeight();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Applies the changed attributes to the window before it is shown.
        dialog.onWindowAttributesChanged(lp);
        //设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        cancelBtn.setOnClickListener((View v) -> dialog.dismiss());
        cameraBtn.setOnClickListener((View v) -> onPhotographClick(dialog, v));
        galleryBtn.setOnClickListener((View v) -> onGalleryClick(dialog, v));
    }

    /**
     * Skipped while the activity is finishing, or before initView has created the HUD.
     */
    private void showProgress()
    {
        if (progressHud != null && !isFinishing())
        {
            progressHud.show();
        }
    }

    private void bindAccount(String code, String type, String state)
    {
        ApiClient.bindThirdAuth(AppPrefs.getToken(), code, type, state, new ApiCallback<BindAuthModel>()
        {

            @Override
            public void showError(String msg, int code)
            {
                hideProgress();
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccess(BindAuthModel model)
            {
                ToastUtil.show(model.msg);
                hideProgress();
                refreshBindStatus();
            }
        });
    }

    private void onHwBindClick()
    {
        showProgress();

    }


    /**
     * On API 23 and above, collects whichever of WRITE_EXTERNAL_STORAGE and CAMERA are not yet
     * granted and requests only those under REQUEST_CAMERA. The camera opens here only when that
     * list is empty. Example: storage already granted and camera not gives a one-entry request,
     * and onRequestPermissionsResult opens the camera. Below API 23 permissions are granted at
     * install, so the camera opens directly.
     */
    private void checkCameraPermission()
    {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            List<String> list = new ArrayList<>();
            if (ContextCompat
                    .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED)
            {
                list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ContextCompat
                    .checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED)
            {
                list.add(Manifest.permission.CAMERA);
            }
            if (list.size() > 0)
            {
                // Copies the list into an array because requestPermissions takes String[].
                String[] permissions = new String[list.size()];
                for (int i = 0; i < list.size(); i++)
                {
                    permissions[i] = list.get(i);
                }
                requestPermissions(permissions, REQUEST_CAMERA);
            }
            else
            {
                openCamera();
            }
        }
        else
        {
            openCamera();
        }
    }

    /**
     * Same pattern for the gallery, with only WRITE_EXTERNAL_STORAGE. A missing grant hands
     * openGallery over to onRequestPermissionsResult.
     */
    private void checkStoragePermission()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (ContextCompat
                    .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED)
            {
                requestPermissions(new
                        String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
            }
            else
            {
                openGallery();
            }
        }
        else
        {
            openGallery();
        }
    }

    /**
     * Calls deregister with the stored token. Only a successful response leads on to
     * onLogoutSuccess, so after an error the user stays on this screen and prefs are untouched.
     */
    private void logout()
    {
        showProgress();
        ApiClient.deregister(AppPrefs.getToken(), new ApiCallback<BaseModel>()
        {
            @Override
            public void onSuccess(BaseModel model)
            {
                ToastUtil.show(model.msg);
                hideProgress();
                onLogoutSuccess();

            }

            @Override
            public void showError(String msg, int code)
            {
                super.showError(msg, code);
                hideProgress();
            }
        });
    }

    private void hideProgress()
    {
        if (progressHud != null)
        {
            progressHud.dismiss();
        }
    }

    /**
     * Shows the spinner again right after the success handler hid it; goToMine hides it just
     * before leaving.
     */
    private void onLogoutSuccess()
    {
        showProgress();
        goToMine();
    }

    /**
     * Fetches bind status and updates the rows. A bound phone shows its number with the edit
     * label; an unbound one shows a blank number with the bind label. The WeChat and QQ rows are
     * enabled only while unbound. A null data block leaves the views unchanged, and errors go only
     * to the base handler.
     */
    private void refreshBindStatus()
    {
        ApiClient.getAuthInfo(AppPrefs.getToken(), new ApiCallback<BindStatusModel>()
        {
            @Override
            public void onSuccess(BindStatusModel model)
            {
                if (model.data != null)
                {
                    BindStatusModel.DataBean bean = model.data;
                    if (bean.isBindMobile)
                    {
                        // onViewClicked later compares this label text to decide whether
                        // ResetPhoneActivity opens in edit mode.
                        tvPhoneStatus.setText(R.string.edit_phone);
                        tvPhone.setText(bean.mobile);
                    }
                    else
                    {
                        tvPhone.setText(R.string.blank);
                        tvPhoneStatus.setText(R.string.bind_phone);
                    }

                    tvWxStatus.setText(bean.isBindWechat ? R.string.binded : R.string.no_bind);
                    tvQqStatus.setText(bean.isBindQQ ? R.string.binded : R.string.no_bind);

                    llBindWx.setEnabled(!bean.isBindWechat);
                    llBindQq.setEnabled(!bean.isBindQQ);
                }
            }

            @Override
            public void showError(String msg, int code)
            {
                super.showError(msg, code);

            }
        });
    }

    /**
     * Must run after ButterKnife.bind, since it touches bound views. Nickname and phone come from
     * cached prefs first. The WeChat and QQ rows start disabled until refreshBindStatus reports
     * them unbound.
     */
    private void initView()
    {
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        appBar.setBackgroundColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.close);

        // Cancellable, so the user can dismiss the spinner with back while a request is pending.
        progressHud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.2f);

        tvNickname.setText(AppPrefs.getMemberName());
        tvPhone.setText(AppPrefs.getMobile());

        if (AppPrefs.isPsdLogin())
        {
            llResetPsd.setVisibility(View.VISIBLE);
        }
        else
        {
            llResetPsd.setVisibility(View.GONE);
        }

        llBindWx.setEnabled(false);
        llBindQq.setEnabled(false);
        refreshBindStatus();
    }

    /**
     * Ensures the cache directory exists and external storage is mounted; otherwise it shows a
     * toast and stops. Starts ACTION_PICK over MediaStore images. The picked content URI comes
     * back as data in onActivityResult under REQUEST_STORAGE.
     */
    public void openGallery()
    {
        photoDir = new File(BaseActivity.cachePath);
        if (!photoDir.exists())
        {
            photoDir.mkdirs();
        }

        if (!Environment
                .getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED))
        {
            ToastUtil.show(getResources().getString(R.string.storage_error));
            return;
        }

        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_STORAGE);
    }

    /**
     * Starts UCrop from the given activity. Output goes to a new PNG under cachePath, named by the
     * current millisecond time and capped at 400x400 pixels. The crop uses a circular dim overlay
     * and a free-style frame, with the bottom controls hidden. The result returns through
     * onActivityResult with UCrop.REQUEST_CROP.
     */
    public void startCrop(Activity activity, Uri sourceUri)
    {
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(getResources().getColor(R.color.main));
        options.setStatusBarColor(getResources().getColor(R.color.main));
        options.setHideBottomControls(true);
        options.setCircleDimmedLayer(true);
        options.setFreeStyleCropEnabled(true);

        UCrop.of(sourceUri, Uri.fromFile(new File(BaseActivity.cachePath, System.currentTimeMillis() + ".png")))
                .withMaxResultSize(400, 400)
                .withOptions(options)
                .start(activity);
    }

    /**
     * Makes a .jpg path under cachePath, named by the current millisecond time, and passes it to
     * the capture app through EXTRA_OUTPUT. The camera writes the image there, and photoUri keeps
     * the path for onActivityResult.
     */
    public void openCamera()
    {
        photoDir = new File(BaseActivity.cachePath);
        if (!photoDir.exists())
        {
            photoDir.mkdirs();
        }

        if (!Environment
                .getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED))
        {
            ToastUtil.show(getResources().getString(R.string.storage_error));
            return;
        }

        File photoFile = new File(photoDir, System.currentTimeMillis() + ".jpg");

        // From API 24, passing a file: URI to another app throws FileUriExposedException, so a
        // FileProvider content URI is used instead. Its authority must match a provider declared
        // in the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {

            photoUri = FileProvider.getUriForFile(this,
                    "com.phonemove.app.fileprovider", photoFile);

        }
        else
        {
            photoUri = Uri.fromFile(photoFile);
        }

        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Holds two independent switches. The first reacts to certain result codes whatever request
     * produced them; the second dispatches on the request code. super runs last in every case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        // Result code 123 reloads the nickname from prefs, and 789 re-fetches bind status.
        switch (resultCode)
        {
            case 123:
                tvNickname.setText(AppPrefs.getMemberName());
                break;
            case 789:
                refreshBindStatus();
                break;
        }
        switch (requestCode)
        {
            // This result's URI is read with UCrop.getOutput and handled only on RESULT_OK with
            // non-null data.
            case UCrop.REQUEST_CROP:
                if (resultCode == Activity.RESULT_OK && data != null)
                {
                    final Uri resultUri = UCrop.getOutput(data);
                    if (resultUri != null)
                    {
                        cropResultToFile(resultUri);
                    }
                }
                break;
            case REQUEST_CAMERA:
                if (resultCode == Activity.RESULT_OK)
                {
                    startCrop(this, photoUri);
                }
                break;
            // Proceeds whenever the pick returned a URI, without checking resultCode.
            case REQUEST_STORAGE:
                if (data != null && data.getData() != null)
                {
                    Uri uri = data.getData();
                    startCrop(this, uri);
                }
                break;
            // Request code 8888 hides the spinner and shows the auth-failure message, whatever the
            // result code.
            case 8888:
                hideProgress();
                ToastUtil.show(getResources().getString(R.string.auth_fail));
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_layout);
        ButterKnife.bind(this);
        // Restores photoUri before initView, so a camera result that arrives after recreation can
        // still be cropped.
        if (savedInstanceState != null)
        {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }

        initView();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onDestroy()
    {
        // Deletes the whole cachePath directory, with captured photos, crop outputs and temp.jpg.
        // openGallery and openCamera recreate it when needed.
        CacheFileHelper.deleteDirectory(BaseActivity.cachePath);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults)
    {

        switch (requestCode)
        {
            case REQUEST_STORAGE:
                if (grantResults.length > 0)
                {
                    // Only the first result is read because one permission was requested. An
                    // empty array shows nothing.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    {
                        openGallery();
                    }
                    else
                    {
                        ToastUtil.show(getResources().getString(R.string.info));
                    }
                }
                break;
            case REQUEST_CAMERA:
                // Camera opens only if every requested permission was granted. The list can hold
                // one or two entries depending on what was already held; a cancelled request has none.
                boolean granted = grantResults.length > 0;
                for (int result : grantResults)
                {
                    if (result != PackageManager.PERMISSION_GRANTED)
                    {
                        granted = false;
                        break;
                    }
                }
                if (granted)
                {
                    openCamera();
                }
                else
                {
                    ToastUtil.show(getResources().getString(R.string.info));
                    // A denial returns here, so super is not called for this request code.
                    return;
                }
                break;
        }

        super.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults);
    }

    /**
     * Handles the rows that the binding class gives click listeners. Request codes 109, 158 and
     * 125 are not matched in onActivityResult's request switch, so only its result-code switch
     * acts when these screens return.
     */
    @OnClick({R.id.ll_reset_head, R.id.ll_reset_name, R.id.ll_reset_phone, R.id.ll_reset_psd, R.id.ll_bind_wx, R.id.ll_bind_qq, R.id.tv_loginOut})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.ll_reset_head:
                showPhotoDialog();
                break;
            case R.id.ll_reset_name:
                startActivityForResult(new Intent(this,
                        ResetInfoActivity.class), 109);
                break;
            case R.id.ll_reset_phone:
                // Picks edit mode by comparing the status label with the edit_phone string that
                // refreshBindStatus sets for a bound number. trim ignores surrounding whitespace
                // in the label.
                String phoneStatus = tvPhoneStatus.getText().toString().trim();
                if (phoneStatus.equals(getString(R.string.edit_phone)))
                {
                    startActivityForResult(new Intent(this,
                            ResetPhoneActivity.class)
                            .putExtra("edit", true), 158);
                }
                else
                {
                    startActivityForResult(new Intent(this,
                            ResetPhoneActivity.class), 158);
                }

                break;
            case R.id.ll_reset_psd:
                startActivityForResult(new Intent(this,
                        EditPsdActivity.class), 125);
                break;
            case R.id.ll_bind_wx:
                break;
            case R.id.ll_bind_qq:
                break;
            case R.id.ll_bind_hw:
                onHwBindClick();
                break;
            // Ends the session on the server first; logout clears prefs and restarts MineActivity.
            case R.id.tv_loginOut:
                logout();
                break;
        }
    }

    /**
     * Re-encodes as JPEG at quality 60 into cachePath/temp.jpg, replacing the previous temp.jpg
     * each time. Copies in 102400-byte chunks (1024 * 100). Returns null when writing throws.
     */
    public File saveBitmapToFile(Bitmap bitmap)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compresses the whole image into memory first; the write below only copies those bytes to
        // disk.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);

        File file = new File(BaseActivity.cachePath + "/temp.jpg");
        try
        {
            // createNewFile returns false if temp.jpg already exists, and the FileOutputStream
            // then truncates it.
            file.createNewFile();
            // try-with-resources closes the stream even when a write throws, and the outer catch
            // then returns null.
            try (FileOutputStream fos = new FileOutputStream(file))
            {
                InputStream      is  = new ByteArrayInputStream(out.toByteArray());
                byte[]           buf = new byte[1024 * 100];
                int              len;
                while ((len = is.read(buf)) != -1)
                {
                    fos.write(buf, 0, len);
                }
            }
            return file;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }


}
