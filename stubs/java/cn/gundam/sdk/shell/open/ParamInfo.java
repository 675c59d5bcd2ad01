/*
 * Holds the values its setters receive; this stub never reads them.
 */
package cn.gundam.sdk.shell.open;

/**
 * Stand-in for the UC channel SDK: the game's identity and options handed to initSdk.
 */
public class ParamInfo {

	private int cpId, gameId, serverId;
	private boolean enablePayHistory, enableUserChange;
	private UCOrientation orientation;

	public void setCpId(int cpId) {
		this.cpId = cpId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setEnablePayHistory(boolean enablePayHistory) {
		this.enablePayHistory = enablePayHistory;
	}

	public void setEnableUserChange(boolean enableUserChange) {
		this.enableUserChange = enableUserChange;
	}

	public void setOrientation(UCOrientation orientation) {
		this.orientation = orientation;
	}
}
