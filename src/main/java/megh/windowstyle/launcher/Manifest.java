/*
 * Holds the name of this app's C2D_MESSAGE permission as a string constant.
 */
package megh.windowstyle.launcher;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE ="megh.windowstyle.launcher.permission.C2D_MESSAGE";
    }
}
