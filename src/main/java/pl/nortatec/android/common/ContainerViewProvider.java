/*
 * Declares one method through which an implementer exposes the view that serves as its container.
 */
package pl.nortatec.android.common;

import android.view.View;

public interface ContainerViewProvider {
    View getContainerView();
}
