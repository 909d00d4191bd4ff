/*
 * Throws an uncaught exception on a new thread after logging in, then polls the stub backend's
 * "errorReports" table. The report must contain the version line and the exception. The same text
 * must also be saved to a file with an all-digit name in the files directory. Tapping the error
 * dialog's button must leave no top activity and mark the process killed.
 */
package cn.beldator.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowProcess;

import cn.beldator.Member;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class CrashReportTest {

    /** AppManager's handler (installed by MyApp) reports on its own threads; quitApp only marks the process killed here. */
    @Test
    public void anUncaughtExceptionIsReportedAndTheErrorDialogClosesTheApp() throws Exception {
        Phone phone = Member.login("test01");
        File dir = phone.top().getFilesDir();
        Thread t = new Thread(() -> {
            throw new IllegalStateException("钱包测试崩溃");
        });
        t.start();
        // join() only waits for the throwing thread, so the loop below polls for the report
        // instead.
        t.join();
        // The loop stops as soon as a report row exists, or after 100 waits of 100 ms each.
        for (int i = 0; i < 100 && phone.backend.store().table("errorReports").isEmpty(); i++) phone.waitFor(100);

        Map<String, Object> report = phone.backend.store().table("errorReports").get(0);
        assertTrue(report.get("text").toString().contains("versionName\t1.0"));
        assertTrue(report.get("text").toString().contains("java.lang.IllegalStateException: 钱包测试崩溃"));
        // Only names made entirely of digits pass the filter, so other files in the directory are
        // left out; files[0] is compared with the report text.
        File[] files = dir.listFiles((d, name) -> name.matches("\\d+"));
        assertEquals(report.get("text"), new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8));

        assertEquals("程序出错了", InviteTest.text(phone, "alertTitle"));
        phone.tapText("知道了");
        assertEquals(null, phone.top());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
