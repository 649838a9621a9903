// Stand-in for the com.hjq.bar title bar library, which no registry here serves: only the members
// that this app calls.
package com.hjq.bar;

import android.view.View;

public interface OnTitleBarListener {
    void onLeftClick(View v);

    void onTitleClick(View v);

    void onRightClick(View v);
}
