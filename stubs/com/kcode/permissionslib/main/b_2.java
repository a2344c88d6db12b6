// Replacement for com.kcode.permissionslib (not served): asks an activity for runtime permissions
// and tells the callback whether all were granted. The request goes through a headless fragment,
// which receives the answer.
package com.kcode.permissionslib.main;

import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class b_2 {
    private final FragmentActivity activity;
    private String[] permissions = new String[0];
    private String message;
    private com.kcode.permissionslib.main.a_2 callback;

    b_2(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Calls the callback's a() when every permission is granted, else asks for them. */
    public void a() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                if (message != null) {
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                }
                RequestFragment fragment = new RequestFragment();
                fragment.request = this;
                activity.getSupportFragmentManager().beginTransaction().add(fragment, "permissionslib").commitNow();
                fragment.requestPermissions(permissions, 1);
                return;
            }
        }
        callback.a();
    }

    public static class RequestFragment extends Fragment {
        b_2 request;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commit();
            if (request == null) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                request.callback.a();
            } else {
                request.callback.b();
            }
        }
    }

    /** Builds a request: the permissions, the reason shown to the user, and the callback. */
    public static class a_2 {
        public final b_2 a;

        public a_2(FragmentActivity activity) {
            a = new b_2(activity);
        }

        public a_2 a(String[] permissions) {
            a.permissions = permissions;
            return this;
        }

        public a_2 a(String message) {
            a.message = message;
            return this;
        }

        public a_2 a(com.kcode.permissionslib.main.a_2 callback) {
            a.callback = callback;
            return this;
        }
    }
}
