/*
 * Stand-in for Fabric Loader: boots Mixin with the configs that
 * fabric.mod.json names, loads Minecraft's classes (here the stand-in
 * entity) through Mixin's transformer, and runs the entity as the game
 * would. Not part of the mod's jar.
 */
package standin;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class Loader extends ClassLoader {

	private static Loader instance;

	private final IMixinTransformer transformer;

	private Loader(IMixinTransformer transformer) {
		super(Loader.class.getClassLoader());
		this.transformer = transformer;
	}

	/** Boots Mixin once a JVM; returns the loader of the woven classes. */
	public static synchronized ClassLoader boot() throws Exception {
		if (instance == null) {
			MixinBootstrap.init();
			// The side is always client in this stub; Fabric Loader sets it to server when it runs
			// a dedicated server.
			MixinEnvironment.getDefaultEnvironment()
					.setSide(MixinEnvironment.Side.CLIENT);
			try (Reader mod = new InputStreamReader(Loader.class
					.getResourceAsStream("/fabric.mod.json"),
					StandardCharsets.UTF_8)) {
				for (JsonElement config : new JsonParser().parse(mod)
						.getAsJsonObject().getAsJsonArray("mixins")) {
					Mixins.addConfiguration(config.getAsString());
				}
			}
			Method gotoPhase = MixinEnvironment.class.getDeclaredMethod(
					"gotoPhase", MixinEnvironment.Phase.class);
			gotoPhase.setAccessible(true);
			gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
			instance = new Loader(((LoaderService) MixinService.getService())
					.createTransformer());
		}
		return instance;
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve)
			throws ClassNotFoundException {
		// In this stub only net.minecraft. classes go through the Mixin transformer; Fabric Loader
		// also transforms mod classes.
		if (!name.startsWith("net.minecraft.")) {
			return super.loadClass(name, resolve);
		}
		synchronized (getClassLoadingLock(name)) {
			Class<?> loaded = findLoadedClass(name);
			if (loaded != null) {
				return loaded;
			}
			try {
				byte[] bytes = transformer.transformClassBytes(name, name,
						LoaderService.classBytes(name));
				return defineClass(name, bytes, 0, bytes.length);
			} catch (IOException e) {
				throw new ClassNotFoundException(name, e);
			}
		}
	}

	/**
	 * Unlike Fabric Loader's entry point, which starts the game, this builds two entities and
	 * calls addVelocity, then pushAwayFrom.
	 */
	public static void main(String[] args) throws Exception {
		Class<?> entity = boot().loadClass("net.minecraft.class_1297");
		Constructor<?> create = entity.getConstructor(double.class,
				double.class, double.class);
		Object player = create.newInstance(0.0, 0.0, 0.0);
		Object other = create.newInstance(1.0, 0.0, 0.0);
		entity.getMethod("method_5762", double.class, double.class,
				double.class).invoke(player, Double.parseDouble(args[0]),
				Double.parseDouble(args[1]), Double.parseDouble(args[2]));
		printVelocity("addVelocity", player);
		entity.getMethod("method_5697", entity).invoke(player, other);
		printVelocity("pushAwayFrom", player);
	}

	private static void printVelocity(String call, Object entity)
			throws Exception {
		Class<?> type = entity.getClass();
		System.out.printf("velocity after %s: %s %s %s%n", call,
				type.getField("velocityX").get(entity),
				type.getField("velocityY").get(entity),
				type.getField("velocityZ").get(entity));
	}
}
