/*
 * Supplies an int id that ExpandableListAdapter.calculatePositionForId compares against.
 */
package pl.nortatec.android.common;

public interface HeaderModelMetadata {
    int id();
}
