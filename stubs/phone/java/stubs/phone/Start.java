// The start command's phone: starts the backend stand-in and the app on Robolectric from the
// manifest's launcher activity, then reads one command a line (a file named by -Dstart.commands, or
// stdin) and acts like a finger on the screen. Commands:
//   show | tap <id> | tapText <text> | type <id> <text> | enter <id> | item <id> <n> | pull <id> down|up | back | wait [ms]
//   | result <code> [file] | quit
package stubs.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowProcess;

@RunWith(PhoneRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(Start.class);
        for (Failure f : r.getFailures()) System.out.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String from = System.getProperty("start.commands", "-");
        InputStream in = "-".equals(from) ? System.in : new FileInputStream(from);
        BufferedReader lines = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        // the phone keeps the app's preferences, databases and granted permissions from one run to the next
        Application app = RuntimeEnvironment.getApplication();
        File data = app.getDataDir(), kept = new File("target/phone"), allowed = new File(kept, "permissions");
        copy(kept, data);
        if (allowed.exists()) shadowOf(app).grantPermissions(Files.readAllLines(allowed.toPath()).toArray(new String[0]));
        try {
            run(Phone.launch(), lines);
        } finally {
            Class.forName("android.app.QueuedWork").getMethod("waitToFinish").invoke(null);
            copy(data, kept);
            List<String> granted = new ArrayList<>();
            for (String p : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions) {
                if (app.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED) granted.add(p);
            }
            Files.write(allowed.toPath(), granted);
        }
    }

    private static void copy(File from, File to) throws IOException {
        for (String dir : new String[]{"shared_prefs", "databases"}) {
            File[] files = new File(from, dir).listFiles();
            if (files == null) continue;
            new File(to, dir).mkdirs();
            for (File f : files) Files.copy(f.toPath(), new File(new File(to, dir), f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static void run(Phone phone, BufferedReader lines) throws IOException {
        phone.screens = new File("target/screens");
        for (String line; (line = lines.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            String[] w = line.split("\\s+", 3);
            try {
                switch (w[0]) {
                    case "show": System.out.print(phone.show()); break;
                    case "tap": phone.tap(w[1]); break;
                    case "tapText": phone.tapText(line.substring(line.indexOf(' ') + 1).trim()); break;
                    case "type": phone.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "enter": phone.enter(w[1]); break;
                    case "item": phone.item(w[1], Integer.parseInt(w[2])); break;
                    case "pull": phone.pull(w[1], !"up".equals(w.length > 2 ? w[2] : "down")); break;
                    case "back": phone.back(); break;
                    case "wait": phone.waitFor(w.length > 1 ? Long.parseLong(w[1]) : 3000); break;
                    case "result": phone.result(code(w[1]), w.length > 2 ? w[2] : null); break;
                    case "quit": return;
                    default: System.out.println("unknown command: " + w[0]);
                }
            } catch (RuntimeException | Error e) {
                if (ofApp(e) && Thread.getDefaultUncaughtExceptionHandler() != null) {
                    // as on a phone: the app's throw on the main thread goes to the handler the app installed
                    System.out.println("! the app threw " + e + " (to its uncaught-exception handler)");
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Looper.getMainLooper().getThread(), e);
                    phone.settle();
                } else {
                    System.out.println("! " + e);
                    StackTraceElement[] t = e.getStackTrace();
                    for (int i = 0; i < Math.min(6, t.length); i++) System.out.println("!   at " + t[i]);
                }
            }
            // a process the app killed ends its screens (here, not in Phone: tests look on after a kill)
            if (ShadowProcess.wasKilled(android.os.Process.myPid())) phone.end();
            System.out.flush();
        }
    }

    /** Whether a frame of the throw (or of its causes) is the app's own code, not the phone's. */
    private static boolean ofApp(Throwable e) {
        for (; e != null; e = e.getCause()) {
            for (StackTraceElement f : e.getStackTrace()) if (f.getClassName().startsWith("cn.beldator.")) return true;
        }
        return false;
    }

    private static int code(String s) {
        if (s.equalsIgnoreCase("ok")) return -1;
        if (s.equalsIgnoreCase("cancel")) return 0;
        return Integer.parseInt(s);
    }
}
