// Stand-in for the com.hjq.permissions library, which no registry here serves: only the members
// that this app calls.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    //isAll: every asked permission was granted
    void hasPermission(List<String> granted, boolean isAll);

    //quick: a denied permission may not be asked again
    void noPermission(List<String> denied, boolean quick);
}
