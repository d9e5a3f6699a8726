package app.ui.callback;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.meldavan.duanshipinqushuiyin.ui.activities.LoadActivity;
import com.meldavan.duanshipinqushuiyin.ui.activities.PrivacyPolicyActivity;

/**
 * Like LoadAgreementSpan, but for the privacy policy: the text is drawn in link colour and opens
 * PrivacyPolicyActivity when tapped.
 */
public class LoadAgreementLinkSpan extends ClickableSpan {
    public final LoadActivity activity;

    public LoadAgreementLinkSpan(LoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // No call to the super method, so the default underline is not drawn.
        ds.setColor(Color.parseColor("#FF1B91FF"));
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.context, PrivacyPolicyActivity.class);
        activity.startActivity(intent);
    }
}
