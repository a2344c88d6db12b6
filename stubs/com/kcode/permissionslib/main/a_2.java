// Replacement for com.kcode.permissionslib (not served): the callback of a permission request.
package com.kcode.permissionslib.main;

public interface a_2 {
    /** Every permission is granted. */
    void a();

    /** A permission was refused. */
    void b();
}
