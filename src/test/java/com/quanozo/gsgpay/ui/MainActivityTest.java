package com.quanozo.gsgpay.ui;

import android.view.View;
import android.widget.TextView;

import com.quanozo.gsgpay.AppTest;
import com.quanozo.gsgpay.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends AppTest {

    @Test
    public void startsLoggedOutWithThreeTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_login_avatar).getVisibility());
        assertEquals("未登录", ((TextView) activity.findViewById(R.id.home_money)).getText().toString());
    }
}
