/*
 * Searches for a four-way route across a byte grid in which 0 marks a walkable cell, and keeps all
 * search state in per-cell tables. setMap must come first to size those tables. searchPath then
 * resets every cell, opens the start and runs aStar, and getPath returns the route or null. Each
 * openList cell holds five ints: an open flag, the steps so far, an estimate, their sum, and the
 * direction from which its parent reached it. The route is rebuilt by following those directions
 * back from the exit.
 */
package ixrifen.road;

import java.lang.reflect.Array;
import java.util.Vector;

public class AStar3
{

    /**
     * Sets the slot indices and direction codes. The codes must agree with the cases in position
     * and with RoadSignLeg.transdir, and EXPENSE also serves as the step cost from getMapExpense.
     */
    public AStar3()
    {
        EXIST = 1;
        ISEXIST = 0;
        EXPENSE = 1;
        DISTANCE = 2;
        COST = 3;
        FATHER_DIR = 4;
        DIR_NULL = 0;
        DIR_DOWN = 1;
        DIR_UP = 4;
        DIR_LEFT = 2;
        DIR_RIGHT = 3;
    }
    private class Position
    {

        int x;
        int y;
        byte dir;

        public Position(int x, int y, int dir)
        {
            this.x = x;
            this.y = y;
            this.dir = (byte) dir;
        }
    }
    /**
     * When true, the best-cell scan starts at the bottom-right corner, so among equal sums the
     * last cell in row order wins.
     */
    private boolean negative;
    public void negative(boolean n)
    {
        negative = n;
    }
    
    private final byte EXIST;
    private final byte ISEXIST;
    private int openList[][][];
    private final byte EXPENSE;
    private final byte DISTANCE;
    private final byte COST;
    private final byte FATHER_DIR;
    private byte map[][];
    private boolean closeList[][];
    private int map_width;
    private int map_height;
    private int openListLength;
    private final byte DIR_NULL;
    private final byte DIR_DOWN;
    private final byte DIR_UP;
    private final byte DIR_LEFT;
    private final byte DIR_RIGHT;
    private int path[][];
    private static final byte NOT_EXIST = 0;

    /**
     * Width is read from row 0, so the grid must have at least one row and is treated as
     * rectangular. Any earlier path is dropped.
     */
    public void setMap(byte map[][])
    {
        this.map = map;
        map_width = map[0].length;
        map_height = map.length;
        int a[] = { map_height, map_width };
        closeList = (boolean[][]) Array.newInstance(Boolean.TYPE, a);
        int b[] = { map_height, map_width, 5 };
        openList = (int[][][]) Array.newInstance(Integer.TYPE, b);
        openListLength = 0;
        path = null;
    }

    private boolean isMapCanMove(int x, int y)
    {
        if (map[y][x] == 0)
            return true;
        else
            return false;
    }

    private int getDistance(int x, int y, int exitX, int exitY)
    {
        return Math.abs(x - exitX) + Math.abs(y - exitY);
    }

    private int getCost(int x, int y)
    {
        return openList[y][x][3];
    }

    /**
     * Coordinates are column then row. initOpenList must run first because it also clears the
     * closed marks left by the previous search.
     */
    public void searchPath(int startX, int startY, int exitX, int exitY)
    {
        path = null;
        initOpenList(exitX, exitY);
        addOpenList(startX, startY);
        aStar(startX, startY, exitX, exitY);
    }

    public int[][] getPath()
    {
        return path;
    }

    /**
     * Follows parent links by recursion, one call per path cell. A slot-4 code names the side on
     * which the cell lies from its parent: DIR_UP (4) means the parent is at y+1. The start keeps
     * DIR_NULL and ends the walk. Each parent is stored with the code of its step toward the exit.
     */
    private void position(Vector foot, int x, int y)
    {
        Position p;
        switch (openList[y][x][4])
        {
        case 1: // '\001'
            p = new Position(x, y - 1, DIR_DOWN);
            break;

        case 4: // '\004'
            p = new Position(x, y + 1, DIR_UP);
            break;

        case 2: // '\002'
            p = new Position(x + 1, y, DIR_LEFT);
            break;

        case 3: // '\003'
            p = new Position(x - 1, y, DIR_RIGHT);
            break;

        case 0: // '\0'
            p = null;
            break;

        default:
            p = null;
            break;
        }
        if (p != null)
        {
            foot.addElement(p);
            position(foot, p.x, p.y);
        }
    }

