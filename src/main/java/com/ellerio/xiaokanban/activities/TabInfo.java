/*
 * Plain holder pairing one tab's view with its title.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

class TabInfo {
    View view;
    String title;
}
