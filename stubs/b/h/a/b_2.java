// Stand-in for the sliding root menu library (not served): the menu that c_2.g() puts into the
// activity.
package b.h.a;

public interface b_2 {
    /**
     * Closes the menu.
     */
    void a();
}
