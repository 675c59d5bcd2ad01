package cn.gundam.sdk.shell.exception;

/**
 * Stand-in for the UC channel SDK: thrown when the SDK is called without an activity.
 */
public class AliLackActivityException extends Exception {

	public AliLackActivityException() {
		super("no activity");
	}
}
