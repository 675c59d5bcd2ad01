package ysj.sdk;

/**
 * A channel's own recharge flow, which replaces the in-game recharge screens.
 */
public interface SDKRechargeConnect {

	void event();
}
