/*
 * Checks the consent flow's screens. UserAgreeActivity chooses its title and page from an intent
 * extra and handles back through the web history, then through a second press. ProtocolFragment's
 * links open that page, and its buttons reach the host's listener, even after the screen is
 * recreated. Mainactivity's buttons start the expected intents, and back asks before finishing.
 */
package com.ralbenex.videopro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ralbenex.videopro.inapp.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The agreement pages, the protocol fragment and Mainactivity. */
@RunWith(RobolectricTestRunner.class)
public class ConsentScreensTest {

    @Test
    public void agreementPageByExtraAndBackWalksHistoryThenAsksForASecondPress() {
        // The extra set to true selects the user agreement title and page.
        UserAgreeActivity page = Robolectric.buildActivity(UserAgreeActivity.class,
                new Intent().putExtra(UserAgreeActivity.EXTRA_IS_USER_AGREE, true)).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        assertEquals(page.getString(R.string.user_agreement), ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // The loaded page is the string resource itself, compared with the last url the shadow
        // WebView received.
        assertEquals(page.getString(R.string.user_agreement_html), shadowOf(web).getLastLoadedUrl());

        // With history available, back steps the WebView back once instead of closing the page.
        shadowOf(web).setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        shadowOf(web).setCanGoBack(false);
        // The first back with no history only shows the back_warning toast and keeps the page
        // open.
        page.onBackPressed();
        assertFalse(page.isFinishing());
        assertEquals(page.getString(R.string.back_warning), ShadowToast.getTextOfLatestToast());
        // The main looper is moved on by 1500 ms, and the press after that still finishes the
        // page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        page.onBackPressed();
        assertTrue(page.isFinishing());

        // Without the extra, the page falls back to the privacy policy.
        UserAgreeActivity policy = Robolectric.buildActivity(UserAgreeActivity.class).setup().get();
        assertEquals(policy.getString(R.string.privacy_policy_html), shadowOf((WebView) policy.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /**
     * Test host for ProtocolFragment; it records each listener call in order, so the tests can see
     * which buttons reached it.
     */
    public static class ListeningHost extends FragmentActivity implements ProtocolFragment.ProtocolListener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onAgree() {
            calls.add("agree");
        }

        @Override
        public void onDisagree() {
            calls.add("disagree");
        }
    }

    @Test
    public void protocolFragmentLinksAndButtonsGoToItsListener() {
        ListeningHost host = Robolectric.buildActivity(ListeningHost.class).setup().get();
        ProtocolFragment fragment = new ProtocolFragment(host);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TextView text = fragment.getView().findViewById(R.id.tv_protocol_content);
        // The protocol text must hold exactly two LinkSpans; clicking the second must open
        // UserAgreeActivity.
        LinkSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), LinkSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(text);
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(UserAgreeActivity.class.getName(), page.getComponent().getClassName());
        // getBooleanExtra defaults to true, so the assertion passes only when the extra is present
        // and false, which is the privacy policy page.
        assertFalse(page.getBooleanExtra(UserAgreeActivity.EXTRA_IS_USER_AGREE, true));

        fragment.getView().findViewById(R.id.bt_disagree).performClick();
        fragment.getView().findViewById(R.id.bt_agree).performClick();
        // Both buttons reach the host, in click order.
        assertEquals("[disagree, agree]", host.calls.toString());
    }

    @Test
    public void protocolFragmentComesBackWithTheScreenAndAnswersItsHost() {
        ActivityController<ListeningHost> host = Robolectric.buildActivity(ListeningHost.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ProtocolFragment(host.get())).commitNow();
        // recreate builds a new host, and the fragment manager restores a new ProtocolFragment
        // that was not constructed with it. The agree click must still reach the new host, whose
        // call list starts empty.
        host.recreate();
        ProtocolFragment restored = (ProtocolFragment) host.get().getSupportFragmentManager().getFragments().get(0);
        restored.getView().findViewById(R.id.bt_agree).performClick();
        assertEquals("[agree]", host.get().calls.toString());
    }

    @Test
    public void mainactivityButtonsAndBackDialog() {
        Mainactivity main = Robolectric.buildActivity(Mainactivity.class).setup().get();
        main.findViewById(R.id.start).performClick();
        assertEquals(StartActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.iv_share).performClick();
        // The share button starts an outer intent carrying an ACTION_SEND intent in EXTRA_INTENT,
        // and the shared text names this package.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + main.getPackageName()));

        main.findViewById(R.id.iv_reta).performClick();
        // The iv_reta button opens the store details page for this package, and iv_privecy opens a
        // page ending in the privacy policy file name.
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.iv_privecy).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().endsWith("privacy-policy.html"));

        // Back shows a confirmation dialog instead of finishing; its yes button dismisses the
        // dialog and finishes the activity.
        main.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertFalse(main.isFinishing());
        ask.findViewById(R.id.bt_yes).performClick();
        assertFalse(ask.isShowing());
        assertTrue(main.isFinishing());
    }
}
