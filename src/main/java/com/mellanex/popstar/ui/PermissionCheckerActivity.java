/*
 * Base launch activity that runs a runtime-permission check and reports the outcome through hooks.
 * onCreate first drops a duplicate launcher start, then calls onCheckPermissionBefore, and runs
 * CheckAppPermission at once only if that returns true. CheckAppPermission sorts getAppPermissions
 * into granted and denied and reports the granted list through onCheckPermissionFinished. When any
 * permission is missing it asks the system for the whole list, and the answer returns through
 * onRequestPermissionsResult as onRequestPermissionsFinished. Subclasses supply the permission
 * lists, the pre-check and goNext, and may override the two finish hooks.
 */
package com.mellanex.popstar.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract public class PermissionCheckerActivity extends Activity {
    private static final String TAG = "PermissionChecker";

    /**
     * Both request codes share one value. Each result callback ignores codes other than its own,
     * so unrelated results pass through untouched.
     */
    private final int PermissionRequestCode = 20190821;

    private final int ActivityResultRequestCode = 20190821;

    /**
     * 以下这个函数是需要子类重写的
     */
    abstract public String[] getAppPermissions();

    abstract public String[] getAppNecessaryPermissions();

    /**
     * getAppPermissions运行之前的初始化，返回true的话，会继续执行权限请求过程，返回false的话权限请求过程就不执行了。
     */
    abstract public boolean onCheckPermissionBefore();

    abstract public void goNext(boolean isGranted);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(TAG, "onCreate");

        Intent intent = getIntent();
        // When this activity is not the root of its task but was started by the launcher's main
        // intent, the task already has a root; finishing here returns the user to that task
        // instead of stacking a second splash.
        if (!isTaskRoot()) {
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                if (Intent.ACTION_MAIN.equals(intent.getAction())) {
                    Log.w(TAG,"Intent.CATEGORY_LAUNCHER && Intent.ACTION_MAIN");
                    finish();
                    return;
                }
            }

        }

        // A false return leaves the check to the subclass, which must call CheckAppPermission
        // itself later.
        if (!onCheckPermissionBefore()) {
            return;
        }

        CheckAppPermission();
    }

    /**
     * 用来检测权限的，请求权限放在这里好了，毕竟给self check一下
     */
    void CheckAppPermission() {
        // Below Android 6.0 permissions are granted at install, so the full list is reported as
        // granted and no request is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //版本号太低，就把需要的权限都先写一块吧。
            onCheckPermissionFinished(Arrays.asList(getAppPermissions()));
            return;
        }

        Log.i(TAG, "CheckAppPermission: " + Build.VERSION.SDK_INT);

        String[] permissions = getAppPermissions();
        // A null list ends the check with no callback, so the subclass hears no result at all.
        if (permissions == null) {
            return;
        }

        List<String> permissionsGranted = new ArrayList<String>();
        List<String> permissionsDenied = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            int ret = checkSelfPermission(permission);
            if (ret == PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "CheckAppPermission: " + permission + " Granted!");
                permissionsGranted.add(permission);
            } else {
                Log.w(TAG, "CheckAppPermission: " + permission + " Denied!");
                permissionsDenied.add(permission);
            }
        }

        // The granted list is reported before any request is made. If any permission is missing,
        // the whole list is requested, not only the denied ones: with 2 permissions and 1 granted,
        // both go to requestPermissions.
        onCheckPermissionFinished(permissionsGranted);
        if (permissionsGranted.size() < permissions.length) {
            //没全权限，请求去
            requestPermissions(permissions, PermissionRequestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from a screen started with this code re-runs the whole check, picking up
        // permission changes made meanwhile.
        if (requestCode == ActivityResultRequestCode) {
            CheckAppPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // grantResults is parallel to permissions. A cancelled request can deliver empty arrays,
        // which reports two empty collections.
        if (PermissionRequestCode != requestCode) {
            return;
        }

        List<String> permissionsGranted = new ArrayList<String>();
        Map<String, Boolean> permissionsDeniedWithShouldShow = new HashMap<String, Boolean>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                permissionsGranted.add(permissions[i]);
                Log.i(TAG, "Permissions " + permissions[i] + " Granted!!");
            } else {
                boolean isShow = shouldShowRequestPermissionRationale(permissions[i]);
                permissionsDeniedWithShouldShow.put(permissions[i], isShow);

                Log.w(TAG, "Permissions " + permissions[i] + " Denied!!!" + " | shouldShow=" + isShow);
            }
        }

        onRequestPermissionsFinished(permissionsGranted, permissionsDeniedWithShouldShow);
    }

    /**
     * 权限的检查进行完毕了
     *
     * @param permissionsGranted 有哪些权限已经拥有了
     */
    public void onCheckPermissionFinished(List<String> permissionsGranted) {
        Log.i(TAG, "onCheckPermissionFinished: grantedPermissions:" + permissionsGranted.size());
    }

    /**
     * 权限的请求进行完毕了
     *
     * @param permissionsGranted           请求后，有哪些权限已经拥有了
     * @param permissionsDeniedWithShouldShow 请求后，有哪些权限没拥有，以及是否需要再次请求的提示标志；
     *                                     这里Map中的boolean值，是当再次访问时，是否需要展示提示的信息的意思；
     *                                     如果不需要再提示了，表示这个权限已经被永久性的禁用了，再怎么请求也拿不到权限。
     */
    public void onRequestPermissionsFinished(List<String> permissionsGranted, Map<String, Boolean> permissionsDeniedWithShouldShow) {
        Log.i(TAG, "onRequestPermissionsFinished: grantedPermissions:" + permissionsGranted.size()
                + " deniedPermissions:" + permissionsDeniedWithShouldShow.size());

        String[] permissionsNecessary = getAppNecessaryPermissions();
        for (int i = 0; i < permissionsNecessary.length; i++) {
            String permission = permissionsNecessary[i];
            if (permissionsDeniedWithShouldShow.containsKey(permission)) {
                boolean isNeedShowTip = permissionsDeniedWithShouldShow.get(permission).booleanValue();
            }
        }
    }

    /**
     * True when every entry of permissions appears in permissionsGranted, with order and extra
     * entries ignored; an empty permissions array gives true.
     */
    public static boolean isGrantedAllPermissions(String[] permissions, List<String> permissionsGranted) {
        if (permissionsGranted.containsAll(Arrays.asList(permissions))) {
            return true;
        }
        return false;
    }
}
