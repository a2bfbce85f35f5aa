// Stand-in for the sliding root menu library (not served): the menu that
// SlidingRootNavBuilder.inject() puts into the activity.
package com.yarolegovich.slidingrootnav;

public interface SlidingRootNav {
    /**
     * Closes the menu.
     */
    void closeMenu();
}
