/*
 * Exposes a long identifier; PlaceModel implements it through getId.
 */
package pl.nortatec.android.common;

public interface IdQuerable {

	long getId();
}
