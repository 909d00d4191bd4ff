// Stand-in for the phone: runs the app's activities on Robolectric and acts like a finger on them.
// It follows the activities the app starts and finishes (results included), waits for the looper,
// its delays and the backend stand-in, and prints what the screen shows.
package stubs.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stubs.server.Backend;

public class Phone {

    /** One screen on the stack: an activity of the app, or an outside app waiting for an answer. */
    static class Screen {
        ActivityController<? extends Activity> controller;
        Activity activity;
        Intent outside;
        int requestCode = -1;
        Screen starter;
    }

    public final Backend backend = Backend.start();
    private final List<Screen> stack = new ArrayList<>();
    private final StringBuilder log = new StringBuilder();
    private int toasts = ShadowToast.shownToastCount();
    private int shots;
    /** Where show() writes its PNGs; null for none (tests). */
    public File screens;

    /** A phone on a backend freshly back at its seed data (each test starts here). */
    public Phone() {
        backend.reset();
        // the phone's storage is there (Robolectric's default is a removed card): pictures are saved on it
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        try {
            // FileProvider keeps the roots of an earlier phone's storage (each has its own)
            Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the manifest's launcher activity. */
    public static Phone launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) throw new IllegalStateException("the manifest names no launcher activity");
        return new Phone().open(intent);
    }

    /** Opens an activity of the app, as another screen would. */
    public static Phone open(Class<? extends Activity> c, Intent extras) {
        Intent intent = extras == null ? new Intent() : new Intent(extras);
        intent.setClass(RuntimeEnvironment.getApplication(), c);
        return new Phone().open(intent);
    }

    /** Opens another activity of the app on top of this phone's screens, as the top one would. */
    public Phone start(Class<? extends Activity> c, Intent extras) {
        Intent intent = extras == null ? new Intent() : new Intent(extras);
        return open(intent.setClass(RuntimeEnvironment.getApplication(), c));
    }

    private Phone open(Intent intent) {
        push(intent, -1, top());
        settle();
        return this;
    }

