// Stand-in for the cc.cloudist acplibrary flower progress dialog: a plain Dialog with a
// spinning ProgressBar and a line of text, built in code.
package cc.cloudist.acplibrary;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stands in for the library's petal-drawing flower dialog with the system indeterminate spinner on
 * a rounded panel; unlike the library, fadeColor here colours that panel rather than the dimmed
 * petals.
 */
public class ACProgressFlower extends Dialog {

    private ACProgressFlower(Builder b) {
        super(b.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        float density = b.context.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);

        LinearLayout panel = new LinearLayout(b.context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(b.fadeColor);
        bg.setCornerRadius(8 * density);
        panel.setBackground(bg);

        ProgressBar bar = new ProgressBar(b.context);
        bar.setIndeterminate(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bar.setIndeterminateTintList(ColorStateList.valueOf(b.themeColor));
        }
        panel.addView(bar);

        if (b.text != null) {
            TextView label = new TextView(b.context);
            label.setText(b.text);
            label.setTextColor(b.themeColor);
            label.setPadding(0, pad / 2, 0, 0);
            panel.addView(label);
        }
        setContentView(panel);
    }

    public static class Builder {
        private final Context context;
        private int themeColor = Color.WHITE;
        private int fadeColor = Color.DKGRAY;
        private String text;

        public Builder(Context context) {
            this.context = context;
        }

        /** Spin direction; kept for the call's sake, the system spinner has one direction. */
        public Builder direction(int direction) {
            return this;
        }

        /** Colour of the spinner and the text. */
        public Builder themeColor(int color) {
            this.themeColor = color;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        /** Colour of the panel behind the spinner. */
        public Builder fadeColor(int color) {
            this.fadeColor = color;
            return this;
        }

        public ACProgressFlower build() {
            return new ACProgressFlower(this);
        }
    }
}
