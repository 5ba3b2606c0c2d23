/*
 * Boots the app under Robolectric the way a launcher would, then reports what the resulting screen
 * shows. start() first sets device state (the airplane-radios setting and no active network). It
 * then takes the package's launch intent, or builds one for the class named by the screen
 * property, and adds the typed extras. The activity goes through setup() and visible(), and the
 * main looper is drained. printTexts walks the laid-out decor view depth-first, and that same view
 * is then drawn into a bitmap that is saved as a PNG.
 */
package com.dalnetra.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as the host would: the manifest's launcher activity, or the one -Dscreen names,
 * with the -Dextras given (name=value pairs split by commas; whole numbers and true/false are
 * typed). Prints the texts on screen and writes its picture to target/screen.png.
 * Run: mvn -B test -Dtest=StartApp [-Dscreen=com.dalnetra.launcher.activity.HelpActivity]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // A phone always has this setting; the settings screen reads it.
        Settings.Global.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Global.AIRPLANE_MODE_RADIOS, "cell,bluetooth,wifi,nfc");
        // Offline, analytics keep their queue and send nothing out of the machine.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The launch intent comes from the manifest's launcher entry. A named screen replaces it
        // whole, so extras are added only after that choice is made.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        String screen = System.getProperty("screen", "");
        if (!screen.isEmpty()) {
            // A misspelled class name makes Class.forName throw ClassNotFoundException before any
            // activity starts.
            intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(screen));
        }
        // With no extras property, split yields one empty string; it has no '=' and is skipped, as
        // is any pair without '='.
        for (String pair : System.getProperty("extras", "").split(",")) {
            if (pair.contains("=")) {
                // Splitting at the first '=' keeps later ones in the value: "q=a=b" gives name "q"
                // and value "a=b".
                String name = pair.substring(0, pair.indexOf('='));
                String value = pair.substring(pair.indexOf('=') + 1);
                // "-12" becomes an int extra and "12.5" stays a string. Digits beyond int range
                // make parseInt throw NumberFormatException.
                if (value.matches("-?\\d+")) {
                    intent.putExtra(name, Integer.parseInt(value));
                } else if (value.equals("true") || value.equals("false")) {
                    intent.putExtra(name, Boolean.parseBoolean(value));
                } else {
                    intent.putExtra(name, value);
                }
            }
        }
        // The class is read back from the intent's component, so both paths resolve the same way.
        // asSubclass throws ClassCastException for a class that is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        // visible() attaches the window so the decor view is laid out and has a size to draw.
        Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + type.getName());
        printTexts(root);
        // Only the first activity the screen started is reported.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            System.out.println("Started: " + next);
        }
        // createBitmap rejects a zero size, so a view that never laid out still gets a 1×1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if target is missing, FileOutputStream
        // throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Depth-first in child order. A view that is not VISIBLE cuts off its whole subtree, so texts
     * under a GONE parent never print. Empty texts are skipped, and TextView subclasses such as
     * buttons print too.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
