/*
 * Runs UserInfoActivity for a signed-in account: the phone-bind status, changing the nickname
 * through ResetInfoActivity, signing out, and changing the avatar through gallery pick, crop and
 * upload. Activity-for-result hand-offs are carried out by hand: each started request's intent is
 * used to build the next screen, and results are handed back with receiveResult. Server answers
 * are awaited with waitFor.
 */
package com.ralbenex.videopro.activity;

import static com.ralbenex.videopro.activity.AccountTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbenex.videopro.MineActivity;
import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.util.AppPrefs;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Before
    public void setUp() throws Exception {
        AccountTests.startServer();
    }

    @Test
    public void showsBindState_changesNickname_signsOut() throws Exception {
        String mobile = AccountTests.newMobile();
        AccountTests.registerAndSignIn(mobile, "secret1");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TextView status = info.findViewById(R.id.tv_phone_status);
        // The bind status is filled in from the server, so the test waits until it reads
        // edit_phone before checking the number.
        waitFor(() -> info.getString(R.string.edit_phone).contentEquals(status.getText()));
        assertEquals(mobile, ((TextView) info.findViewById(R.id.tv_phone)).getText().toString());

        info.findViewById(R.id.ll_reset_name).performClick();
        ShadowLooper.idleMainLooper();
        // The nickname screen is started for a result. Its intent is used both to build
        // ResetInfoActivity and to hand the result back to info.
        ShadowActivity.IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
        ResetInfoActivity reset = Robolectric.buildActivity(ResetInfoActivity.class, request.intent).setup().get();
        EditText nickname = reset.findViewById(R.id.et_nickname);
        // A nickname that is only whitespace is refused with nickname_null.
        nickname.setText(" ");
        reset.findViewById(R.id.tv_submit).performClick();
        assertEquals(reset.getString(R.string.nickname_null), ShadowToast.getTextOfLatestToast());
        nickname.setText("Ann");
        reset.findViewById(R.id.tv_submit).performClick();
        waitFor(reset::isFinishing);
        assertEquals(123, shadowOf(reset).getResultCode());
        // receiveResult delivers result 123 to info's onActivityResult, which then shows the new
        // nickname.
        shadowOf(info).receiveResult(request.intent, 123, null);
        assertEquals("Ann", ((TextView) info.findViewById(R.id.tv_nickname)).getText().toString());

        info.findViewById(R.id.tv_loginOut).performClick();
        // Signing out clears the stored token once the server has answered.
        waitFor(() -> AppPrefs.getToken().isEmpty());
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(MineActivity.class.getName(), next.getComponent().getClassName());
        // The flags must be exactly NEW_TASK plus CLEAR_TASK, with nothing else set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    @Test
    public void avatar_galleryWithPermission_crop_thenUpload() throws Exception {
        AccountTests.registerAndSignIn(AccountTests.newMobile(), "secret1");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        info.findViewById(R.id.ll_reset_head).performClick();
        ShadowLooper.idleMainLooper();
        // The permission and mounted storage are set before the gallery option is tapped, so the
        // tap goes straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery_pup).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // Returning a gallery URI makes the screen start UCropActivity for a result.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());

        // Writes a real 8×8 PNG in BaseActivity.cachePath, so the crop result points at a file
        // that exists for the upload step.
        File cropped = new File(BaseActivity.cachePath, "cropped.png");
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(cropped)));
        // After upload, the stored avatar URL contains "/avatar/".
        waitFor(() -> AppPrefs.getAvatar().contains("/avatar/"));
    }
}
