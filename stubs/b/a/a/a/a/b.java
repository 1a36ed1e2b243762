/*
 * Stand-in for the hint prompt builder (b.a.a.a.a.b), kept under the short names that the app
 * calls it by, since no served package has it: a(View) the target, c(int) the colour resource,
 * a(int) the title, b(int) the text, a(c) the listener, b() shows it. The prompt draws its title
 * and text over the activity, just below the target, on the given colour; the first touch anywhere
 * hides it and calls the listener.
 */
package b.a.a.a.a;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class b {
    private final Activity activity;
    private View target;
    private int colourRes, titleRes, textRes;
    private c listener;

    public b(Activity activity) {
        this.activity = activity;
    }

    public b a(View target) {
        this.target = target;
        return this;
    }

    public b c(int colourRes) {
        this.colourRes = colourRes;
        return this;
    }

    public b a(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public b b(int textRes) {
        this.textRes = textRes;
        return this;
    }

    public b a(c listener) {
        this.listener = listener;
        return this;
    }

    public void b() {
        final FrameLayout overlay = new FrameLayout(activity);
        final LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(activity.getResources().getColor(colourRes));
        box.setPadding(32, 24, 32, 24);
        TextView title = new TextView(activity);
        title.setText(titleRes);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        TextView text = new TextView(activity);
        text.setText(textRes);
        text.setTextColor(Color.WHITE);
        box.addView(title);
        box.addView(text);
        overlay.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        overlay.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int bottom, int ol, int ot, int or, int ob) {
                int[] targetAt = new int[2];
                int[] overlayAt = new int[2];
                target.getLocationInWindow(targetAt);
                overlay.getLocationInWindow(overlayAt);
                box.setY(targetAt[1] - overlayAt[1] + target.getHeight());
            }
        });
        overlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                content.removeView(overlay);
                Rect bounds = new Rect();
                target.getGlobalVisibleRect(bounds);
                listener.a(event, bounds.contains((int) event.getRawX(), (int) event.getRawY()));
                listener.a();
                return true;
            }
        });
        content.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
