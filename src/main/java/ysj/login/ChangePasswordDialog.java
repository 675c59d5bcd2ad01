/*
 * Lets the player change their password from the login flow. It shows a dialog built from a
 * layout, checks the typed fields, opens a fresh server connection, and sends account, old and new
 * password from inside the connect callback. Every UI change goes through handlerMessage, which
 * posts a single-key bundle ("state" or "message") to MyHandler; the connect and reply callbacks
 * only post messages. A result of 0 closes this dialog and reopens loginDialog, while any other
 * result leaves it open for another try. Return goes back to loginDialog without contacting the
 * server.
 */
package ysj.login;

import A.begin.Begin;

import HD.connect.EventConnect;
import HD.order.ORDER_SERVER_CONNECTED;
import HD.tool.SendStream;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.ByteArrayInputStream;

import main.GameManage;
import main.LinkInfo;

import telderen.game.main.R;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

public class ChangePasswordDialog implements View.OnClickListener {
    private EditText etAccount;
    private EditText etOldPassword;
    private EditText etPassword;
    private EditText etPasswordagain;
    private Button btnRegistered;
    private Button btnReturn;

    private View view;
    private Activity mContext;
    private LoginDialog loginDialog;
    private LayoutInflater layoutInflater;
    private Dialog loadingDialog;
    private Handler handler;
    /**
     * The progress spinner is created on the first "lock" and reused afterwards.
     */
    private ProgressDialog pd;

    public ChangePasswordDialog(Activity mContext, LoginDialog loginDialog) {
        this.mContext = mContext;
        this.loginDialog = loginDialog;
        layoutInflater = LayoutInflater.from(mContext);
        // A Handler built with the no-argument constructor is bound to the Looper of the
        // constructing thread. This object must therefore be created on a thread with a Looper,
        // normally the UI thread, where every posted message then runs.
        handler = new MyHandler();
        onCreateView();
    }

    public void handlerMessage(String key, String location) {
        // Each call posts one message carrying one key. A toast plus a state change therefore
        // takes two messages, handled in the order posted.
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString(key, location);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    public void onCreateView() {
        // Each call inflates a new view and a new Dialog, shows it, and replaces the references
        // held in the fields. The dialog is not cancelable; in the shown code it is dismissed only
        // by Return or by the "exit" state.
        view = layoutInflater.inflate(R.layout.changepassword, null);
        etAccount = (EditText) view.findViewById(R.id.changepassword_et_useraccount);
        etOldPassword = (EditText) view.findViewById(R.id.changepassword_et_oldpassword);
        etPassword = (EditText) view.findViewById(R.id.changepassword_et_password);
        etPasswordagain = (EditText) view.findViewById(R.id.changepassword_et_password_again);
        btnRegistered = (Button) view.findViewById(R.id.changepassword_btn_confirm);
        btnRegistered.setOnClickListener(this);
        btnReturn = (Button) view.findViewById(R.id.changepassword_btn_return);
        btnReturn.setOnClickListener(this);
        loadingDialog = new Dialog(mContext, R.style.mydialog);
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(view);
        loadingDialog.show();
    }

    @Override
    public void onClick(View v) {

        if (v == btnRegistered) {

            changepassword();

        } else if (v == btnReturn) {

            loadingDialog.dismiss();
            loginDialog.show();
        }
    }

    private void changepassword() {
        String account = etAccount.getText().toString().trim();
        String oldpassword = etOldPassword.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        String passwordagain = etPasswordagain.getText().toString().trim();

        // Checks run in order, and only the first failure is reported: empty account, then either
        // new-password field empty, then the two new passwords differing.
        if (account == null || account.equals("")) {
            handlerMessage("message", "账号不能为空");
        } else if (password == null || password.equals("")
                || passwordagain == null || passwordagain.equals("")) {
            handlerMessage("message", "密码不能为空");
        } else if (password != null && passwordagain != null && !password.equals(passwordagain)) {
            handlerMessage("message", "两次密码不一致");
        } else {
            connect(account, oldpassword, password);
        }

    }

    private void connect(String account, String oldpassword, final String newpassword) {

        handlerMessage("state", "lock");

        // The current connection is closed and cleared before a new one is set up. The lines below
        // use GameManage.net without a check, so they rely on new LinkInfo() leaving it non-null.
        if (GameManage.net != null) {
            GameManage.net.close();
            GameManage.net.clear();
        }

        new LinkInfo();

        // The request is built inside this callback, which is registered before connection()
        // starts, so nothing is written before the callback runs.
        GameManage.net.addReply(new ORDER_SERVER_CONNECTED(new EventConnect() {

            @Override
            public void action() {
                try {
                    // The reply handler is added before the request is sent, so the answer has a
                    // handler. Its key 14 equals the byte 0x0E passed to send.
                    GameManage.net.addReply(new ChangePasswordReply());
                    SendStream ss = new SendStream();
                    GameDataOutputStream gdos = ss.getGdos();

                    gdos.writeUTF(account);
                    gdos.writeUTF(oldpassword);
                    gdos.writeUTF(newpassword);
                    ss.send((byte) 0x0E);

                } catch (Exception e) {
                    e.printStackTrace();
                    handlerMessage("state", "unlock");
                    handlerMessage("message", "修改密码失败");
                }
            }
        }));

        GameManage.net.connection(Begin.ip, Begin.port);

    }

    private class ChangePasswordReply implements NetReply {

        @Override
        public String getKey() {
            return String.valueOf(14);
        }

        @Override
        public void readData(ByteArrayInputStream is) {
            // The handler unregisters itself on the first answer; each attempt registers a fresh
            // one in connect. Unlock is posted before parsing, so the spinner goes away even if
            // reading fails.
            GameManage.net.removeReply(getKey());
            handlerMessage("state", "unlock");
            try {
                GameDataInputStream gdis = new GameDataInputStream(is);
                byte state = gdis.readByte();

                // Status 0 posts "exit", which closes this dialog and shows loginDialog. 1 and 2
                // report a wrong password and an unknown account, and any other value gives a
                // generic account error; all of these leave the dialog open.
                switch (state) {

                    case 0:
                        handlerMessage("message", "修改密码成功");
                        handlerMessage("state", "exit");
                        break;
                    case 1:
                        handlerMessage("message", "密码错误");
                        handlerMessage("state", "unlock");
                        break;
                    case 2:
                        handlerMessage("message", "该账号不存在");
                        handlerMessage("state", "unlock");
                        break;
                    default:
                        handlerMessage("message", "账号异常");
                        handlerMessage("state", "unlock");
                        break;
                }
                gdis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            String state = data.getString("state");
            // A "state" value is handled before a "message" value, and unknown states are ignored.
            if (state != null) {
                if (state.equals("lock")) {
                    if (pd == null) {
                        pd = ProgressDialog.show(mContext, "", "请稍后…");
                    } else {
                        pd.show();
                    }
                } else if (state.equals("unlock")) {
                    if (pd != null) {
                        pd.dismiss();
                    }
                } else if (state.equals("login")) {
                    // "login" dismisses the spinner and builds a fresh dialog, but only if a
                    // spinner was ever created.
                    if (pd != null) {
                        pd.dismiss();
                        onCreateView();
                    }
                } else if (state.equals("exit")) {
                    loadingDialog.dismiss();
                    loginDialog.show();
                }
            }
            String message = data.getString("message");
            if (message != null) {
                Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
            }
        }
    }
}
