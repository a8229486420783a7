// Stand-in for besttimer pluginwidget's FragmentUtil (not on Maven Central): only findFragment, as the app calls it.
package com.lyb.besttimer.pluginwidget.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentUtil {

    /**
     * The fragment shown in the container, or with the tag when one is given; null when none.
     */
    public static Fragment findFragment(FragmentManager fragmentManager, int containerViewId, String tag) {
        if (tag != null) {
            return fragmentManager.findFragmentByTag(tag);
        }
        return fragmentManager.findFragmentById(containerViewId);
    }
}
