/*
 * Plays one pass of footprints along a path from AStar3. The path is converted once into world
 * pixel centres with reversed directions. Legs are then spawned one at a time, each after the
 * previous one finishes its three frames. paint drives the whole cycle, and isempty tells the
 * owner when the pass is over. clean together with setPath(null) stops it.
 */
package ixrifen.road;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import map.Map;
import map.MapManage;

public class RoadSignLeg {

    public RoadSignLeg(Map map){
        this.map_2 = map;
       
    }  
   
    public RoadSignLeg(Map map, int[][] path)
    {
        this.map_2 = map;
        this.path = path;
    }
    
    public byte getpathindex()
    {
        return pathindex;
    }
    
    /**
     * Fills vec2 only while it is empty. Path cells are grid offsets, so adding getsx and getsy
     * gives the absolute column and row, and *48+24 gives the pixel centre of a 48-pixel tile.
     * Example: offset column 2 with getsx 10 gives column 12 and x 600.
     */
    public void tempv()
    {
        if(path!=null&&vec2.isEmpty())
        {
            int lengthpath = path.length;
            for(int i=0;i<lengthpath;i++)
            {
                int x=path[i][0]+map_2.getsx();
                int y=path[i][1]+map_2.getsy();
                vec2.addElement(new Data(transdir(path[i][2]),x*48+24,y*48+24,y,x));
            }
        }
    }

    public void paint(Graphics g)
    {
        tempv();
        Enumeration roads = vec.elements();
        while(roads.hasMoreElements())
        {
            RoadLeg leg = (RoadLeg) roads.nextElement();
            // Legs keep world pixels; subtracting the scroll in tiles and adding the map offset
            // puts them on screen.
            leg.position(leg.px-map_2.getsx()*48+map_2.offsetx, leg.py-map_2.getsy()*48+map_2.offsety, 20);
            leg.paint(g);
            leg.run();
        }
        if(path!=null)
        {
            if(vec.isEmpty())
            {
                // Starts next to the last cell and walks down to index 1, so neither end of the
                // path gets a footprint. Because transdir reverses each step, the prints point
                // from the role's side toward the Npc.
                pathindex = (byte)(vec2.size()-2);
                if(pathindex>0)
                { 
                    Data dt = (Data) vec2.elementAt(pathindex);
                    RoadLeg leg =new RoadLeg(dt.getdir(),dt.getx(),dt.gety(),3,dt.getRow(),dt.getCol());
                    vec.addElement(leg);
                    pathindex--;
                }
                
            }
            else 
            {
                RoadLeg leg = (RoadLeg) vec.lastElement();
                // Frame 3 means the newest leg has finished. The next leg is added in the same
                // call, before the removal loop drops the finished one.
                if(leg.getFrame()==3)
                {
                    if(pathindex>0)
                    {
                        Data dt = (Data) vec2.elementAt(pathindex);
                        RoadLeg leg1 =new RoadLeg(dt.getdir(),dt.getx(),dt.gety(),3,dt.getRow(),dt.getCol());
                        vec.addElement(leg1);
                        pathindex--;
                    }
                }
            }
        }
        Enumeration legs =   vec.elements();
        while(legs.hasMoreElements())
        {
            RoadLeg leg= (RoadLeg)legs.nextElement();
            if(leg.isend())
            {
               leg.clear();
               vec.removeElement(leg);
            }
        }
    }
    
    public void setPath(int path[][])
    {
        this.path = path;
    }
    
    public void clean()
    {
        if(vec2!=null)
        vec2.removeAllElements();
        if(vec !=null)
        {
            for(int i=vec.size()-1;i>=0;--i)
            {
                RoadLeg leg = (RoadLeg)vec.elementAt(i);
                leg.clear();
                vec.removeElement(leg);
            }
        }
        pathindex =0;
    }
    
    public boolean isempty()
    {
          if(vec.isEmpty())        
              return true;
          else 
              return false;
    }
    
    private class Data
    {
        public Data(int dir,int mx, int my, int row,int col)
        {
           this.mx = mx;
            this.my = my;
            this.dir = (byte)dir;
            datarow = (short)row;
            datacol = (short )col;
        }
        public int getx(){return mx;}
        public int gety(){return my;}
        public byte getdir(){return dir;}
        public short getRow(){return datarow;}
        public short getCol(){return datacol;}
        private int mx;
        private int my;
        private byte dir;
        private short  datarow;
        private short datacol;
    }
    
    public void run()
    {
    }
    
    /**
     * The first element is the oldest leg still shown. Returns false when no legs are shown.
     */
    public boolean UpLeg()
    {
        //计算角色与第一个脚印的行列距离之和，大于2时重新生成
        if(vec==null||vec.isEmpty())
            return false;
        RoadLeg leg = (RoadLeg)vec.firstElement();
        if(Math.abs(MapManage.role.row-leg.getrow())+Math.abs(MapManage.role.col-leg.getcol())>2)
            return true;
        else 
            return false;
    }
    
    /**
     * Swaps up with down and left with right. 0 and unknown codes give 1.
     */
    private int transdir(int dir)
    {
        switch (dir)
        {
        case 1: // '\001'
            return 4;

        case 2: // '\002'
            return 3;

        case 3: // '\003'
            return 2;

        case 4: // '\004'
            return 1;
        }
        return 1;
    }
    
    private Vector vec2 = new Vector();
    private Vector vec = new Vector();
    private Map map_2;
    private int [][] path;
    private byte count;
    private byte pathindex;
    private boolean isend;

 
}
