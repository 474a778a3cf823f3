/*
 * Shows the consent screen for the user agreement and privacy policy. The body text comes from a
 * string resource with the app name inserted twice. The two policy titles inside that text become
 * tappable links, and each opens UserAgreeActivity with a flag that selects the document. The
 * agree and disagree buttons report back through ProtocolListener, which comes from the
 * constructor or, if none was given, from the host context in onAttach. Views are bound before the
 * links are applied, because the links are set on the bound text view.
 */
package com.ralbenex.videopro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralbenex.videopro.inapp.R;
import com.blankj.utilcode.util.AppUtils;

public class ProtocolFragment extends Fragment implements View.OnClickListener {

    private Button agreeButton;
    private Button disagreeButton;
    private TextView protocolText;

    /**
     * Receives the button results. It is set by the one-argument constructor, or by onAttach when
     * the host implements ProtocolListener.
     */
    private ProtocolListener listener;

    /**
     * For the fragment manager, which recreates the fragment with this constructor; the listener
     * is then the host activity.
     */
    public ProtocolFragment() {
    }

    public ProtocolFragment(ProtocolListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A listener passed to the constructor takes priority; the host context is used only when
        // none was given.
        if (listener == null && context instanceof ProtocolListener) {
            listener = (ProtocolListener) context;
        }
    }

    private void applyProtocolLinks(TextView tvProtocol) {
        String protocolContent = getString(R.string.privacy_policy_user_agreement_content, AppUtils.getAppName(), AppUtils.getAppName());
        SpannableStringBuilder style = new SpannableStringBuilder(protocolContent);

        String userAgreement = getString(R.string.user_agreement);
        String privacyPolicy = getString(R.string.privacy_policy);
        // Each title is linked only at its first occurrence, found by indexOf, and a title missing
        // from the text gets no link. For example, a title of length 4 found at index 10 spans 10
        // to 14, end exclusive.
        if (protocolContent.contains(userAgreement)) {
            int userAgreementStart = protocolContent.indexOf(userAgreement);
            int userAgreementEnd = userAgreementStart + userAgreement.length();
            setClickableSpan(style, userAgreementStart, userAgreementEnd, getResources().getColor(R.color.protocol_text),
                    true, it -> openUserAgreement(it));
        }

        if (protocolContent.contains(privacyPolicy)) {
            int privacyPolicyStart = protocolContent.indexOf(privacyPolicy);
            int privacyPolicyEnd = privacyPolicyStart + privacyPolicy.length();
            setClickableSpan(style, privacyPolicyStart, privacyPolicyEnd, getResources().getColor(R.color.protocol_text),
                    true, it -> openPrivacyPolicy(it));
        }

        // LinkMovementMethod is needed so that taps on the link spans reach their listeners.
        if (tvProtocol != null) {
            tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
            tvProtocol.setText(style);
        }

    }

    private void bindViews(View view) {
        agreeButton = view.findViewById(R.id.bt_agree);
        disagreeButton = view.findViewById(R.id.bt_disagree);
        protocolText = view.findViewById(R.id.tv_protocol_content);

        agreeButton.setOnClickListener(this);
        disagreeButton.setOnClickListener(this);
    }

    private void openUserAgreement(View view) {
        Log.e("test", "走了，上下文不对");
        Intent intent = new Intent(getActivity(), UserAgreeActivity.class);
        intent.putExtra("IS_USER_AGREE", true);
        startActivity(intent);
    }

    private void openPrivacyPolicy(View view) {
        Log.e("test", "走了，上下文不对");
        Intent intent = new Intent(getActivity(), UserAgreeActivity.class);
        intent.putExtra("IS_USER_AGREE", false);
        startActivity(intent);
    }

    /**
     * Adds a LinkSpan built from the color and click listener over start to end. When
     * isRelativeSizeSpan is set, it also enlarges that range to 1.1 times the surrounding text.
     */
    private void setClickableSpan(SpannableStringBuilder style, int start, int end, int color, boolean isRelativeSizeSpan, View.OnClickListener listener) {
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.1f);
        style.setSpan(new LinkSpan(color, listener), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (isRelativeSizeSpan) {
            style.setSpan(relativeSizeSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.protocol_fragment, null, false);
        bindViews(view);
        applyProtocolLinks(protocolText);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, so only the two bound buttons reach the listener.
        int id = v.getId();
        if (id == R.id.bt_agree) {
            listener.onAgree();
        } else if (id == R.id.bt_disagree) {
            listener.onDisagree();
        }
    }

    public interface ProtocolListener {
        void onAgree();

        void onDisagree();
    }
}
