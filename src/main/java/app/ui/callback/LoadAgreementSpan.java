/*
 * Clickable span for the service agreement text on the load screen: it draws its characters in a
 * fixed blue and, when tapped, starts ServiceAgreeActivity from the load activity.
 */
package app.ui.callback;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.meldavan.duanshipinqushuiyin.ui.activities.LoadActivity;
import com.meldavan.duanshipinqushuiyin.ui.activities.ServiceAgreeActivity;

public class LoadAgreementSpan extends ClickableSpan {
    public final LoadActivity activity;

    public LoadAgreementSpan(LoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor("#FF1B91FF"));
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.context, ServiceAgreeActivity.class);
        activity.startActivity(intent);
    }
}
