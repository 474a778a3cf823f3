/*
 * Drives the app headlessly. run gets the launch intent, start creates each activity through its
 * full setup, and follow advances the main looper and switches to any activity the app starts.
 * print walks the view tree for text. What gets printed and drawn is the activity that follow
 * returns last, so the order start, follow, then capture matters.
 */
package com.ralbenex.videopro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ralbenex.videopro.inapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command: Robolectric as the app's host. It starts the manifest's launcher activity
 * (VideoApplication is created from the manifest), lets the app run its first seconds, starting each
 * activity the app asks for, then prints the visible text of the top screen and of its dialogs and saves
 * a PNG of the screen with its dialogs over it. With -Dreturning=true it first agrees to the privacy dialog as a new user does,
 * then launches the app again as a returning user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void run() throws Exception {
        // The package manager resolves the launcher activity from the merged manifest, giving an
        // intent with an explicit component.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity top = follow(start(launch));
        if (Boolean.getBoolean("returning")) {
            // The latest dialog of the first launch is taken to hold the agree button. Following
            // again lets whatever the app does after agreeing run before the second launch.
            ShadowDialog.getLatestDialog().findViewById(R.id.privacy_agree_continue).performClick();
            follow(top);
            top = follow(start(launch));
        }
        System.out.println("== screen: " + top.getClass().getName());
        View screen = top.getWindow().getDecorView();
        print(screen);
        // The bitmap takes the decor view's laid-out size, and the NATIVE graphics mode lets draw
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== dialog");
                View window = dialog.getWindow().getDecorView();
                print(window);
                canvas.save();
                // Each dialog is centered over the screen: a 1080 wide screen and an 800 wide
                // dialog give an x offset of (1080 - 800) / 2 = 140. save and restore keep this
                // shift from adding up over several dialogs.
                canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
                canvas.restore();
            }
        }
        // The -Dscreen property sets the output path, and target/screen.png is the default; the
        // parent folder must exist or FileOutputStream throws.
        File png = new File(System.getProperty("screen", "target/screen.png"));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved " + png.getAbsolutePath());
    }

    private Activity start(Intent intent) throws ClassNotFoundException {
        // The component's class name is loaded directly, so the intent must name an explicit
        // component; asSubclass throws ClassCastException when the class is not an activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private Activity follow(Activity top) throws ClassNotFoundException {
        // Eight one-second steps give the app about eight seconds of simulated main-thread time.
        // Each step takes at most one started intent, so a second intent from the same step is
        // picked up in a later step. Intents without a component are skipped.
        for (int second = 0; second < 8; second++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                top = start(next);
            }
        }
        return top;
    }

    private void print(View view) {
        // A hidden view and its whole subtree are skipped, so only shown text is printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
