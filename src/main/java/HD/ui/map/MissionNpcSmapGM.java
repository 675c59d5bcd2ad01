/*
 * Keeps mission NPC markers in a Hashtable keyed by the decimal string of each int key.
 */
package HD.ui.map;

import java.util.Hashtable;

public class MissionNpcSmapGM {

    private Hashtable ht = new Hashtable();

    public MissionNpcSmapGM() {

    }
    public void addData(int key,int row,int col,int type){
        ht.put(String.valueOf(key),new MissionNpcSmap(key,row,col,type));
    }
    public Hashtable getht(){
        return ht;
    }
    /**
     * Changes only the type of an existing entry and keeps its row and column, or adds a new entry
     * if the key is absent; addData, by contrast, replaces any entry with the same key.
     */
    public void updata(int key,int row,int col,int type){
        if(ht.containsKey(String.valueOf(key))){
            ((MissionNpcSmap)ht.get(String.valueOf(key))).setType(type);
        }else{
            addData(key,row,col,type);
        }
    }
    public void remove(int key){
        if(ht.containsKey(String.valueOf(key))){
            ht.remove(String.valueOf(key));
        }
    }
}
