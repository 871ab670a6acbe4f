/*
 * Runs one of the app's screens inside Robolectric from a plain main method and reports what it
 * shows. main hands Host to JUnitCore, prints each failure's trace, and exits 0 only when the run
 * passed. Host.start stores the rows from the data file first, so the screen finds them when it is
 * created. It then builds the intent from system properties, sets up the activity and follows any
 * screens it hands on to. Finally it pumps the main looper, prints the visible texts and draws the
 * decor view into a PNG.
 */
package com.galvalio.xciptvx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.Result;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.galvalio.xciptvx.util.Config;

import database.AppDatabase;
import locator.ServiceLocator;

/**
 * The start: Robolectric is the host here. Launches an activity of the app (the manifest's launcher,
 * or the one named by -Dstart.activity, with -Dstart.extras=key=value,...), prints the texts its
 * screen shows and writes a PNG of the screen under target/. -Dstart.data=FILE first stores the rows and
 * settings the file lists. Not a test: the test command skips it.
 */
public final class Start {

    public static void main(String[] args) {
        // Running through JUnitCore lets RobolectricTestRunner build the sandbox, manifest and
        // application that RuntimeEnvironment.getApplication() returns; calling start() directly
        // would have none of them.
        Result result = new JUnitCore().run(Host.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // The exit code is 1 whenever any failure was recorded, including an exception thrown from
        // start().
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics mode makes Canvas drawing produce real pixels, so the PNG shows the rendered
     * screen.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Host {

        @Test
        public void start() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            // A missing property reads as the empty default, so no data is stored unless a file is
            // named.
            if (!System.getProperty("start.data", "").isEmpty()) {
                store(context, System.getProperty("start.data"));
            }
            String name = System.getProperty("start.activity", "");
            Intent intent;
            if (name.isEmpty()) {
                // The launch intent comes from the manifest's launcher entry for this package and
                // already carries the component that is read below.
                intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                if (intent == null) {
                    throw new IllegalStateException("The manifest names no launcher: give -Dstart.activity=Name");
                }
            } else {
                // A bare name gets the package prefix, so "Main" becomes the package name plus
                // ".Main"; any name holding a dot is taken as a full class name, so a name like
                // "ui.Main" gets no prefix.
                String className = name.contains(".") ? name : context.getPackageName() + "." + name;
                intent = new Intent(context, Class.forName(className));
            }
            // Pieces split at commas, and each splits at its first '=': "a=b,c=d=e" gives a→"b"
            // and c→"d=e". Pieces without '=' are skipped, including the single empty piece when
            // the property is absent. Every extra is a String.
            for (String extra : System.getProperty("start.extras", "").split(",")) {
                if (extra.contains("=")) {
                    intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
                }
            }
            // asSubclass throws ClassCastException if the named class is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() drives create, start, post-create, resume and making the window visible, so
            // the view tree is laid out before it is measured below.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // A screen that hands on at once (the launcher) is followed to the one it opens
            Intent next;
            // Each pass takes one started intent from the finishing activity. The loop stops at
            // the first screen that is not finishing, or when the started intent has no explicit
            // component.
            while (activity.isFinishing() && (next = Shadows.shadowOf(activity).getNextStartedActivity()) != null
                    && next.getComponent() != null) {
                type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
            }
            // About two seconds of real time (20 × 100 ms) for background work to post its
            // results; each idle() runs whatever was posted to the main thread.
            for (int i = 0; i < 20; i++) { // what the screen loads on its own threads
                Thread.sleep(100);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("Screen: " + type.getSimpleName());
            printTexts(root);
            // The size comes from the laid-out decor view; createBitmap throws if either side is
            // 0.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and FileOutputStream throws if
            // target/ does not exist there.
            String file = "target/" + type.getSimpleName() + ".png";
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: " + file);
        }

        // Each line of the file: "settings key=value", "prefs key=value" (the app's preferences) or an SQL
        // statement run on the app's database
        private static void store(Context context, String file) throws IOException {
            // One writable database serves every SQL line, and the lines run in file order, so a
            // table must be created by an earlier line than the rows inserted into it.
            SQLiteDatabase db = new AppDatabase(context).getWritableDatabase();
            for (String line : Files.readAllLines(Paths.get(file))) {
                if (line.startsWith("settings ") || line.startsWith("prefs ")) {
                    // For "settings theme=dark" the entry is "theme=dark", the key is "theme" and
                    // the value is "dark". Only the first '=' splits, so values may contain '='. A
                    // settings or prefs line with no '=' throws StringIndexOutOfBoundsException.
                    String entry = line.substring(line.indexOf(' ') + 1);
                    String key = entry.substring(0, entry.indexOf('='));
                    String value = entry.substring(entry.indexOf('=') + 1);
                    if (line.startsWith("settings ")) {
                        ServiceLocator.getSettings().putString(key, value);
                    } else {
                        // commit() writes synchronously, so the value is on disk before the
                        // activity is built.
                        context.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE).edit().putString(key, value).commit();
                    }
                } else if (!line.isBlank() && !line.startsWith("#")) {
                    db.execSQL(line);
                }
            }
        }

        /**
         * Walks the tree depth-first in child order. An invisible or gone view returns before its
         * children, so every text beneath it is left out even when its own views are visible.
         * Empty texts are not printed.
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
}
