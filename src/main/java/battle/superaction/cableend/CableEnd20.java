package battle.superaction.cableend;

import battle.BattleCam;
import battle.ShowConnect;

/**
 * Hands the camera to the object it should follow from now on.
 */
public class CableEnd20 implements CableEnd {

    private BattleCam battleCam;             //摄像机
    private ShowConnect showConnect;         //跟随对象

    public CableEnd20(BattleCam battleCam, ShowConnect showConnect) {
        this.battleCam = battleCam;
        this.showConnect = showConnect;
    }

    public void end() {
        battleCam.setConnect(showConnect);
    }
}
