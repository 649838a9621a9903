// Stand-in for the com.hjq.permissions library, which no registry here serves: only the members
// that this app calls. It asks through Android's runtime permissions.
package com.hjq.permissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {
    private final FragmentActivity mActivity;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(FragmentActivity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(FragmentActivity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        mPermissions.addAll(Arrays.asList(permissions));
        return this;
    }

    //已授予的直接回调，否则弹出系统权限申请
    public void request(final OnPermission callback) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (String permission : mPermissions) {
                    if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                        PermissionFragment fragment = new PermissionFragment();
                        fragment.mPermissions = mPermissions;
                        fragment.mCallback = callback;
                        mActivity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
                        return;
                    }
                }
                callback.hasPermission(mPermissions, true);
            }
        });
    }

    //跳转到应用的系统设置页面
    public static void startPermissionActivity(Context context) {
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)));
    }

    /** Asks the system once and hands its answer to the callback. */
    public static final class PermissionFragment extends Fragment {
        private List<String> mPermissions;
        private OnPermission mCallback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mPermissions == null) {
                requireFragmentManager().beginTransaction().remove(this).commit();
            } else {
                requestPermissions(mPermissions.toArray(new String[0]), 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // The system's current state decides, so an interrupted request (empty results)
            // counts as denied.
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean quick = false;
            for (String permission : mPermissions) {
                if (ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                    quick |= !shouldShowRequestPermissionRationale(permission);
                }
            }
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // When only some permissions are granted, this stub reports just the denied ones
            // through noPermission, unlike the library, which also calls hasPermission with the
            // granted list and isAll false.
            if (denied.isEmpty()) {
                mCallback.hasPermission(granted, true);
            } else {
                mCallback.noPermission(denied, quick);
            }
        }
    }
}