    public Activity top() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).activity != null) return stack.get(i).activity;
        }
        return null;
    }

    /** The outside app on top (camera, gallery, dialer, ...), or null. */
    public Intent outside() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).outside;
    }

    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // ---- the finger ----

    public Phone tap(String id) {
        View v = find(id);
        if (enabled(v, id) && !v.performClick() && !(v instanceof ViewPager && tapPage((ViewPager) v))) {
            // a view that only its row or parent listens on
            View p = v;
            while (p.getParent() instanceof View && !p.hasOnClickListeners()) p = (View) p.getParent();
            if (enabled(p, id + "'s row")) p.performClick();
        }
        return settle();
    }

    /** As a finger: a disabled view takes no tap (the next show says so). */
    private boolean enabled(View v, String name) {
        if (!v.isEnabled()) note(name + " is disabled: it takes no tap");
        return v.isEnabled();
    }

    /** A tap on a pager lands on the page it shows. */
    private static boolean tapPage(ViewPager p) {
        for (int i = 0; i < p.getChildCount(); i++) {
            View page = p.getChildAt(i);
            if (!((ViewPager.LayoutParams) page.getLayoutParams()).isDecor && !offPage(page)) return page.performClick();
        }
        return false;
    }

    public Phone tapText(String text) {
        View v = findText(roots(), text);
        if (v == null) throw new IllegalArgumentException("no view shows \"" + text + "\"");
        while (!v.isClickable() && !v.hasOnClickListeners() && v.getParent() instanceof View) {
            View p = (View) v.getParent();
            if (p instanceof AdapterView) break;
            v = p;
        }
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int n = list.getPositionForView(v);
            if (rowEnabled(list, n, "the row of \"" + text + "\"")) list.performItemClick(v, n, list.getItemIdAtPosition(n));
        } else if (enabled(v, "\"" + text + "\"")) {
            v.performClick();
        }
        return settle();
    }

    public Phone type(String id, String text) {
        View v = find(id);
        if (!(v instanceof TextView)) throw new IllegalArgumentException(id + " takes no text");
        v.requestFocus();
        ((TextView) v).setText(text);
        return settle();
    }

    /** Presses the keyboard's action key (search, go, done, ...) in a text field. */
    public Phone enter(String id) {
        View v = find(id);
        if (!(v instanceof TextView)) throw new IllegalArgumentException(id + " takes no text");
        int action = ((TextView) v).getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION;
        ((TextView) v).onEditorAction(action == 0 ? android.view.inputmethod.EditorInfo.IME_ACTION_DONE : action);
        return settle();
    }

    /** Taps row n (from 0) of a list, grid or recycler, scrolling it into view first; swipes a pager to page n. */
    public Phone item(String id, int n) {
        View v = find(id);
        if (v instanceof AdapterView) {
            return item((AdapterView<?>) v, n, id);
        } else if (v instanceof ViewPager) {
            ((ViewPager) v).setCurrentItem(n);
        } else if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            rv.scrollToPosition(n);
            layout(rv);
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(n);
            if (h == null) throw new IllegalArgumentException(id + " has no row " + n);
            h.itemView.performClick();
        } else {
            AdapterView<?> list = firstOf(v, AdapterView.class);
            if (list == null) throw new IllegalArgumentException(id + " is no list");
            return item(list, n, id);
        }
        return settle();
    }

    /** As a finger: a row the adapter disables (a header such as a pull-to-refresh list's) takes no tap. */
    private Phone item(AdapterView<?> list, int n, String id) {
        int rows = list.getAdapter() == null ? 0 : list.getAdapter().getCount();
        if (n < 0 || n >= rows) throw new IllegalArgumentException(id + " has no row " + n + " (it has " + rows + ")");
        list.setSelection(n);
        layout(list);
        View row = list.getChildAt(n - list.getFirstVisiblePosition());
        if (rowEnabled(list, n, id + " row " + n)) list.performItemClick(row, n, list.getItemIdAtPosition(n));
        return settle();
    }

    private boolean rowEnabled(AdapterView<?> list, int n, String name) {
        boolean on = !(list.getAdapter() instanceof android.widget.ListAdapter) || ((android.widget.ListAdapter) list.getAdapter()).isEnabled(n);
        if (!on) note(name + " is disabled: it takes no tap");
        return on;
    }

    /** Drags a finger down (from the top) or up (after scrolling to the end) over the view. */
    public Phone pull(String id, boolean down) {
        View v = find(id);
        android.widget.ScrollView scroll = firstOf(v, android.widget.ScrollView.class);
        // at once: a smooth scroll would wait for frames the phone does not draw
        if (scroll != null && scroll.getChildCount() > 0) scroll.scrollTo(0, down ? 0 : scroll.getChildAt(0).getHeight());
        if (!down) {
            android.widget.AbsListView list = firstOf(v, android.widget.AbsListView.class);
            if (list != null && list.getAdapter() != null) list.setSelection(list.getAdapter().getCount() - 1);
            layout(v);
        }
        float x = v.getWidth() / 2f, span = Math.max(v.getHeight() * 0.6f, 400), top = 10;
        float from = down ? top : top + span, to = down ? top + span : top;
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 30, android.view.MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 330, android.view.MotionEvent.ACTION_UP, x, to, 0));
        return settle();
    }

    public Phone back() {
        if (stack.isEmpty()) throw new IllegalStateException("the app has closed");
        Screen s = stack.get(stack.size() - 1);
        if (s.outside != null) {
            answer(Activity.RESULT_CANCELED, null);
            return settle();
        }
        View w = topWindow();
        if (w != null && w != s.activity.getWindow().getDecorView()) {
            w.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            w.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        } else {
            s.activity.onBackPressed();
        }
        return settle();
    }

    /** The app's process ended (it killed itself): its screens go with it. */
    public Phone end() {
        if (!stack.isEmpty()) note("the app's process ended");
        stack.clear();
        return this;
    }

    /** Answers the outside app on top: code -1 (ok) or 0 (cancelled), with a file as its picture. */
    public Phone result(int code, String file) {
        Screen s = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (s == null || s.outside == null) throw new IllegalStateException("no outside app is waiting");
        Intent data = null;
        if (file != null) {
            File f = new File(file).getAbsoluteFile();
            Uri out = s.outside.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (out != null) copy(f, out);
            data = new Intent().setData(Uri.fromFile(f));
            // a crop app asked for its picture back in the answer
            if (s.outside.getBooleanExtra("return-data", false)) data.putExtra("data", bitmap(f));
        }
        answer(code, data);
        return settle();
    }

    private static Bitmap bitmap(File f) {
        try {
            byte[] b = java.nio.file.Files.readAllBytes(f.toPath());
            return android.graphics.BitmapFactory.decodeByteArray(b, 0, b.length);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("can't read the picture " + f + ": " + e);
        }
    }

    /** Runs the looper, its delays for ms of the phone's clock, and the network, until idle. */
    public Phone waitFor(long ms) {
        Looper main = Looper.getMainLooper();
        for (long t = 0; t < ms; t += 100) {
            shadowOf(main).idleFor(Duration.ofMillis(100));
            follow();
        }
        return settle();
    }

    /** Runs the looper, frame by frame of the phone's clock, and the network until nothing moves. */
    public Phone settle() {
        Looper main = Looper.getMainLooper();
        long end = System.currentTimeMillis() + 30000;
        int quiet = 0;
        while (quiet < 15 && System.currentTimeMillis() < end) {
            place();
            shadowOf(main).idleFor(Duration.ofMillis(20));
            boolean moved = follow();
            quiet = moved || backend.active() > 0 || busyWorkers() ? 0 : quiet + 1;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return this;
    }

    /** As a phone's window manager: a window placed past the display's bottom edge (a bottom sheet) sits on that edge. */
    private void place() {
        for (View r : roots()) {
            if (r == top().getWindow().getDecorView() || !(r.getLayoutParams() instanceof WindowManager.LayoutParams)) continue;
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) r.getLayoutParams();
            int h = r.getResources().getDisplayMetrics().heightPixels, v = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK;
            int bottom = v == Gravity.BOTTOM ? h - lp.y : v == Gravity.CENTER_VERTICAL ? (h + r.getHeight()) / 2 + lp.y : lp.y + r.getHeight();
            if (bottom <= h) continue;
            WindowManager.LayoutParams p = new WindowManager.LayoutParams();
            p.copyFrom(lp);
            p.gravity = Gravity.BOTTOM | (lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK);
            p.y = 0;
            top().getWindowManager().updateViewLayout(r, p);
        }
    }

    /** Whether a request of the app (xUtils, OkHttp or Picasso) is still on its way. */
    private static boolean busyWorkers() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            String n = e.getKey().getName();
            boolean worker = n.startsWith("xutils-http-") || n.startsWith("OkHttp http")
                    || n.startsWith("Picasso-") && !n.equals("Picasso-Idle") && !n.equals("Picasso-Dispatcher")
                    && !n.equals("Picasso-Stats") && !n.equals("Picasso-refQueue");
            if (!worker) continue;
            boolean waiting = false;
            for (StackTraceElement f : e.getValue()) {
                if (f.getMethodName().equals("getTask")) waiting = true;
            }
            if (!waiting) return true;
        }
        return false;
    }

    // ---- following activities ----

    /** Takes in the activities started and finished since the last look; true if any. */
    private boolean follow() {
        boolean moved = false;
        // what was started, the finishing screens too (start the next screen, then finish); Robolectric
        // keeps one list for the whole app, so each start is the top activity's (the one the user is on),
        // which its result goes back to
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        List<Activity> starters = new ArrayList<>();
        Activity from = top();
        if (from != null) {
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(from).getNextStartedActivityForResult()) != null) {
                started.add(next);
                starters.add(from);
            }
        }
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drained: each start is taken from its starter's list above
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen s = stack.get(i);
            if (s.activity == null || !s.activity.isFinishing()) continue;
            ShadowActivity sa = shadowOf(s.activity);
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            if (wasTop) s.controller.pause();
            s.controller.stop().destroy();
            note("finished " + s.activity.getClass().getSimpleName());
            if (s.requestCode != -1 && s.starter != null && stack.contains(s.starter)) {
                shadowOf(s.starter.activity).internalCallDispatchActivityResult(null, s.requestCode, sa.getResultCode(), sa.getResultIntent());
            }
            if (wasTop && started.isEmpty() && top() != null) resume(stack.get(stack.size() - 1));
            moved = true;
        }
        for (int i = 0; i < started.size(); i++) {
            push(started.get(i).intent, started.get(i).requestCode, starters.get(i));
            moved = true;
        }
        return moved;
    }

    private void push(Intent intent, int requestCode, Activity from) {
        Screen s = new Screen();
        s.requestCode = requestCode;
        for (Screen t : stack) if (t.activity == from && from != null) s.starter = t;
        Application app = RuntimeEnvironment.getApplication();
        ComponentName c = intent.getComponent();
        if (c == null) {
            android.content.pm.ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri != null && ri.activityInfo != null && app.getPackageName().equals(ri.activityInfo.packageName)) {
                c = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
            }
        }
        Screen below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (c == null || !app.getPackageName().equals(c.getPackageName()) && !known(c.getClassName())) {
            s.outside = intent;
            if (below != null && below.activity != null) below.controller.pause();
            stack.add(s);
            note("outside app: " + describe(intent));
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(c.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("the activity " + c.getClassName() + " is not in the build yet (README, \"Out of the build\")");
        }
        if (below != null && below.activity != null) below.controller.pause().stop();
        stack.add(s);
        s.controller = Robolectric.buildActivity(cls, intent);
        s.activity = s.controller.get();
        s.controller.setup();
        note("started " + cls.getSimpleName());
    }

    private static boolean known(String cls) {
        try {
            Class.forName(cls);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private void resume(Screen s) {
        if (s.activity == null) return;
        if (s.outside == null && !s.activity.isFinishing()) {
            try {
                s.controller.restart();
            } catch (RuntimeException ignored) {
                // it was only paused (an outside app covered part of it)
            }
            s.controller.resume();
        }
    }

    private void answer(int code, Intent data) {
        Screen s = stack.remove(stack.size() - 1);
        note("outside app answered " + code);
        Screen below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (PERMISSIONS.equals(s.outside.getAction())) {
            // the system's permission dialog: ok grants what was asked, anything else denies it
            String[] names = s.outside.getStringArrayExtra(PERMISSION_NAMES);
            int[] results = new int[names.length];
            java.util.Arrays.fill(results, code == Activity.RESULT_OK ? 0 : -1);
            if (code == Activity.RESULT_OK) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
            data = new Intent().putExtra(PERMISSION_NAMES, names).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
            code = Activity.RESULT_OK;
        }
        if (below != null && below.activity != null) below.controller.resume();
        if (s.requestCode != -1 && s.starter != null && stack.contains(s.starter)) {
            // to whom it asked: the activity, or its fragment (who Robolectric noted with the start)
            shadowOf(s.starter.activity).receiveResult(s.outside, code, data);
        }
    }

    private static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    private void copy(File from, Uri to) {
        try (InputStream in = new FileInputStream(from)) {
            OutputStream out = "file".equals(to.getScheme()) ? new FileOutputStream(to.getPath())
                    : RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(to);
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            try {
                out.close();
            } catch (RuntimeException e) {
                // the bytes are written: on Java 17 Robolectric can't release a provider's file
                // descriptor (it needs --add-opens java.base/java.io)
            }
        } catch (Exception e) {
            throw new IllegalStateException("can't write the picture to " + to + ": " + e);
        }
    }

    // ---- what the screen shows ----

    /** The top screen as text: the activity, its visible views, open dialogs and popups, the latest toast. */
    public String show() {
        StringBuilder b = new StringBuilder();
        if (log.length() > 0) {
            b.append(log);
            log.setLength(0);
        }
        Screen s = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (s == null) {
            return b.append("(the app has closed)\n").toString();
        }
        if (s.outside != null) {
            return b.append("outside app waiting for an answer: ").append(describe(s.outside)).append('\n').toString();
        }
        b.append("== ").append(s.activity.getClass().getName()).append('\n');
        List<View> roots = roots();
        for (View r : roots) {
            if (r != s.activity.getWindow().getDecorView()) b.append("-- window ").append(r.getClass().getSimpleName()).append('\n');
            dump(r, b, 1);
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            b.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        if (screens != null) b.append("screen: ").append(shoot(roots, s.activity)).append('\n');
        return b.toString();
    }

    private void dump(View v, StringBuilder b, int depth) {
        if (v.getVisibility() != View.VISIBLE || offPage(v)) return;
        String id = idName(v);
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : null;
        boolean line = id != null || (text != null && !text.trim().isEmpty()) || v instanceof WebView;
        if (line) {
            for (int i = 0; i < depth; i++) b.append("  ");
            b.append(id == null ? "-" : id).append("  ").append(v.getClass().getSimpleName());
            if (text != null) {
                b.append("  \"").append(text.replace("\n", "\\n")).append('"');
                if (text.isEmpty() && v instanceof EditText && ((EditText) v).getHint() != null) {
                    b.append(" hint \"").append(((EditText) v).getHint()).append('"');
                }
            }
            if (v instanceof CompoundButton) b.append(((CompoundButton) v).isChecked() ? " [x]" : " [ ]");
            if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
                b.append("  (").append(((AdapterView<?>) v).getAdapter().getCount()).append(" rows)");
            }
            if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null) {
                b.append("  (page ").append(((ViewPager) v).getCurrentItem()).append(" of ").append(((ViewPager) v).getAdapter().getCount()).append(")");
            }
            if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
                b.append("  (").append(((RecyclerView) v).getAdapter().getItemCount()).append(" rows)");
            }
            if (v instanceof WebView) b.append("  ").append(page((WebView) v));
            b.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), b, line ? depth + 1 : depth);
        }
    }

    /** What the app loaded into a web view, which Robolectric draws blank. */
    private static String page(WebView w) {
        ShadowWebView s = shadowOf(w);
        if (s.getLastLoadedUrl() != null) return "url " + s.getLastLoadedUrl();
        if (s.getLastLoadDataWithBaseURL() != null) return "HTML data (" + s.getLastLoadDataWithBaseURL().data.length() + " chars, base url " + s.getLastLoadDataWithBaseURL().baseUrl + ")";
        return s.getLastLoadData() != null ? "HTML data (" + s.getLastLoadData().data.length() + " chars)" : "(nothing loaded)";
    }

    private String shoot(List<View> roots, Activity a) {
        View decor = a.getWindow().getDecorView();
        int w = Math.max(decor.getWidth(), 1), h = Math.max(decor.getHeight(), 1);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        layout(decor);
        for (View r : roots) {
            c.save();
            if (r != decor) {
                c.drawColor(0x66000000);
                int gravity = r.getLayoutParams() instanceof WindowManager.LayoutParams
                        ? ((WindowManager.LayoutParams) r.getLayoutParams()).gravity : Gravity.CENTER;
                int x = (w - r.getWidth()) / 2;
                int y = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? h - r.getHeight()
                        : (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? 0 : (h - r.getHeight()) / 2;
                c.translate(x, y);
            }
            r.draw(c);
            c.restore();
        }
        File f = new File(screens, String.format("%03d-%s.png", ++shots, a.getClass().getSimpleName()));
        f.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            return "(no picture: " + e + ")";
        }
        return f.getPath();
    }

    // ---- finding views ----

    /** The windows of the top activity, bottom first: its own, then dialogs and popups. */
    private List<View> roots() {
        List<View> out = new ArrayList<>();
        Activity a = top();
        if (a == null) return out;
        View decor = a.getWindow().getDecorView();
        boolean after = false;
        for (View v : windowViews()) {
            if (v == decor) {
                after = true;
                out.clear();
                out.add(v);
            } else if (after && v.isAttachedToWindow() && v.getVisibility() == View.VISIBLE) {
                out.add(v);
            }
        }
        if (out.isEmpty()) out.add(decor);
        return out;
    }

    private View topWindow() {
        List<View> r = roots();
        return r.isEmpty() ? null : r.get(r.size() - 1);
    }

    @SuppressWarnings("unchecked")
    private static List<View> windowViews() {
        try {
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Object global = g.getMethod("getInstance").invoke(null);
            Field f = g.getDeclaredField("mViews");
            f.setAccessible(true);
            return new ArrayList<>((List<View>) f.get(global));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The shown view with this id name, topmost window first; "name#n" is the n-th (from 0) of several. */
    public View find(String id) {
        if (outside() != null) throw new IllegalStateException("an outside app is on top: " + describe(outside()));
        boolean nth = id.matches(".+#\\d+");
        int n = nth ? Integer.parseInt(id.substring(id.lastIndexOf('#') + 1)) : 0;
        String name = nth ? id.substring(0, id.lastIndexOf('#')) : id;
        List<View> roots = roots();
        // the app's own id first (its R.id.content, not the window's android:id/content)
        Application app = RuntimeEnvironment.getApplication();
        int own = app.getResources().getIdentifier(name, "id", app.getPackageName());
        for (int i = roots.size() - 1; i >= 0; i--) {
            List<View> found = new ArrayList<>();
            if (own != 0) findId(roots.get(i), own, name, found);
            if (found.size() <= n) {
                found.clear();
                findId(roots.get(i), 0, name, found);
            }
            if (found.size() > n) return found.get(n);
        }
        throw new IllegalArgumentException("no view " + id + " is shown on " + (top() == null ? "(nothing)" : top().getClass().getSimpleName()));
    }

    /** The shown views with the app's id own, or (own 0) with this id name. */
    private void findId(View v, int own, String id, List<View> found) {
        if (v.getVisibility() != View.VISIBLE || offPage(v)) return;
        if (own != 0 ? v.getId() == own : id.equals(idName(v))) found.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) findId(g.getChildAt(i), own, id, found);
        }
    }

    private View findText(List<View> roots, String text) {
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = findText(roots.get(i), text);
            if (v != null) return v;
        }
        return null;
    }

    private View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE || offPage(v)) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findText(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** A page of a ViewPager other than its current one (pages kept alive beside it, each a pager wide). */
    private static boolean offPage(View v) {
        if (!(v.getParent() instanceof ViewPager) || ((ViewPager.LayoutParams) v.getLayoutParams()).isDecor) return false;
        ViewPager p = (ViewPager) v.getParent();
        int w = p.getWidth() - p.getPaddingLeft() - p.getPaddingRight() + p.getPageMargin();
        return w > 0 && Math.round((v.getLeft() - p.getPaddingLeft()) / (float) w) != p.getCurrentItem();
    }

    private static <T> T firstOf(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T f = firstOf(g.getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() <= 0) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    /** Lets the window lay out what changed (a frame of the phone's clock). */
    private static void layout(View v) {
        v.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static String describe(Intent i) {
        if (PERMISSIONS.equals(i.getAction())) {
            return "the phone asks to allow " + java.util.Arrays.toString(i.getStringArrayExtra(PERMISSION_NAMES))
                    + " (result ok allows, result cancel denies)";
        }
        StringBuilder b = new StringBuilder();
        b.append(i.getAction() == null ? "(no action)" : i.getAction());
        if (i.getData() != null) b.append(" ").append(i.getData());
        if (i.getType() != null) b.append(" type ").append(i.getType());
        if (i.getComponent() != null) b.append(" ").append(i.getComponent().getClassName());
        if (i.getExtras() != null) {
            for (String k : i.getExtras().keySet()) b.append(" ").append(k).append('=').append(i.getExtras().get(k));
        }
        return b.toString();
    }

    private void note(String s) {
        log.append("(").append(s).append(")\n");
    }
}
