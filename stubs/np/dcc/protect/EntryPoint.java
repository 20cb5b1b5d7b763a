package np.dcc.protect;

/**
 * Stand-in for a code protector's loader of native code, which is not available here. The
 * AndroidLauncher calls it once from its static block; this stand-in loads nothing.
 */
public class EntryPoint {

    public static void stub(int id) {
    }
}
