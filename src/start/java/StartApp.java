/*
 * Runs the app inside a Robolectric test with native graphics, pointing App.baseUrl at a freshly
 * started stub server before any screen opens. It resolves the launcher activity through the
 * package manager and lets the main looper and background threads settle. It then prints the bar
 * items, the current page fragment, the shown dialogs and the toasts, and draws the decor view
 * into a PNG. A second pass starts AdvertisementOneActivity with two ads served by the stub,
 * advances the clock past the countdown, and prints which activity was started next.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisavan.App;
import com.prisavan.loginandregister.AdvertisementOneActivity;
import com.prisavan.utils.SharedPreferencesUtil;
import com.tfking_meconomist.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

/**
 * Starts the app the way this machine can: under Robolectric, against the stub server. It opens
 * the launcher activity from the manifest, prints the screen and saves a picture of it to
 * target/main-screen.png, then opens the splash with two ads and prints where it went.
 * -Duid=1001 stores that user as logged in first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Port 0 is passed and the real URL comes back from server.url(); baseUrl must be set
        // before the first activity starts so that its requests reach the stub.
        StubServer server = StubServer.start(0);
        App.baseUrl = server.url();
        Context context = RuntimeEnvironment.getApplication();
        // An empty uid, the default, skips the login prefs; otherwise uid 1001, for example, gives
        // sessionid s1001 and a username ending in 1001.
        String uid = System.getProperty("uid", "");
        if (!uid.isEmpty()) {
            new SharedPreferencesUtil(context, null, Context.MODE_PRIVATE).edit().putString("uid", uid).putString("sessionid", "s" + uid)
                    .putString("nickname", "学员" + uid).putString("username", "1380000" + uid).putBoolean("login_state", true).apply();
        }

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class name comes from the manifest's launcher entry, so this follows whichever
        // activity the manifest declares.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(launcher, launch).setup().get();
        settle();
        System.out.println("== " + launcher.getSimpleName());
        RecyclerView bar = main.findViewById(R.id.mainbar_rv);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View item = bar.getChildAt(i);
            System.out.println("bar: " + ((TextView) item.findViewById(R.id.bar_title)).getText() + (item.isSelected() ? " [selected]" : "")
                    + (item.findViewById(R.id.bar_red_dot).getVisibility() == View.VISIBLE ? " (red dot)" : ""));
        }
        Fragment page = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.main_content_fl);
        System.out.println("page: " + (page == null ? "none" : page.getClass().getName()));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            System.out.println("dialog: " + dialog.getClass().getName() + (dialog.isShowing() ? " (showing)" : ""));
        }
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // The cast assumes the toast's view is a TextView, as CustomToast sets it.
            System.out.println("toast: " + ((TextView) toast.getView()).getText());
        }
        View root = main.getWindow().getDecorView();
        // The decor size is only valid after setup and settle have laid the view out; the target
        // directory must already exist, or the stream throws.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/main-screen.png");

        // The %s is filled with 601 and then 602, giving a list of two ads that both open page 4
        // and load their image from the stub.
        String ad = "{\"id\":\"%s\",\"imgUrl\":\"" + server.url() + "/ad.png\",\"pageId\":\"4\"}";
        Intent splash = new Intent(context, AdvertisementOneActivity.class).putExtra("act", "main")
                .putExtra("banner", "{\"list\":[" + String.format(ad, "601") + "," + String.format(ad, "602") + "]}");
        Activity advertisement = Robolectric.buildActivity(AdvertisementOneActivity.class, splash).setup().get();
        System.out.println("== AdvertisementOneActivity: " + ((TextView) advertisement.findViewById(R.id.id_jump)).getText()
                + ", " + ((ViewGroup) advertisement.findViewById(R.id.root_ad_pager_indicator)).getChildCount() + " dots");
        // Six seconds of looper time runs past the splash countdown; getNextStartedActivity
        // returns null if nothing was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(advertisement).getNextStartedActivity();
        System.out.println("after the countdown: " + (next == null ? "stayed" : next.getComponent().getClassName()));
        server.stop();
    }

    private static void settle() throws InterruptedException {
        // Alternates 20 ms of looper time with 20 ms of real sleep, 100 times, so about 2 s on
        // each clock; network threads get time to post their results, and the looper then runs
        // them.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
