/*
 * Stand-in for the multidex library's application class: on the host every class is in one
 * class path, so there is nothing to install.
 */
package android.support.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
