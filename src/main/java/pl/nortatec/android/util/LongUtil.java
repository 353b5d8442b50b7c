/*
 * Three-way long comparison giving -1, 0 or 1, with no subtraction that could overflow.
 */
package pl.nortatec.android.util;

public class LongUtil {

    public static int compare(long x, long y) {
        return (x < y) ? -1 : ((x == y) ? 0 : 1);
    }
}
