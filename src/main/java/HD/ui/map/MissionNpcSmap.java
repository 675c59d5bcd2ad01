/*
 * Holds one mission NPC marker's key, row, column and type; row and column are fixed after
 * construction, while the type can change.
 */
package HD.ui.map;

public class MissionNpcSmap {
    private int key;
    private int row;
    private int col;
    private int type;

    public MissionNpcSmap(int key,int row, int col, int type) {
        this.key=key;
        this.row = row;
        this.col = col;
        this.type = type;
    }
    public int getkey(){
        return key;
    }
    public int getrow() {
        return row;
    }
    public int getcol(){
        return col;
    }
    public int gettype() {
        return type;
    }
    public void setType(int type){
        this.type=type;
    }
}
