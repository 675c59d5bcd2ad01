package play;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.util.ReflectionHelpers;

import engineModule.EngineTestRunner;

/**
 * Runs the jobs of one area on one start of the game: Robolectric sets the application up before
 * the first test method and resets nothing between them, so the game, the stand-in server and
 * their state go on from one job to the next, in the order of the methods' names
 * (@FixMethodOrder(NAME_ASCENDING)). Each test class has a JVM of its own (pom.xml); the class
 * keeps its Player in a static field, started by the first job and stopped @AfterClass.
 */
public class JobRunner extends EngineTestRunner {
	/** the first job's method, which holds the run's test environment */
	private FrameworkMethod first;

	public JobRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
		if (first == null) {
			first = method;
			super.beforeTest(sandbox, method, bootstrappedMethod);
			return;
		}
		for (String field : new String[] { "sandbox", "testEnvironment", "testLifecycle" }) {
			ReflectionHelpers.setField(method, field, ReflectionHelpers.getField(first, field));
		}
	}

	@Override
	protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
	}

	@Override
	protected void finallyAfterTest(FrameworkMethod method) {
	}
}
