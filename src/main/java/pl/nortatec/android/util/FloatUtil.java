/*
 * Compares two floats as -1, 0 or 1, and a NaN operand gives 1.
 */
package pl.nortatec.android.util;

@SuppressWarnings({"SimplifiableIfStatement", "ConstantConditions"})
public class FloatUtil {
    public static int compare(float x, float y) {
        return (x < y) ? -1 : ((x == y) ? 0 : 1);
    }
}
