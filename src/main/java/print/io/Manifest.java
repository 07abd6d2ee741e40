/*
 * Holds a permission name as a string constant in a nested class.
 */
package print.io;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.example.piosdkpoconcept.permission.C2D_MESSAGE"   ;
    }
}
