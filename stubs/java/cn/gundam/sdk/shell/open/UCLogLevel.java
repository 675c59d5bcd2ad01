package cn.gundam.sdk.shell.open;

/** Stand-in for the UC channel SDK: how much the SDK logs. */
public enum UCLogLevel {
	DEBUG, WARN, ERROR
}
