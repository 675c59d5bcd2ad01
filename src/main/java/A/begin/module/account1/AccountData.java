/*
 * Holds the form fields shared by the account cards for one pass through them; every text field
 * starts empty and the id is read from Begin on construction.
 */
package A.begin.module.account1;

import A.begin.Begin;

/**
 * 帐号界面的全局数据：机器码、帐号、密码、密码确认、初始密码、新密码
 */
public class AccountData {
	private String id;
	private String account = "";
	private String password = "";
	private String passwordAffirm = "";
	private String passwordInit = "";
	private String passwordNew = "";

	public AccountData() {
		// Both constructors reach this line, because the one-argument form calls this() before
		// setting the account.
		id = Begin.getID();
	}

	public AccountData(String account) {
		this();
		// Runs after this(), so an account given here replaces the empty default while the id read
		// from Begin is kept.
		this.account = account;
	}

	public String getID() {
		return id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPasswordAffirm() {
		return passwordAffirm;
	}

	public void setPasswordAffirm(String passwordAffirm) {
		this.passwordAffirm = passwordAffirm;
	}

	public String getPasswordInit() {
		return passwordInit;
	}

	public void setPasswordInit(String passwordInit) {
		this.passwordInit = passwordInit;
	}

	public String getPasswordNew() {
		return passwordNew;
	}

	public void setPasswordNew(String passwordNew) {
		this.passwordNew = passwordNew;
	}
}
