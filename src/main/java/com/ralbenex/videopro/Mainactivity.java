/*
 * Home screen with start, share, rate and privacy image buttons. onCreate binds share, rate and
 * privacy to the activity's onClick, which picks an action by view id. The start image gets its
 * own listener that opens StartActivity. The back button does not close the screen directly: it
 * builds and shows a confirmation dialog, and only that dialog's close button finishes the
 * activity.
 */
package com.ralbenex.videopro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralbenex.videopro.inapp.R;

public class Mainactivity extends AppCompatActivity implements View.OnClickListener {
    Dialog closeAppDialog;
    ImageView start,share,reta,privecy;

    /**
     * Static and given the activity, so it needs no instance of this class; it opens the store
     * page for this app's package name.
     */
    public static void openPlayStore(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    /**
     * Builds a new dialog on every call and replaces the field, but does not show it;
     * onBackPressed shows it. Cancel only dismisses, while close dismisses and then finishes the
     * activity.
     */
    public void showCloseAppDialog() {
        this.closeAppDialog = new Dialog(this);
        // It must be requested before setContentView.
        this.closeAppDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.closeAppDialog.setContentView(R.layout.dialog_go_back);
        ((TextView) this.closeAppDialog.findViewById(R.id.tv_dialog_text)).setText(getString(R.string.sure_close_app));
        Button cancelButton = this.closeAppDialog.findViewById(R.id.bt_cancel);
        cancelButton.setText(getString(R.string.cancel));
        cancelButton.setOnClickListener(view -> closeAppDialog.dismiss());
        Button closeButton = this.closeAppDialog.findViewById(R.id.bt_yes);
        closeButton.setText(getString(R.string.close));
        closeButton.setOnClickListener(view -> {
            closeAppDialog.dismiss();
            finish();
        });
    }

    /**
     * Replaces the default back behaviour, so pressing back never leaves the screen without
     * confirmation.
     */
    @Override
    public void onBackPressed() {
        showCloseAppDialog();
        this.closeAppDialog.show();
        // Set after show so they apply to the shown window.
        this.closeAppDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void onClick(View view) {
        // Views other than the three bound in onCreate fall through to default and do nothing.
        switch (view.getId()) {
            case R.id.iv_privecy:
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://app-privacy.example/privacy-policy.html"));
                startActivity(intent);
                return;
            case R.id.iv_reta:
                openPlayStore(this);
                return;
            case R.id.iv_share:
                // Any exception while building or launching the share chooser is caught and
                // dropped, with no message to the user.
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT,"My application name");
                    String string = "\nLet me recommend you this application\n\n";
                    // The shared text is the recommendation line, then the store web link ending
                    // in this app's package name, then two newlines.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, (string + "https://play.google.com/store/apps/details?id=" + getPackageName()) + "\n\n");
                    startActivity(Intent.createChooser(shareIntent, "choose one"));
                    return;
                } catch (Exception unused) {
                    return;
                }
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startactivity);

        share=(ImageView)findViewById(R.id.iv_share);
        share.setOnClickListener(this);
        reta=(ImageView)findViewById(R.id.iv_reta);
        reta.setOnClickListener(this);
        privecy=(ImageView)findViewById(R.id.iv_privecy);
        privecy.setOnClickListener(this);




        // The start image uses its own listener, so onClick never receives it.
        start = (ImageView) findViewById(R.id.start);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(Mainactivity.this, StartActivity.class));
            }
        });
    }
}
