/*
 * Checks the first screen a user sees: the application object is VideoApplication and the
 * manifest's launcher is SplashActivity. Starting it shows its window and a privacy dialog whose
 * text includes the privacy_policy string.
 */
package com.ralbenex.videopro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ralbenex.videopro.inapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherActivityComesUpWithItsFirstScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof VideoApplication);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(SplashActivity.class, launcher);

        // The launch intent is passed along so the activity gets the intent it would get from the
        // launcher; setup runs create through resume.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        assertTrue(activity.getWindow().getDecorView().isShown());
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        TextView content = privacy.findViewById(R.id.privacy_content_text);
        // Only containment is checked, so the dialog may hold more text around the policy string.
        assertTrue(content.getText().toString().contains(context.getString(R.string.privacy_policy)));
    }
}
