/*
 * Keeps a footprint trail between the player's role and a tracked Npc. While the Npc is on screen,
 * paint re-runs the search whenever the Npc or the role has moved. After more than 500 ms it
 * starts a new RoadSignLeg on the current path, but only when no trail exists or the role has
 * strayed from the oldest leg of the newest trail. The search runs from the Npc to the role, in
 * grid coordinates relative to the map's visible origin.
 */
package ixrifen.road;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import map.Map;
import map.MapManage;

import npc.Npc;

public class AStarRoad  
{

    public AStarRoad(Map map)
    {
        map_2 = map;
        vec =new Vector();
    }


    public void setAim(int x, int y)
    {
        aimRow = (short)x;
        aimCol = (short )y;
    }


    public void setPathNull()
    {
        
    }
    
    private int startrow;
    private int startcol;
    private int path[][];

    
    public void setNpc(Npc n)
    {
        npc = n;
    }
    
    public Npc getNpc()
    {
        return npc;
    }
    
    /**
     * Rows are offset by getsy and columns by getsx to fit the grid from astartarray. The start is
     * the aim cell and the exit is the role, so path[0] is the Npc's cell. Returns early, keeping
     * the previous path, when no grid is available or the aim lies beyond the far edges.
     */
    public synchronized void aStar()
    {
        AStar3 a = new AStar3();
        byte[][] mapArray = map_2.astartarray();
        if(mapArray==null)
            return;
        a.setMap(mapArray);
        int setX = (int)aimRow-map_2.getsy();
        int setY = (int)aimCol-map_2.getsx();
        if(!a.setMapVale(setX, setY, 0))
            return;
        path =null;
        // Picks the scan order that breaks ties: top-down when the role is below the aim,
        // otherwise bottom-up.
        if(MapManage.role.row>aimRow)
            a.negative(false);
        else 
            a.negative(true);
        a.searchPath(setY, setX, MapManage.role.col-map_2.getsx(), MapManage.role.row-map_2.getsy());
        path = a.getPath();
        startrow = MapManage.role.row ;
        startcol = MapManage.role.col ;
    }
    
    private short aimRow;
    private short aimCol;
    private Npc npc;
    
    
    private Vector vec;
    
    private long current;
    public void paint(Graphics g)
    {
       if(npc !=null)
       {
           if(npc.row >= map_2.getsy()&&npc.col >= map_2.getsx()&&npc.row<map_2.getsy()+map_2.screenRow && npc.col<map_2.getsx()+map_2.screenCol)
           {
               if(npc.row!= aimRow||npc.col!= aimCol 
                       ||MapManage.role.row !=startrow||MapManage.role.col!=startcol)
               {
                   aimRow =(short) npc.row;
                   aimCol = (short)npc.col;
                   aStar();
               }
           }
           else
           {
               for(int i=vec.size()-1;i>=0;--i)
               {
                   RoadSignLeg roadsign = (RoadSignLeg)vec.elementAt(i);
                       roadsign.setPath(null);                       
                       roadsign.clean();
               }  
               // Resetting the recorded start forces a fresh search once the Npc is back on
               // screen.
               startrow = -1;
               startcol = -1;
           }
           if(System.currentTimeMillis()-current>500)
           {
               if(vec.isEmpty())
               {
                   vec.addElement(new RoadSignLeg(map_2,path));
                   current =System.currentTimeMillis();
               }
               else
               {
                   RoadSignLeg roadsign = (RoadSignLeg) vec.lastElement();
                   if(roadsign.UpLeg())
                   {
                       vec.addElement(new RoadSignLeg(map_2,path));
                       current = System.currentTimeMillis();
                   }
               }
           }
           // A trail is dropped once its last leg has finished.
           for(int i=vec.size()-1;i>=0;--i)
           {
               RoadSignLeg roadsign = (RoadSignLeg)vec.elementAt(i);   
               roadsign.paint(g);
               if(roadsign.isempty())
                   vec.removeElement(roadsign);
           }
       }
       else 
       {
           if(!vec.isEmpty())
               vec.removeAllElements();
       }
    }

    
    private Map map_2;
}
