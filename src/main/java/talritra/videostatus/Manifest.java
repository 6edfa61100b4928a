/*
 * Holds the permission name as a string constant in a nested class.
 */
package talritra.videostatus;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "talritra.videostatus.permission.C2D_MESSAGE";
    }
}
