package com.ralbenex.videopro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralbenex.videopro.inapp.R;

/**
 * Home screen with start, share, rate and privacy buttons. Pressing back asks for confirmation
 * before closing.
 */
public class Mainactivity extends AppCompatActivity implements View.OnClickListener {
    Dialog closeAppDialog;
    ImageView start,share,reta,privecy;

    public static void openPlayStore(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    /**
     * Builds a new dialog on every call. onBackPressed calls this each time back is pressed.
     */
    public void showCloseAppDialog() {
        this.closeAppDialog = new Dialog(this);
        // Feature 1 is FEATURE_NO_TITLE. It must be requested before setContentView.
        this.closeAppDialog.requestWindowFeature(1);
        this.closeAppDialog.setContentView(R.layout.dialog_go_back);
        FrameLayout frameLayout = (FrameLayout) this.closeAppDialog.findViewById(R.id.native_ad_container);
        ((TextView) this.closeAppDialog.findViewById(R.id.tv_dialog_text)).setText(getString(R.string.sure_close_app));
        Button button = (Button) this.closeAppDialog.findViewById(R.id.bt_cancel);
        button.setText(getString(R.string.cancel));
        button.setOnClickListener(view -> closeAppDialog.dismiss());
        Button button2 = (Button) this.closeAppDialog.findViewById(R.id.bt_yes);
        button2.setText(getString(R.string.close));
        // The dialog is dismissed before finish, so its window is not left attached to a finishing
        // activity.
        button2.setOnClickListener(view -> {
            closeAppDialog.dismiss();
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly. Only the dialog's Close button ends the activity.
        showCloseAppDialog();
        this.closeAppDialog.show();
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. They are set after show so
        // they apply to the shown window.
        this.closeAppDialog.getWindow().setLayout(-1, -2);
    }


    @Override
    public void onClick(View view) {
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
                // Any failure while sharing is swallowed, and the user stays on this screen.
                try {
                    Intent intent2 = new Intent(Intent.ACTION_SEND);
                    intent2.setType("text/plain");
                    intent2.putExtra(Intent.EXTRA_SUBJECT,"My application name");
                    String string = "\nLet me recommend you this application\n\n";
                    // Produces "\nLet me recommend you this application\n\n", then the store
                    // details link ending in this package name, then "\n\n".
                    intent2.putExtra(Intent.EXTRA_TEXT, (string + "https://play.google.com/store/apps/details?id=" + getPackageName()) + "\n\n");
                    startActivity(Intent.createChooser(intent2, "choose one"));
                    return;
                } catch (Exception unused) {
                    return;
                }
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_startactivity);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.native_ad_container);

        share=(ImageView)findViewById(R.id.iv_share);
        share.setOnClickListener(this);
        reta=(ImageView)findViewById(R.id.iv_reta);
        reta.setOnClickListener(this);
        privecy=(ImageView)findViewById(R.id.iv_privecy);
        privecy.setOnClickListener(this);




        start = (ImageView) findViewById(R.id.start);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens StartActivity on top. This screen stays on the back stack.
                startActivity(new Intent(Mainactivity.this, com.ralbenex.videopro.StartActivity.class));
            }
        });
    }
}
