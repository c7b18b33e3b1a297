/*
 * Checks that KeyDialog's static calls neither block nor fail when AWT runs headless and no dialog
 * exists.
 */
package kb0;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class KeyDialogTest {

	@BeforeAll
	static void headless() {
		// Must be set before AWT first reads this property, or it has no effect.
		System.setProperty("java.awt.headless", "true");
	}

	@Test
	void askKeyReturnsNullAtOnceWhenNoWindowCanBeShown() {
		// The preemptive timeout fails the test if askKey blocks instead of returning.
		assertNull(assertTimeoutPreemptively(Duration.ofSeconds(5),
				() -> KeyDialog.askKey(null, null, true)));
	}

	@Test
	void statusAndCloseDoNothingWithNoDialogOpen() {
		KeyDialog.status("text", true);
		KeyDialog.close();
	}
}
