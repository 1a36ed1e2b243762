/*
 * Registers the key sounds with Robolectric's media player shadow first, then builds MainActivity
 * through its whole start-up and drains the main looper. Only after that does it read the window's
 * decor view, walking it for text and drawing it into an ARGB bitmap written out as PNG.
 */
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.personal.reliable.apps.applock.pstr.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric as the launcher does, prints the texts of its first screen and
 * saves that screen as target/start.png. Run it with: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        // The host's part: Robolectric plays the six key sounds once they are registered.
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        for (String sound : new String[]{"sound1", "sound2", "sound3", "sound4", "sound5", "sound6"}) {
            // getIdentifier returns 0 for a name with no raw resource, so such a sound is
            // registered under the id 0.
            int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(sound, "raw", packageName);
            // The URI has the android.resource form built from the package and resource id;
            // MediaInfo(50, 0) gives that source a 50 ms duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + packageName + "/" + id),
                    new ShadowMediaPlayer.MediaInfo(50, 0));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work still queued on the main looper, so the view tree is complete before it is
        // read and drawn.
        ShadowLooper.idleMainLooper();
        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start.png");
    }

    /**
     * Depth-first, each parent before its children; a view that is not VISIBLE hides its whole
     * subtree, and Buttons print too because they are TextViews.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
