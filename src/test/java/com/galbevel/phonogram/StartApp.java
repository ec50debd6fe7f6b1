package com.galbevel.phonogram;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.AudioPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start command (README): runs the app under Robolectric as Android starts it — the manifest's
 * application class, then its launcher activity — prints the visible texts of each screen it
 * reaches and writes a PNG of it; -Dtaps=id1,id2 taps those views in turn (also ID#N: item N of a
 * list or grid, ID=TEXT: typing into a field, back: the back key). Robolectric stands for the
 * device: activities that the app starts are launched the way the system would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private final List<Activity> started = new ArrayList<>();
    private int shot;

    @Test
    public void start() throws Exception {
        stubserver.StubServer.start();
        // the device plays any file it opens, for 10 s: a sound still plays when the screen that started it is printed
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launch(launch);
        show();
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.isEmpty()) continue;
            String id = tap.replaceAll("[#=].*", ""), arg = tap.substring(id.length());
            int item = arg.startsWith("#") ? Integer.parseInt(arg.substring(1)) : -1;
            View target = tap.equals("back") ? root() : find(id);
            if (target instanceof RecyclerView && item >= 0) target = ((RecyclerView) target).getLayoutManager().findViewByPosition(item);
            boolean can = target != null && target.isEnabled();
            System.out.println("== " + (arg.startsWith("=") ? "type " : "tap ") + tap + (target == null ? " (not on screen)" : can ? "" : " (disabled)"));
            if (can && tap.equals("back")) {
                target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (can && arg.startsWith("=")) {
                ((TextView) target).setText(arg.substring(1));
            } else if (can && target instanceof AdapterView && item >= 0) {
                AdapterView<?> list = (AdapterView<?>) target;
                list.performItemClick(list.getChildAt(item - list.getFirstVisiblePosition()), item, list.getItemIdAtPosition(item));
            } else if (can) {
                target.performClick();
            }
            settle();
            show();
        }
    }

    private void launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        started.add(Robolectric.buildActivity(type, intent).setup().get());
        settle();
    }

    /** Lets the main looper and the app's background work run until the screen settles. */
    private void settle() throws Exception {
        for (int round = 0; round < 12; round++) {
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // Robolectric hands the started intents back newest first
            List<Intent> intents = new ArrayList<>();
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) intents.add(0, next);
            for (Intent next : intents) {
                if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                    allow(next);
                } else if (next.getComponent() == null) {
                    System.out.println("== intent " + next);
                } else {
                    launch(next);
                }
            }
        }
    }

    /** The device's permission dialog: the user allows what the screen asks for. */
    private void allow(Intent request) {
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        System.out.println("== permissions allowed " + String.join(", ", names));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        shadowOf(top()).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
    }

    private Activity top() {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (!started.get(i).isFinishing() && !started.get(i).isDestroyed()) return started.get(i);
        }
        return started.get(started.size() - 1);
    }

    private View root() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        return top().getWindow().getDecorView();
    }

    private View find(String idName) {
        Context app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        View view = id == 0 ? null : root().findViewById(id);
        return view != null || id == 0 ? view : top().findViewById(id);
    }

    /** Prints and draws the top screen, then the dialog showing over it, then the sound playing. */
    private void show() throws Exception {
        String name = top().getClass().getSimpleName();
        System.out.println("== screen " + name);
        draw(top().getWindow().getDecorView(), name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            draw(dialog.getWindow().getDecorView(), name + "-dialog");
        }
        MediaPlayer player = AudioPlayer.player;
        if (player != null && player.isPlaying()) System.out.println("== playing " + AudioPlayer.currentPath);
    }

    private void draw(View root, String name) throws Exception {
        print(root);
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screens/screen-" + (shot++) + "-" + name + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== png " + file);
        }
    }

    private void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
