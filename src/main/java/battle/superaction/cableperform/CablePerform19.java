package battle.superaction.cableperform;

import battle.CamObject;
import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

import mathPack.Triangle;

/**
 * Pans the camera's stand-in point toward the centre of a target that may itself move, by up to
 * speed per tick. Once it is on the target's centre it runs cableEnd and removes itself.
 */
public class CablePerform19 implements RunConnect {

    private Vector vecRun;                  //容器
    private CableEnd cableEnd;
    private CamObject camObject;            //摄像机中心点
    private ShowConnect camRole;            //被跟着看的目标
    private int speed;                      //速度

    public CablePerform19(Vector vecRun, CableEnd cableEnd, CamObject camObject, ShowConnect camRole, int speed) {
        this.vecRun = vecRun;
        this.cableEnd = cableEnd;
        this.camObject = camObject;
        this.camRole = camRole;
        this.speed = speed;
    }

    public void run() {
        int xEnd = camRole.getCenterX();
        int yEnd = camRole.getCenterY();
        int angle = Triangle.angle(xEnd, yEnd, camObject.centerX, camObject.centerY);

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
