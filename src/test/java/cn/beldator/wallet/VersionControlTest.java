/*
 * Checks VersionControl's update check as run from AboutUsActivity. Each check first fakes two
 * signatures through Robolectric's shadow package manager: the installed app's and the downloaded
 * archive's. It then calls getUpdate, settles the phone and taps a dialog button. The test asserts
 * what leaves the app: the install intent, the downloaded file, a notification and a process kill.
 * The second test edits the backend's versions table between checks to change the outcome.
 */
package cn.beldator.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Process;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowProcess;

import cn.beldator.activity.AboutUsActivity;
import cn.beldator.utils.VersionControl;
import stubs.phone.Phone;
import stubs.phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class VersionControlTest {

    private static final String CHECK = "https://www.shop-backend.example/api/appVersion/newestAndroid";
    /**
     * The download path that the install intent must point at, and that must not be left behind
     * after a build is refused.
     */
    private final File apk = new File(Environment.getExternalStorageDirectory(), "TenYear/Apk/tenyear.apk");

    @Test
    public void aNewerBuildIsDownloadedAndHandedToTheInstaller() {
        Phone phone = Phone.open(AboutUsActivity.class, null);
        // Equal signatures, so the downloaded build may be installed.
        signAs("3082a0", "3082a0");
        new VersionControl(phone.top()).getUpdate(CHECK);
        phone.settle();
        assertEquals("检测有新的版本,确定升级？\n1. 我的资金新增充值和提现记录\n2. 修复已知问题", InviteTest.text(phone, "message"));
        phone.tapText("立即更新");
        // phone.outside() is the intent that left the app, here the installer, given the download
        // as a file URI.
        assertEquals("file://" + apk.getAbsolutePath(), phone.outside().getDataString());
        assertEquals("application/vnd.android.package-archive", phone.outside().getType());
        NotificationManager nm = (NotificationManager) phone.top().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(nm).getNotification(668) != null);
    }

    @Test
    public void onlyANewerBuildSignedLikeTheAppIsOfferedAndInstalled() {
        Phone phone = Phone.open(AboutUsActivity.class, null);
        // The signatures differ, so tapping 立即更新 must send no intent and keep no apk.
        signAs("3082a0", "3082b1");
        new VersionControl(phone.top()).getUpdate(CHECK);
        phone.settle().tapText("立即更新");
        assertNull(phone.outside());
        assertFalse(apk.exists());

        // With tvIfUpdate set to "1" on the row whose tvId is 2, declining with 稍后更新 must end with
        // the app's own process killed.
        phone.backend.store().find("versions", "tvId", 2).put("tvIfUpdate", "1");
        new VersionControl(phone.top()).getUpdate(CHECK);
        phone.settle().tapText("稍后更新");
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // With that row gone, the check must raise no update dialog.
        phone.backend.store().table("versions").remove(phone.backend.store().find("versions", "tvId", 2));
        new VersionControl(phone.top()).getUpdate(CHECK);
        phone.settle().find("tv_version");
        assertFalse(phone.show().contains("检测有新的版本"));
    }

    /** The installed app and the downloaded build, signed with these (hex) signatures. */
    private void signAs(String installed, String download) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Sets the signatures reported for the installed package itself.
        pm.getInternalMutablePackageInfo("cn.beldator").signatures = new Signature[]{new Signature(installed)};
        PackageInfo build = new PackageInfo();
        build.packageName = "cn.beldator";
        build.signatures = new Signature[]{new Signature(download)};
        // Ties the info to the apk path, so reading the downloaded archive reports the download's
        // signature.
        pm.setPackageArchiveInfo(apk.getAbsolutePath(), build);
    }
}
