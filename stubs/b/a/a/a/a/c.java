/*
 * Stand-in for the hint prompt's listener (b.a.a.a.a.c), kept under the short name that the app
 * calls it by, since no served package has it: a(MotionEvent, boolean) when a touch hides the
 * prompt, with whether the touch fell on the target, then a() once it is gone.
 */
package b.a.a.a.a;

import android.view.MotionEvent;

public interface c {
    void a();

    void a(MotionEvent motionEvent, boolean tappedTarget);
}
