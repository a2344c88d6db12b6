// Stand-in for Firebase Instance ID (not served): there is no messaging server, so the token
// request is a real Task that fails.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        // Always fails, unlike Firebase, which returns the instance token.
        return Tasks.forException(new IOException("no messaging server"));
    }
}
