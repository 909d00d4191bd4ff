package cn.beldator.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions with a callback. When every permission is already granted the callback
 * runs at once; otherwise the missing ones are asked for through a small fragment without a view,
 * which receives the answer itself, so the activity does not have to pass
 * onRequestPermissionsResult on.
 */
public class PermissionUtils {
    private static final String TAG = "PermissionUtils";
    private Activity activity;

    public interface PermissionCallback {
        void permissionSuccess(int requestCode);

        void permissionFail(int requestCode);
    }

    private PermissionUtils(Activity activity) {
        this.activity = activity;
    }

    public static PermissionUtils getInstance(Activity activity) {
        return new PermissionUtils(activity);
    }

    public void requestPermission(String[] permissions, int requestCode, PermissionCallback callback) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // 6.0以下安装时已授权
        if (denied.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.permissionSuccess(requestCode);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = denied.toArray(new String[denied.size()]);
        fragment.requestCode = requestCode;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /**
     * Asks once when created and removes itself after the answer. Retained, so a rotation while
     * the system dialog is up keeps the request and callback.
     */
    public static class PermissionFragment extends Fragment {
        String[] permissions;
        int requestCode;
        PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (granted) {
                callback.permissionSuccess(requestCode);
            } else {
                callback.permissionFail(requestCode);
            }
        }
    }
}
