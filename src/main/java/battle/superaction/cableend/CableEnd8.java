package battle.superaction.cableend;

/**
 * Several ends taken together, in array order.
 */
public class CableEnd8 implements CableEnd {

    private CableEnd[] cableEnd;

    public CableEnd8(CableEnd[] cableEnd) {
        this.cableEnd = cableEnd;
    }

    public void end() {
        for (int i = 0; i < cableEnd.length; i++) {
            cableEnd[i].end();
        }
    }
}
