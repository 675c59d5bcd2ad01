/*
 * Edits one account field through an Android input view. event plays a sound and opens the view
 * pre-filled with the field's current value from getText. When input is confirmed, the trimmed
 * text is checked, passed to setText, and the topmost child view of GameActivity.fl is removed.
 * setText uses type to choose which AccountData field to store. It shows the account in plain text
 * and every password kind masked, and marks the frame written. Empty input only marks the frame
 * unwritten.
 */
package A.begin.module.account1;

import A.begin.card.DataFrame;
import A.others.Event;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.tool.Config;

import android.widget.EditText;

import telderen.game.main.R;

import ui.OutMedia;

import ysj.main.GameActivity;

/**
 * 注册新帐号 - cardAccount_1 - 数据框事件：弹出键盘输入信息
 *
 */
public class Event9 implements Event {

    /* 变量 */
    public static final byte ACCOUNT = 1; // 帐号
    public static final byte PASSWORD = 2; // 密码
    public static final byte PASSWORD_AFFIRM = 3; // 密码确认
    public static final byte PASSWORD_INIT = 4;// 初始密码
    public static final byte PASSWORD_NEW = 5; //新密码
    /* 功能 */
    private byte mode; // 模式：0 时拒绝以 gs01 开头的输入
    /**
     * Holds one of the constants 1 to 5 and decides which AccountData field getText reads and
     * setText writes.
     */
    private byte type; // 类型
    private DataFrame dataFrame;
    private AccountData accountData; // 全局数据：帐号、密码、密码确认、初始密码、新密码
    /* 构造函数 */
    public Event9(DataFrame dataFrame, AccountData accountData, byte type) {
        // This constructor leaves mode at its default 0, so the gs01 prefix check applies to
        // fields created with it.
        this.dataFrame = dataFrame;
        this.accountData = accountData;
        this.type = type;
    }
    /* 构造函数 */
    public Event9(DataFrame dataFrame, AccountData accountData, byte type, byte mode) {
        this.dataFrame = dataFrame;
        this.accountData = accountData;
        this.type = type;
        this.mode = mode;
    }
    /* 事件 */
    @Override
    public void event() {
        /* 相关提示 */
        OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
        /* 呼出键盘 */
        new AndroidInput(getText(), "", R.layout.logininput,
                R.id.loginEditText, 16, new InputAction() {
            @Override
            public void action(EditText editText) {
                // Trimmed first, so input of only spaces counts as empty.
                String str = editText.getText().toString().trim();
                if (mode == 0) {
                    // Compares at most the first four characters: "gs0" is accepted, while "gs01x"
                    // is rejected.
                    if (str == null || str.equals("") || str.substring(0, Math.min(4, str.length())).equals("gs01")) {
                        str = "";
                        // Rejected input goes through setText(""), which only clears the written
                        // flag; the frame's text and the stored AccountData value stay as they
                        // were.
                        setText(str);
                    } else {
                        dataFrame.setFont(Config.FONT_24);
                        dataFrame.setColor(0xffffff);
                        setText(str);
                    }
                } else {
                    if (str == null || str.equals("")) {
                        str = "";
                        setText(str);
                    } else {
                        dataFrame.setFont(Config.FONT_24);
                        dataFrame.setColor(0xffffff);
                        setText(str);
                    }
                }
                // Takes the topmost child of the activity's frame layout off screen once input is
                // handled.
                GameActivity.removeView(GameActivity.fl.getChildCount() - 1);
            }
        });
    }
    /* data框初始数据 */
    private String getText() {
        // A type outside 1 to 5 opens the keyboard with empty text.
        String str = "";
        switch (type) {
            case ACCOUNT:
                return accountData.getAccount();
            case PASSWORD:
                return accountData.getPassword();
            case PASSWORD_AFFIRM:
                return accountData.getPasswordAffirm();
            case PASSWORD_INIT:
                return accountData.getPasswordInit();
            case PASSWORD_NEW:
                return accountData.getPasswordNew();
        }
        return str;
    }
    /* 修改dataFrame数据 */
    public void setText(String text) {
        String str = "";
        switch (type) {
            case ACCOUNT:
                // Only the account is shown in plain text; the password branches below store the
                // real text but display one '*' per character.
                if (text.length() > 0) {
                    dataFrame.setText(text);
                    dataFrame.setColor(0xffffff);
                    dataFrame.setFont(Config.FONT_24);
                    dataFrame.setIsWrite(true);
                    accountData.setAccount(text);
                } else {
                    dataFrame.setIsWrite(false);
                }
                break;
            case PASSWORD:
                if (text.length() > 0) {
                    // Mask example: "pass1" becomes "*****" on screen, while accountData receives
                    // "pass1".
                    for (int i = 0; i < text.length(); i++) {
                        str = str + "*";
                    }
                    dataFrame.setText(str);
                    dataFrame.setColor(0xffffff);
                    dataFrame.setFont(Config.FONT_24);
                    dataFrame.setIsWrite(true);
                    accountData.setPassword(text);
                } else {
                    dataFrame.setIsWrite(false);
                }
                break;
            case PASSWORD_AFFIRM:
                if (text.length() > 0) {
                    for (int i = 0; i < text.length(); i++) {
                        str = str + "*";
                    }
                    dataFrame.setText(str);
                    dataFrame.setColor(0xffffff);
                    dataFrame.setFont(Config.FONT_24);
                    dataFrame.setIsWrite(true);
                    accountData.setPasswordAffirm(text);
                } else {
                    dataFrame.setIsWrite(false);
                }
                break;
            // PASSWORD_INIT and PASSWORD_NEW follow the same masked pattern as PASSWORD.
            case PASSWORD_INIT:
                if (text.length() > 0) {
                    for (int i = 0; i < text.length(); i++) {
                        str = str + "*";
                    }
                    dataFrame.setText(str);
                    dataFrame.setColor(0xffffff);
                    dataFrame.setFont(Config.FONT_24);
                    dataFrame.setIsWrite(true);
                    accountData.setPasswordInit(text);
                } else {
                    dataFrame.setIsWrite(false);
                }
                break;
            case PASSWORD_NEW:
                if (text.length() > 0) {
                    for (int i = 0; i < text.length(); i++) {
                        str = str + "*";
                    }
                    dataFrame.setText(str);
                    dataFrame.setColor(0xffffff);
                    dataFrame.setFont(Config.FONT_24);
                    dataFrame.setIsWrite(true);
                    accountData.setPasswordNew(text);
                } else {
                    dataFrame.setIsWrite(false);
                }
                break;
        }
    }
}
