package ysj.sdk;

/**
 * What a channel's sign-in answers to.
 */
public interface LoginCallBack {

	void onSuccess(String str);

	void onFailure(String str);
}