    /**
     * Closes the current cell, opens its neighbours, then moves to the open cell with the lowest
     * slot-3 total. It stops at the exit or when nothing is left open; an unreachable exit leaves
     * path null.
     */
    private void aStar(int x, int y, int exitX, int exitY)
    {
        int mixCost = 0x7fffffff;
        // When start equals exit, the loop never runs and the route is that single cell.
        while ((x != exitX || y != exitY) && openListLength != 0) 
        {
            // The current cell leaves the open set before the scan, so it cannot be chosen again.
            removeOpenList(x, y);
            addCloseList(x, y);
            addNewOpenList(x, y, x, y - 1, DIR_UP);
            addNewOpenList(x, y, x, y + 1, DIR_DOWN);
            addNewOpenList(x, y, x - 1, y, DIR_LEFT);
            addNewOpenList(x, y, x + 1, y, DIR_RIGHT);
            // If nothing is open, the scan leaves x and y on the closed cell. The loop then ends
            // on openListLength 0 with path still null.
            mixCost = 0x7fffffff;
            
            if(negative)
            {
                for(int i=map_height-1;i>=0;--i)
                {
                    for(int j=map_width-1;j>=0;--j)
                    {
                        if (isOpenListExist(j, i) && mixCost > getCost(j, i))
                        {
                            mixCost = getCost(j, i);
                            x = j;
                            y = i;
                        }
                    }
                }
            }
            else
            {
                for(int i=0;i<map_height;++i)//check from up to down, left to right.
                {
                    for(int j=0;j<map_width;++j)
                    {
                        if (isOpenListExist(j, i) && mixCost > getCost(j, i))
                        {
                            mixCost = getCost(j, i);
                            x = j;
                            y = i;
                        }
                    }
                }
            }
        }
        // foot runs from exit to start and is reversed, so row 0 is the start. Example: start
        // (0,0) to exit (0,2) straight down gives step [[0,0,1],[0,1,1],[0,2,0]]. Each row holds
        // x, y and the code of the move out of that cell, with 0 at the exit.
        if (x == exitX && y == exitY)
        {
            int step[][] = null;
            Vector foot = new Vector();
            foot.addElement(new Position(exitX, exitY, 0));
            position(foot, exitX, exitY);
            int a[] = { foot.size(), 3 };
            step = (int[][]) Array.newInstance(Integer.TYPE, a);
            int lengthStep = step.length;
            for (int i = 0; i < lengthStep; i++)
            {
                Position p = (Position) foot.elementAt(lengthStep - i - 1);
                step[i][0] = p.x;
                step[i][1] = p.y;
                step[i][2] = p.dir;
            }

            path = step;
            step = null;
        }
    }

    /**
     * A cell that is already open is re-parented only when going through (x,y) takes strictly
     * fewer steps than its current count.
     */
    private void addNewOpenList(int x, int y, int newX, int newY, byte dir)
    {
        if (isCanPass(newX, newY))
        {
            if (!isOpenListExist(newX, newY))
            {
                addOpenList(newX, newY);
                setFatherDir(newX, newY, dir);
                setCost(newX, newY, x, y);
            } else
            if (openList[y][x][1] + getMapExpense() < openList[newY][newX][1])
            {
                setFatherDir(newX, newY, dir);
                setCost(newX, newY, x, y);
            }
        }
    }

    /**
     * Slot 2 becomes the Manhattan distance to the parent, which is 1 for any of the four
     * neighbours. Example: a parent with 3 steps gives steps 4, slot 2 of 1 and total 5.
     */
    private void setCost(int x, int y, int parentX, int parentY)
    {
        openList[y][x][1] = openList[parentY][parentX][1] + getMapExpense();
        openList[y][x][2] = getDistance(x, y, parentX, parentY);
        openList[y][x][3] = openList[y][x][1] + openList[y][x][2];
    }

    private void setFatherDir(int x, int y, byte dir)
    {
        openList[y][x][4] = dir;
    }

    private boolean isCanPass(int x, int y)
    {
        if (x >= 0 && x < map_width && y >= 0 && y < map_height)
        {
            if (!isMapCanMove(x, y))
                return false;
            if (isInCloseList(x, y))
                return false;
        } else
        {
            return false;
        }
        return true;
    }

    private void removeOpenList(int x, int y)
    {
        if (isOpenListExist(x, y))
        {
            setOpenListExist(x, y, (byte) 0);
            openListLength--;
        }
    }

    private void removeCloseList(int x, int y)
    {
        if (closeList[y][x])
            closeList[y][x] = false;
    }

    private boolean isInCloseList(int x, int y)
    {
        if (closeList[y][x])
            return true;
        else
            return false;
    }

    private void addCloseList(int x, int y)
    {
        if (!closeList[y][x])
            closeList[y][x] = true;
    }

    private void addOpenList(int x, int y)
    {
        if (!isOpenListExist(x, y))
        {
            setOpenListExist(x, y, EXIST);
            openListLength++;
        }
    }

    private void setOpenListExist(int x, int y, byte value)
    {
        openList[y][x][0] = value;
    }

    private boolean isOpenListExist(int x, int y)
    {
        return openList[y][x][0] == EXIST;
    }

    /**
     * Every cell starts unclosed and not open, with 1 step, its distance to the exit and their
     * sum. The start therefore counts from 1 rather than 0, which shifts all totals equally.
     */
    private void initOpenList(int exitX, int exitY)
    {
        openListLength = 0;
        for (int j = 0; j < map_height; j++)
        {
            for (int k = 0; k < map_width; k++)
            {
                removeCloseList(k, j);
                openList[j][k][0] = ISEXIST;
                openList[j][k][1] = getMapExpense();
                openList[j][k][2] = getDistance(k, j, exitX, exitY);
                openList[j][k][3] = openList[j][k][1] + openList[j][k][2];
                openList[j][k][4] = DIR_NULL;
            }

        }

    }

    /**
     * Returns false when x reaches the row count or y reaches the column count. The grid itself is
     * left unchanged.
     */
    public boolean setMapVale(int x, int y, int i)
    {
        if (x >= map.length || y >= map[0].length)
            return false;
        else
            return true;
    }

    private int getMapExpense()
    {
        return EXPENSE;
    }
}
