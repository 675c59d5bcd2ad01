/*
 * Each run() call moves the CamObject's centre one step, snapping each axis once it is within
 * speed of the end. The perform stays on vecRun until both axes match.
 */
package battle.superaction.cableperform;

import battle.CamObject;
import battle.RunConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

import mathPack.Triangle;

/**
 * Pans the camera's stand-in point straight toward (xEnd, yEnd) by up to speed per tick. On
 * arrival it runs cableEnd and removes itself.
 */
public class CablePerform17 implements RunConnect {

    private Vector vecRun;                  //容器
    private CableEnd cableEnd;
    private CamObject camObject;            //摄像机中心点
    private int xEnd, yEnd;                 //终点坐标
    private int speed;                      //速度

    public CablePerform17(Vector vecRun, CableEnd cableEnd, CamObject camObject, int xEnd, int yEnd, int speed) {
        this.vecRun = vecRun;
        this.cableEnd = cableEnd;
        this.camObject = camObject;
        this.xEnd = xEnd;
        this.yEnd = yEnd;
        this.speed = speed;
    }

    public void run() {
        // The angle is taken once, from the positions before this tick's move, and is used for
        // both axes.
        int angle = Triangle.angle(xEnd, yEnd, camObject.centerX, camObject.centerY);

        // Snapping to the end once the gap is within speed lets the exact equality check below be
        // met. For example, with speed 4, centerX 100 and xEnd 103, the gap of 3 is not above 4,
        // so centerX becomes 103.
        if (Math.abs(xEnd - camObject.centerX) > speed) {
            camObject.centerX -= Triangle.cos(angle, speed);
        } else {
            camObject.centerX = xEnd;
        }

        if (Math.abs(yEnd - camObject.centerY) > speed) {
            camObject.centerY -= Triangle.sin(angle, speed);
        } else {
            camObject.centerY = yEnd;
        }

        if (camObject.centerX == xEnd && camObject.centerY == yEnd) {
            if (cableEnd != null) cableEnd.end();
            vecRun.removeElement(this);
        }
    }
}
