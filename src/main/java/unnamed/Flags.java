package unnamed;

public class Flags {

    public static int counter = 0;

    public static boolean enabled = false;

}
