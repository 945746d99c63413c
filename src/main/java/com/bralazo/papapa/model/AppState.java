/*
 * Plain holder of five flags whose only logic is hasNotice; all flags start false, so a new
 * AppState reports no notice and no login.
 */
package com.bralazo.papapa.model;

/**
 * The user's notice flags (NotifySettingsHandler) and login state, held by PapaApplication.
 */
public class AppState {

	private boolean notifyDelivery;
	private boolean notifyLottery;
	private boolean notifyUpgrade;
	/**
	 * Nothing in this class saves the flags; they last as long as the instance does.
	 */
	private boolean loggedIn;
	private boolean autoLogin;

	public boolean isNotifyDelivery() {
		return notifyDelivery;
	}

	public void setNotifyDelivery(boolean notifyDelivery) {
		this.notifyDelivery = notifyDelivery;
	}

	public boolean isNotifyLottery() {
		return notifyLottery;
	}

	public void setNotifyLottery(boolean notifyLottery) {
		this.notifyLottery = notifyLottery;
	}

	public boolean isNotifyUpgrade() {
		return notifyUpgrade;
	}

	public void setNotifyUpgrade(boolean notifyUpgrade) {
		this.notifyUpgrade = notifyUpgrade;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public boolean isAutoLogin() {
		return autoLogin;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	/**
	 * True while a lottery or delivery notice is pending.
	 */
	public boolean hasNotice() {
		// Upgrade notices do not count toward this result.
		return notifyLottery || notifyDelivery;
	}
}
