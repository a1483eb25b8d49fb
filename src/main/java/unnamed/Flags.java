/*
 * Global static pid value and enabled switch, starting at zero and false.
 */
package unnamed;

public class Flags {

    public static int pid = 0;

    public static boolean enabled = false;

}
