/*
 * Checks that AppToast.makeText, given either a string resource or plain text, builds a Toast
 * whose custom view shows that text in txt_toast. It also checks the ic_toast background, bottom
 * gravity with no y offset and the short duration; only the text-built toast is shown, and it is
 * then the latest Robolectric toast.
 */
package com.quanozo.gsgpay.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.quanozo.gsgpay.R;
import com.quanozo.gsgpay.widget.toast.AppToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppToastTest {

    @Test
    public void appToastShowsTheTextOnTheToastLayoutAtTheBottom() {
        Context host = RuntimeEnvironment.getApplication();
        Toast byId = AppToast.makeText(host, R.string.pay_success);
        Toast byText = AppToast.makeText(host, "已复制");
        byText.show();
        assertEquals(byText, ShadowToast.getLatestToast());
        String[] texts = {host.getString(R.string.pay_success), "已复制"};
        Toast[] toasts = {byId, byText};
        // Both toasts pass the same checks; only the expected text differs.
        for (int i = 0; i < 2; i++) {
            TextView txt = (TextView) toasts[i].getView().findViewById(R.id.txt_toast);
            assertEquals(texts[i], txt.getText().toString());
            assertEquals(R.drawable.ic_toast, shadowOf(txt.getBackground()).getCreatedFromResId());
            assertEquals(Gravity.BOTTOM, toasts[i].getGravity());
            // A zero y offset means the toast sits right at the bottom edge.
            assertEquals(0, toasts[i].getYOffset());
            assertEquals(Toast.LENGTH_SHORT, toasts[i].getDuration());
        }
    }
}
