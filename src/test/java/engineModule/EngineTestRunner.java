package engineModule;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner for the game. Robolectric never loads "javax." classes in its sandbox, but
 * the engine's javax.microedition layer draws on android.graphics and calls the game, so it must
 * be loaded there beside them: this runner has the sandbox take javax.microedition too (Android's
 * own javax.microedition.khronos stays as Robolectric has it).
 */
public class EngineTestRunner extends RobolectricTestRunner {

	private static final String ENGINE = "javax.microedition.";

	public EngineTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(
				super.createClassLoaderConfig(method));
		return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages,
				b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument,
				b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
			@Override
			public boolean shouldAcquire(String name) {
				if (name.startsWith(ENGINE) && !name.startsWith(ENGINE + "khronos.")) {
					return true;
				}
				return super.shouldAcquire(name);
			}
		};
	}
}
