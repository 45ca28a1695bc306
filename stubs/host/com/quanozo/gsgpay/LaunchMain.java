// Host stand-in: starts the wallet server stand-in, points the app at it (gsgpay.host), starts
// the app's launcher activity inside Robolectric and prints the screen it shows.
package com.quanozo.gsgpay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wallet.WalletServer;

public class LaunchMain {

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
            Class<? extends Activity> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            System.out.println("Launched " + activity.getClass().getName());
            dump(activity.getWindow().getDecorView(), "");
        }

        private static void dump(View v, String indent) {
            if (v.getVisibility() != View.VISIBLE) {
                return;
            }
            System.out.println(indent + v.getClass().getSimpleName()
                    + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : ""));
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    dump(((ViewGroup) v).getChildAt(i), indent + "  ");
                }
            }
        }
    }

    public static void main(String[] args) {
        WalletServer server = WalletServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.setProperty("gsgpay.host", server.url());
        System.out.println("Wallet server stand-in at " + server.url());
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
