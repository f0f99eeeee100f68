package zikr.arabic.uz;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import zikr.arabic.uz.activity.ContentActivity;
import zikr.arabic.uz.db.MyDatabase;
import zikr.arabic.uz.zikrlar.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user does: the host's provider, then ContentActivity, which loads the saved
 * settings into MyVars. Tests then open screens with the intents that the app itself sends.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ContentActivity content;
    protected MyDatabase db;
    /** The controller of the screen that open() opened last, to move it through its lifecycle. */
    protected ActivityController<?> opened;

    @Before
    public void startApp() {
        Robolectric.setupContentProvider(PicassoProvider.class, "zikr.arabic.uz.zikrlar.com.squareup.picasso");
        content = Robolectric.buildActivity(ContentActivity.class).setup().get();
        db = new MyDatabase(RuntimeEnvironment.getApplication());
    }

    /** Opens the activity that the given one started last, as Android would. */
    protected <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened = controller;
        return controller.get();
    }

    /** Taps a cell of the home grid and opens the screen it starts. */
    protected <T extends Activity> T openCell(int position, Class<T> type) {
        GridView grid = content.findViewById(R.id.menuGrid);
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.cardView).performClick();
        return open(content, type);
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
