package battle.superaction.cableend;

import java.util.Vector;

/**
 * Deferred removal of an effect, a role or any other object from one list or from two.
 */
public class CableEnd5 implements CableEnd {

    private Vector vec1, vec2;               //容器
    private Object obj;                      //移除对象

    public CableEnd5(Vector vec1, Vector vec2, Object obj) {
        this.vec1 = vec1;
        this.vec2 = vec2;
        this.obj = obj;
    }

    public CableEnd5(Vector vec1, Object obj) {
        this.vec1 = vec1;
        this.obj = obj;
    }

    public void end() {
        vec1.removeElement(obj);
        if (vec2 != null) vec2.removeElement(obj);
    }
}
