package cn.gundam.sdk.shell.open;

/** Stand-in for the UC channel SDK: screen orientation of the game. */
public enum UCOrientation {
	PORTRAIT, LANDSCAPE
}
