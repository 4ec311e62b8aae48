// Stand-in for an obfuscated flag holder of a bundled SDK; MainApplication sets c once the start
// has run.
package unnamed;

public final class i38 {
    public static boolean c;
}
