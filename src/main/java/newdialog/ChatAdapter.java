/*
 * Backs the chat ListView with an in-memory list of ChatBlock entries. Each entry is drawn as a
 * row whose channel label is tinted by the entry's numeric type. Callers append through add and
 * must then call notifyDataSetChanged themselves, because add does not notify the list.
 */
package newdialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import telderen.game.main.R;

public class ChatAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list only grows through add and nothing removes entries, so it keeps every message for
     * the adapter's lifetime.
     */
    private List<ChatBlock> objects;

    public ChatAdapter(Context context){
        this.context  = context;
        objects = new ArrayList<ChatBlock>();
    }

    public void add(ChatBlock chatBlock){
        objects.add(chatBlock);
    }

    @Override
    public int getCount() {
        return objects.size();
    }


    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The position doubles as the id, which holds because entries are only appended.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ChatBlock chatBlock = (ChatBlock)this.getItem(position);
        // A fresh row is inflated on every call and convertView is not reused, so each row starts
        // from the layout's defaults.
        View row = LayoutInflater.from(context).inflate(R.layout.chat_block,null);
        TextView v_type = (TextView)row.findViewById(R.id.chat_type);
        TextView v_name = (TextView)row.findViewById(R.id.role_name);
        TextView v_time = (TextView)row.findViewById(R.id.chat_send_time);
        TextView v_context = (TextView)row.findViewById(R.id.chat_context);
        v_type.setText(chatBlock.getType());
        v_type.setTextColor(getChatColorInt(chatBlock.getTypeIndex()));
        v_name.setText(chatBlock.getName());
        v_time.setText(chatBlock.getTime());
        // The message body is parsed as HTML, so tags in it become styled text rather than literal
        // characters.
        v_context.setText(Html.fromHtml(chatBlock.getContext()));

        return row;
    }

    /**
     * Maps a type code to an opaque ARGB text color. Codes without a case, such as 1 or 128, keep
     * the initial white.
     */
    private int getChatColorInt(int type){
        int result = Color.WHITE;
        switch (type){

            case 2:
                result = 0xFFDA70D6;
                break;

            case 4:
                result = 0xFF6A5ACD;
                break;

            case 8:
                result = 0xFF00FA9A;
                break;

            case 16:
                result = 0xFFED9121;
                break;

            case 32:
                result = 0xFFFF4444;
                break;

            case 64:
                result = 0xFFFFCC33;
                break;

            default:
        }
        return result;
    }




}
