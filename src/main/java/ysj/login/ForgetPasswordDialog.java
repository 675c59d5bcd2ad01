/*
 * Resets a forgotten password. The dialog collects name, ID number, account and new password and
 * checks that none is empty. It then opens a fresh server connection and, from the connect
 * callback, sends the four fields behind a leading byte 3. A reply is acted on only when its first
 * byte is also 3: status 0 closes the dialog and reopens loginDialog, and 1 or 2 report a mismatch
 * or an unknown account. As in ChangePasswordDialog, all UI work goes through handlerMessage and
 * MyHandler, one key per message.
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

public class ForgetPasswordDialog implements View.OnClickListener {
    private EditText etName;
    private EditText etIDcard;
    private EditText etAccount;
    private EditText etPassword;
    private Button btnConfirm;
    private Button btnReturn;

    private View view;
    private Activity mContext;
    private LoginDialog loginDialog;
    private LayoutInflater layoutInflater;
    private Dialog loadingDialog;
    /**
     * It is created with the no-argument Handler constructor, so it is bound to the Looper of the
     * thread running this class's constructor. Build the class on the UI thread.
     */
    private Handler handler;
    private ProgressDialog pd;

    public ForgetPasswordDialog(Activity mContext, LoginDialog loginDialog) {
        this.mContext = mContext;
        this.loginDialog = loginDialog;
        layoutInflater = LayoutInflater.from(mContext);
        handler = new MyHandler();
        onCreateView();
    }

    public void handlerMessage(String key, String location) {
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString(key, location);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    public void onCreateView() {
        // Each call inflates a new view and a non-cancelable Dialog; in the shown code it is
        // dismissed only by Return or the "exit" state.
        view = layoutInflater.inflate(R.layout.forgetpassword, null);
        etName = (EditText) view.findViewById(R.id.forgetpassword_et_name);
        etIDcard = (EditText) view.findViewById(R.id.forgetpassword_et_idcard);
        etAccount = (EditText) view.findViewById(R.id.forgetpassword_et_account);
        etPassword = (EditText) view.findViewById(R.id.forgetpassword_et_password);
        btnConfirm = (Button) view.findViewById(R.id.forgetpassword_btn_confirm);
        btnConfirm.setOnClickListener(this);
        btnReturn = (Button) view.findViewById(R.id.forgetpassword_btn_return);
        btnReturn.setOnClickListener(this);
        loadingDialog = new Dialog(mContext, R.style.mydialog);
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(view);
        loadingDialog.show();
    }

    @Override
    public void onClick(View v) {

        if (v == btnConfirm) {

            changepassword();

        } else if (v == btnReturn) {

            loadingDialog.dismiss();
            loginDialog.show();
        }
    }

    private void changepassword() {
        String name = etName.getText().toString().trim();
        String idcard = etIDcard.getText().toString().trim();
        String account = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString().trim();

        // Only the first empty field, checked in the order name, ID, account, password, produces a
        // toast. The request is sent only when all four are filled.
        if (name == null || name.equals("")) {
            handlerMessage("message", "姓名不能为空");
        } else if (idcard == null || idcard.equals("")) {
            handlerMessage("message", "证件不能为空");
        } else if (account == null || account.equals("")) {
            handlerMessage("message", "账号不能为空");
        } else if (password == null || password.equals("")) {
            handlerMessage("message", "密码不能为空");
        } else {
            connect(account, name, idcard, password);
        }

    }

    private void connect(String account, final String name, final String idcard,
                         final String password) {

        // The spinner goes up before reconnecting; the reply or a send error dismisses it.
        handlerMessage("state", "lock");

        // Closes and clears the current connection. The lines below use GameManage.net without a
        // check, so they rely on new LinkInfo() having set it.
        if (GameManage.net != null) {
            GameManage.net.close();
            GameManage.net.clear();
        }

        new LinkInfo();

        GameManage.net.addReply(new ORDER_SERVER_CONNECTED(new EventConnect() {

            @Override
            public void action() {
                try {
                    // This is registered before sending so the answer has a handler. Its key 214
                    // equals the byte 0xD6 passed to send.
                    GameManage.net.addReply(new ForgetPasswordReply());
                    SendStream ss = new SendStream();
                    GameDataOutputStream gdos = ss.getGdos();
                    // The leading byte 3 is checked again in the reply. The fields follow in the
                    // order account, name, ID, password, and must be read back in that order.
                    gdos.writeByte(3);
                    gdos.writeUTF(account);
                    gdos.writeUTF(name);
                    gdos.writeUTF(idcard);
                    gdos.writeUTF(password);

                    ss.send((byte) 0xD6);

                } catch (Exception e) {
                    // On a send error only the spinner is removed; no toast is shown.
                    e.printStackTrace();
                    handlerMessage("state", "unlock");
                }
            }
        }));

        GameManage.net.connection(Begin.ip, Begin.port);

    }

    private class ForgetPasswordReply implements NetReply {

        @Override
        public String getKey() {
            return String.valueOf(214);
        }

        @Override
        public void readData(ByteArrayInputStream is) {
            try {
                // Unlock is posted before parsing, so the spinner goes away even if reading fails.
                // Replies whose first byte is not 3, or whose status is outside 0 to 2, show
                // nothing.
                handlerMessage("state", "unlock");
                GameDataInputStream gdis = new GameDataInputStream(is);
                byte order = gdis.readByte();
                if (order == 3) {
                    byte state = gdis.readByte();

                    switch (state) {

                        // Success posts a toast and then "exit", which closes this dialog and
                        // shows loginDialog. Failures leave the form open for correction.
                        case 0:
                            handlerMessage("message", "密码重置成功");
                            handlerMessage("state", "exit");
                            break;
                        case 1:
                            handlerMessage("message", "信息不匹配");
                            handlerMessage("state", "unlock");
                            break;
                        case 2:
                            handlerMessage("message", "账号不存在");
                            handlerMessage("state", "unlock");
                            break;
                    }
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
            // State is handled before message. "lock" creates the spinner once and reshows it
            // later; "unlock" hides it if it exists.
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
                    // "login" rebuilds the dialog only when a spinner exists, dismissing the
                    // spinner first.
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
