// Stand-in for ZBLibrary's StringUtil (library not served): only the members this app calls.
package zuo.biao.library.util;

public class StringUtil {
    /** True for null or blank (only whitespace). */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The trimmed string, "" for null. */
    public static String getTrimedString(String s) {
        return s == null ? "" : s.trim();
    }
}
