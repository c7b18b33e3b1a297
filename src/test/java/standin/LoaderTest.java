/*
 * Boots the weaving class loader, checks that both handlers were merged into the entity, then runs
 * Loader.main and compares the velocities it prints.
 */
package standin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class LoaderTest {

	@Test
	void mixinIsWovenIntoTheEntityAndVelocityIsKept() throws Exception {
		// An @Inject that matches nothing fails the weaving.
		System.setProperty("mixin.debug.countInjections", "true");
		// Handlers are matched by suffix, since Mixin may rename the handler methods it merges.
		List<String> methods = Arrays.stream(Loader.boot()
				.loadClass("net.minecraft.class_1297").getDeclaredMethods())
				.map(Method::getName).toList();
		assertTrue(methods.stream().anyMatch(m -> m.endsWith("onAddVelocity"))
				&& methods.stream().anyMatch(m -> m.endsWith("onPushAwayFrom")),
				methods::toString);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Captures what main prints; the finally block restores System.out even if main throws.
		System.setOut(new PrintStream(printed, true));
		try {
			Loader.main(new String[] { "0.5", "0.4", "0.5" });
		} finally {
			System.setOut(out);
		}
		// The other entity is at x 1, so the push adds -0.05 to x: 0.5 becomes 0.45, while y and z
		// stay as given.
		assertEquals(String.format("velocity after addVelocity: 0.5 0.4 0.5%n"
				+ "velocity after pushAwayFrom: 0.45 0.4 0.5%n"),
				printed.toString());
	}
}
