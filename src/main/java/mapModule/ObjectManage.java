/*
 * Keeps the objects to draw this frame in a list sorted by z, plus a table that finds them by cell
 * key. Map.paint builds or reuses an object for each visible object cell and adds it, which marks
 * it active. paint then runs and draws each active object in z order and clears its flag. An
 * object not added again before the next paint is dropped from the list and the table. maxLengthx
 * and maxLengthy record the largest object size seen and are read by Map.paint.
 */
package mapModule;

import engineModule.GameCanvas;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ObjectManage {

    private Vector activeList;//( 激活列表,数据可能影响绘制序列)

    private Hashtable indexTable;//(对象存储区)

    private ObjectCreate oCreate;//创建对象

    int maxLengthx;

    int maxLengthy;

    public ObjectManage(ObjectCreate oCreate) {

        activeList = new Vector();

        indexTable = new Hashtable();

        this.oCreate = oCreate;

    }

    public void paint(Graphics g) {

        int size = activeList.size();

        // The loop walks a copy, so removing entries from activeList does not shift the objects
        // still to be visited.
        ObjectParent [] activeObject = new ObjectParent[size];

        activeList.copyInto(activeObject);

        for (int i = 0; i < size; i++) {

            if(activeObject[i].active){

                // An object is drawn when x is on or right of the left edge and y is not below the
                // screen, or when its width reaches past a negative x and its top edge is not
                // below the screen.
                if(activeObject[i].x >=0 && activeObject[i].y <= GameCanvas.height
                || (activeObject[i].getWidth() >= -activeObject[i].x && activeObject[i].y-activeObject[i].getHeight()<=GameCanvas.height) ){

                    activeObject[i].run();

                    activeObject[i].paint(g, activeObject[i].x, activeObject[i].y);

                    // The flag is cleared after drawing, so the object must be added again before
                    // the next paint to stay listed.
                    activeObject[i].setActive(false);

                }else{

                    activeObject[i].setActive(false);

                }

            }else{

                // Still inactive means the object was not added since the last paint, so it leaves
                // the list and the key table.
                activeList.removeElement(activeObject[i]);

                if(activeObject[i].key != null) indexTable.remove(activeObject[i].key);

            }

        }

    }

    public final void addObject(ObjectParent conn) {

        conn.setActive(true);

        if (!activeList.contains(conn)){

            ObjectParent[] array = new ObjectParent[activeList.size()];
            activeList.copyInto(array);

            // Inserting by z keeps the list sorted, and an object with the same z as others goes
            // after them.
            activeList.insertElementAt(conn,getIndex(array,conn.z));
        }

        if(conn.key != null &&!indexTable.contains(conn.key)) indexTable.put(conn.key , conn);

    }

    /**
     * Removing first makes addObject insert the object again at the position for its current z.
     */
    public final void addActiveObject(ObjectParent conn){

            //删除,绘制序列有可能变动.
            activeList.removeElement(conn);

            //增加
            addObject(conn);

    }

    /**
     * The key joins the decimal digits of key, x and y with commas. Example: 5, 12, 3 gives "5,12,3".
     */
    ObjectParent getObjectConnect(int key,int x,int y){

            // The key joins the decimal digits of key, x and y with commas, so 5, 12 and 3 give
            // "5,12,3".
            String index = String.valueOf(key);

            index += "," + String.valueOf(x);

            index += "," + String.valueOf(y);

            if(indexTable.containsKey(index)) return  (ObjectParent)indexTable.get(index);

            // A new object enters the key table only once addObject is called with it.
            ObjectParent conn = oCreate.createObjectConnect(key);

            // The recorded sizes only ever grow; setDefaultLength is the one way to lower them.
            maxLengthx = (conn.getWidth()>maxLengthx)?conn.getWidth():maxLengthx;

            maxLengthy = (conn.getHeight()>maxLengthy)?conn.getHeight():maxLengthy;

            conn.key = index;

            return conn;

    }

    /**
     * Every listed object is tested with no early exit, and the result is true if any one reports
     * a collision.
     */
    public boolean getObjectCol( ObjectParent conn ){

            Enumeration et = activeList.elements();

            boolean flag = false;

            while(et.hasMoreElements()){

                ObjectParent oc = (ObjectParent)et.nextElement();

                if( oc.objectCol(conn) ){

                    flag = true;
                }

            }

        return flag;

    }

    private int getIndex( int [] array ,int key){

        int index = array.length>>1;//二分查找法

        if(key==array[index] && ((index +1) == array.length ||key<array[index+1])){

            return index;

        }

        int [] newArray = new int [index];

        if(key>array[index]){//二分

            System.arraycopy(array,index,newArray,0,index);

        }else{

            System.arraycopy(array,0,newArray,0,index);

        }

        return getIndex(newArray,key);
    }

    /**
     * Returns where an object with z equal to key goes: 0 for an empty list or a key below the
     * first z, the length for a key above the last, or else just after the last equal z. With z
     * values 0, 16, 16, 32 and key 16, the search steps to index 2 and then returns 3.
     */
    private int getIndex( ObjectParent [] array ,int key){//z值检索法

        if(array.length == 0 || key<array[0].z)return 0;

        int high = array.length - 1;

        if(key > array[high].z) return array.length;

        int low = 0;

        while(low<=high){

            int mid = (low+high)>>1;

            if(key == (array[mid].z)){

                mid = mid +1;

                if( mid >= array.length) return mid;

                if( array[mid].z > key) return  mid;

                if( array[mid].z == key){

                    int temp = (mid+high)>>1;

                    if(array[mid].z < array[temp].z){

                        high = temp;

                        low = mid;

                    }else{

                        if(array[mid] != array[temp]){

                            low = mid;

                        }else{

                            low = temp;

                        }

                    }

                }

            }else if(key > array[mid].z){

                low = mid +1;

            }else{

                high = mid-1;
            }

            if(key < array[low].z)return low;

            if(key > array[high].z){

                return  high+1;

            }

        }

        return 0;

    }

    /**
     * These values are the starting maximum sizes; getObjectConnect only raises them.
     */
    public void setDefaultLength( int x , int y){

        maxLengthx = x;

        maxLengthy = y;

    }

}
