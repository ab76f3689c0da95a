/* Stand-in for AndroidAutoSize (me.jessyan.autosize, not served here): only the members the app calls. */
package me.jessyan.autosize.internal;

/** An activity that sets its own design size. */
public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
