/*
 * Holds one chat message: its numeric type code, a display label derived from that code, the
 * sender name, the body text, and the wall-clock time taken when the object is built. The
 * constructor sets these values once, and they are read back through getters.
 */
package newdialog;

import java.sql.Time;

public class ChatBlock {

    private int typeIndex;
    private int typeColor;
    private String type;
    private String name;
    private String context;
    private String time;
    private int textColor;

    public ChatBlock(int type,String name,String context){
        this.typeIndex = type;
        // The label is resolved once here. The public no-argument getType returns this stored
        // label, while the private overload does the mapping.
        this.type = getType(type);
        this.name = name;
        this.context = context;
        // java.sql.Time prints the current moment as hh:mm:ss, with no date part.
        this.time = new Time(System.currentTimeMillis()).toString();
    }

    public int getTypeIndex(){
        return typeIndex;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getContext(){
        return context;
    }

    public String getTime(){
        return this.time;
    }
    /**
     * Several codes share one label; for example, 1, 16 and 128 all map to the same text. Any code
     * without a case, such as 0, yields an empty string.
     */
    private String getType(int type){
        String ret = "";
        switch (type){
            case 1:
            case 16:
            case 128:
                ret = "附近";
                break;

            case 2:
                ret = "密语";
                break;

            case 4:
                ret = "队伍";
                break;

            case 8:
                ret = "公会";
                break;

            case 32:
                ret = "世界";
                break;

            case 64:
            case 1024:
                ret = "系统";
                break;

            case 256:
                ret = "号角";
                break;

            default:
                break;
        }
        return ret;
    }

    private String getTypeColor(int type){
        String ret = "";
        switch (type){
            case 1:
            case 16:
            case 128:
                ret = "附近";
                break;

            case 2:
                ret = "密语";
                break;

            case 4:
                ret = "队伍";
                break;

            case 8:
                ret = "公会";
                break;

            case 32:
                ret = "世界";
                break;

            case 64:
            case 1024:
                ret = "系统";
                break;

            case 256:
                ret = "号角";
                break;

            default:
                break;
        }
        return ret;
    }


}
