package cn.gundam.sdk.shell.even;

import java.lang.reflect.Method;

/**
 * Stand-in for the UC channel SDK: a receiver of SDK events. UCGameSdk calls its methods marked
 * with {@link Subscribe} whose event number matches.
 */
public abstract class SDKEventReceiver {

	/** Calls every method of this receiver subscribed to the event, with the arguments */
	public final void post(int event, Object... args) {
		for (Method m : getClass().getDeclaredMethods()) {
			Subscribe s = m.getAnnotation(Subscribe.class);
			if (s == null || s.event() != event || m.getParameterTypes().length != args.length) {
				continue;
			}
			try {
				m.setAccessible(true);
				m.invoke(this, args);
			} catch (Exception e) {
				throw new RuntimeException("event " + event + " to " + m, e);
			}
		}
	}
}
