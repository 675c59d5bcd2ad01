/*
 * Builds and drives the in-game chat panel. A lazily created singleton inflates the chat layout
 * into the game activity and wires up a message list, an input box, send and close buttons, and a
 * row of channel tabs. Call init before getInstance, then create to show the panel. Closing
 * removes the panel, and a later create can build it again. Sent text is appended locally as
 * type-32 entries under the player's role name.
 */
package newdialog;

import HD.data.prop.Prop;
import HD.tool.SendStream;

import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Vector;

import map.MapManage;

import telderen.game.main.R;

import ysj.main.GameActivity;

public class NewDialog implements View.OnClickListener, AbsListView.OnScrollListener {


    private static NewDialog instance = null;
    private View view;
    private Button[] titles;
    /**
     * Tab button ids in display order. Index 0 is the tab highlighted on each create.
     */
    private final int[] TITLE_SOURSE = new int[]{
            R.id.btn_comprehensive,
            R.id.btn_world,
            R.id.btn_guild,
            R.id.btn_team,
            R.id.btn_private,
            R.id.btn_system
    };

    private Button typeSelected;
    private boolean b_listview_isBottom = true;

    private ListView chatList;

    private ChatAdapter adapter;

    private EditText et;

    public static void init() {
        if (instance == null) {
            instance = new NewDialog();
        }
    }

    public static NewDialog getInstance() {
        return instance;
    }


    private String privateName;

    public void create() {
        // Returns early when init has not run or a panel is already showing, so repeated calls
        // never add a second copy. onClick nulls view on close, which lets a later call rebuild
        // the panel.
        if (instance == null || view != null) {
            return;
        }
        view = LayoutInflater.from(GameActivity.activity).inflate(R.layout.chatdialog, null);
        Button closeChat = (Button) view.findViewById(R.id.chat_dialog_close_btn);
        Button btn_send = (Button) view.findViewById(R.id.chat_dialog_send_btn);
        et = (EditText) view.findViewById(R.id.chat_dialog_edit);
        view.setBackgroundColor(Color.TRANSPARENT);
        GameActivity.addView(view);
        chatList = (ListView) view.findViewById(R.id.listView);
        // Each create makes a new adapter, so messages from an earlier showing are not carried
        // over.
        adapter = new ChatAdapter(GameActivity.activity);
        chatList.setAdapter(adapter);
        chatList.setOnScrollListener(this);
        closeChat.setOnClickListener(this);
        btn_send.setOnClickListener(this);

        titles = new Button[TITLE_SOURSE.length];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = (Button) view.findViewById(TITLE_SOURSE[i]);
            titles[i].setOnClickListener(this);
        }
        typeSelected = titles[0];
        typeSelected.setBackgroundResource(R.color.colorBlue);
    }

    /**
     * Only the first name is kept: once privateName is set, later calls return without changing
     * the label. The label goes in at index 0, so it is the first child of the bottom layout.
     */
    private void addPrivateChat(String p_name) {
        if (privateName != null) {
            return;
        }
        privateName = p_name;
        LinearLayout privateLayout = (LinearLayout) view.findViewById(R.id.chat_bottom_layout);
        TextView privateTextView = new TextView(GameActivity.activity);
        privateTextView.setText("To:" + privateName);
        privateTextView.setTextColor(0xFFDA70D6);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.setMargins(8, 0, 0, 0);

        privateTextView.setLayoutParams(lp);
        privateTextView.setShadowLayer(1, 2, 2, Color.BLACK);
        privateLayout.addView(privateTextView, 0);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.chat_dialog_close_btn) {
            GameActivity.removeView(view);
            view = null;
            return;
        } else if (v.getId() == R.id.chat_dialog_send_btn) {
            String context = et.getText().toString();
            // Empty input is not added, but the box is cleared either way.
            if (context != null && !context.equals("")) {
                // The list is refreshed right after the add, because ChatAdapter.add does not
                // notify it.
                adapter.add(new ChatBlock(32, MapManage.role.getName(), context));
                adapter.notifyDataSetChanged();

            }
            et.setText("");
            return;
        }

        // Any other click is treated as a tab. Every tab's background is cleared, and only the tab
        // whose id matches the clicked view gets the blue color and becomes typeSelected.
        for (int i = 0; i < TITLE_SOURSE.length; i++) {
            Button b = (Button) view.findViewById(TITLE_SOURSE[i]);
            b.setBackground(null);
            if (v.getId() == TITLE_SOURSE[i]) {
                b.setBackgroundResource(R.color.colorBlue);
                typeSelected = b;

            }
        }


    }

    @Override
    public void onScrollStateChanged(AbsListView v, int state) {
        switch (state) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

                Log.i("telderen", "SCROLL_STATE_FLING");
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

                isListViewReachBottomEdge(v);
                Log.i("telderen", "SCROLL_STATE_IDLE");
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

                Log.i("telderen", "SCROLL_STATE_TOUCH_SCROLL");
                break;
        }


    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Reports whether the list is scrolled to its end. The last visible position must equal count
     * minus one, and that row's bottom must not extend past the list's height. The child index is
     * relative to the first visible row; for example, with 10 items, first visible 5 and last
     * visible 9, child 4 is measured.
     */
    public boolean isListViewReachBottomEdge(AbsListView v) {
        boolean result = false;

        if (v.getLastVisiblePosition() == (v.getCount() - 1)) {
            final View bottomChildView = v.getChildAt(v.getLastVisiblePosition() - v.getFirstVisiblePosition());
            result = (v.getHeight() >= bottomChildView.getBottom());
        }
        return result;
    }

    private void sendChat() {
    	SendStream ss = new SendStream();
        ss.getGdos();
    }
    public void addChat(int type, String name, String context, Vector<Prop> v_props){
    }
}
