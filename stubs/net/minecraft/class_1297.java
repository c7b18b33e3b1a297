/*
 * Stand-in for Minecraft's Entity (intermediary name class_1297), which is
 * not served here: a position and a velocity, and the two methods that
 * MixinVelocity injects into. Not part of the mod's jar.
 */
package net.minecraft;

public class class_1297 {

	public double x, y, z;
	public double velocityX, velocityY, velocityZ;

	public class_1297(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** addVelocity: adds to the velocity. */
	public void method_5762(double dx, double dy, double dz) {
		velocityX += dx;
		velocityY += dy;
		velocityZ += dz;
	}

	/** pushAwayFrom: pushes this entity horizontally away from the other. */
	public void method_5697(class_1297 other) {
		double dx = x - other.x;
		double dz = z - other.z;
		double distance = Math.sqrt(dx * dx + dz * dz);
		if (distance > 0) {
			method_5762(dx / distance * 0.05, 0, dz / distance * 0.05);
		}
	}
}
