/*
 * Checks the rating limits. With nothing stored in a new application, getBjcpConstants returns the
 * bundled values and stores them, so isConstantsAvailable goes from false to true.
 */
package pl.nortatec.android.connection.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.nortatec.android.common.BjcpConstants;

/** Rating limits: with no constants stored, the bundled fallback is stored and used. */
@RunWith(RobolectricTestRunner.class)
public class InitDownloaderTest {

    @Test
    public void withNothingStoredTheBundledConstantsAreUsedAndStored() {
        InitDownloader downloader = InitDownloader_.getInstance_(RuntimeEnvironment.getApplication());
        // This precondition holds because each Robolectric test starts with empty storage.
        assertFalse(downloader.isConstantsAvailable());

        // The call both returns the fallback and stores it; the last assertion depends on that
        // write.
        BjcpConstants constants = downloader.getBjcpConstants();

        assertEquals(12, constants.getBeerRatingBjcpAromaMax());
        assertEquals(20, constants.getBeerRatingBjcpFlavorMax());
        assertEquals(3, constants.getUserNameCharMin());
        assertTrue(downloader.isConstantsAvailable());
    }
}
