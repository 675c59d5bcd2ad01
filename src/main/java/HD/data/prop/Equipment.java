/*
 * Stores an equipment item's stats on top of the general item fields inherited from Prop, as plain
 * fields with one setter and one getter each. The copy constructor first copies the Prop fields
 * through super(e) and then copies every Equipment field through its setter. Every Equipment field
 * is a primitive, so a copy shares nothing mutable with its source beyond what Prop's own copy
 * shares. Most stats are shorts or bytes, so a caller holding an int must cast it, and the cast
 * cuts down any value outside the type's range before it arrives here.
 */
package HD.data.prop;

public class Equipment extends Prop {
    private byte slotLimit, slot;
    private short spi, cri;
    private short def;
    private short avo;
    private short hit;
    private short agi;
    private short wis;
    private byte cate;
    /**
     * Current and maximum durability are set separately, and neither setter compares one value
     * against the other.
     */
    private short maxDurable, durable;
    private short atk;
    private short mag;
    private short rat;
    private short inv;
    private short con;
    private int exp;
    private short str;
    /**
     * exp and nextExp are stored independently and are never updated together by this class.
     */
    private int nextExp;
    private short luk;
    private byte equiplevel;

    private byte range;

    /**
     * Held between 0 and 255 by setMaterial, which keeps only the low eight bits.
     */
    private int material;

    private byte increaseLevel;

    public Equipment() {
    }

    /**
     * Because every field is a primitive, the order of these setter calls does not matter. The
     * material value is already within 0 to 255, so it passes through setMaterial unchanged.
     */
    public Equipment(Equipment e) {
        super(e);
        setSlotLimit(e.getSlotLimit());
        setSlot(e.getSlot());
        setAtk(e.getAtk());
        setMag(e.getMag());
        setDef(e.getDef());
        setInv(e.getInv());
        setCri(e.getCri());
        setHit(e.getHit());
        setAvo(e.getAvo());
        setRat(e.getRat());
        setStr(e.getStr());
        setCon(e.getCon());
        setSpi(e.getSpi());
        setWis(e.getWis());
        setAgi(e.getAgi());
        setLuk(e.getLuk());
        setCate(e.getCate());
        setEquiplevel(e.getEquiplevel());
        setRange(e.getRange());
        setDurable(e.getDurable());
        setMaxDurable(e.getMaxDurable());
        setExp(e.getExp());
        setNextExp(e.getNextExp());
        setIncreaseLevel(e.getIncreaseLevel());
        setMaterial(e.getMaterial());
    }

    public void setSlotLimit(byte i) {
        slotLimit = i;
    }

    public void setSlot(byte i) {
        slot = i;
    }

    public void setAtk(short i) {
        atk = i;
    }

    public void setMag(short i) {
        mag = i;
    }

    public void setDef(short i) {
        def = i;
    }

    public void setInv(short i) {
        inv = i;
    }

    public void setCri(short i) {
        cri = i;
    }

    public void setHit(short i) {
        hit = i;
    }

    public void setAvo(short i) {
        avo = i;
    }

    public void setRat(short i) {
        rat = i;
    }

    public void setStr(short i) {
        str = i;
    }

    public void setCon(short i) {
        con = i;
    }

    public void setSpi(short i) {
        spi = i;
    }

    public void setWis(short i) {
        wis = i;
    }

    public void setAgi(short i) {
        agi = i;
    }

    public void setLuk(short i) {
        luk = i;
    }

    public void setCate(byte i) {
        cate = i;
    }

    public void setEquiplevel(byte i) {
        equiplevel = i;
    }

    public void setRange(byte b) {
        range = b;
    }

    public void setDurable(short i) {
        durable = i;
    }

    public void setMaxDurable(short i) {
        maxDurable = i;
    }

    public void setExp(int i) {
        exp = i;
    }

    public void setNextExp(int i) {
        nextExp = i;
    }

    public void setIncreaseLevel(byte i) {
        increaseLevel = i;
    }

    /**
     * Keeps only the low eight bits, so the stored value is always 0 to 255. For example, 300
     * becomes 44 and -1 becomes 255, so getMaterial never returns a negative number.
     */
    public void setMaterial(int i) {
        material = i & 0xff;
    }


    public byte getSlotLimit() {
        return slotLimit;
    }

    public byte getSlot() {
        return slot;
    }

    public short getAtk() {
        return atk;
    }

    public short getDef() {
        return def;
    }

    public short getAvo() {
        return avo;
    }

    public short getCri() {
        return cri;
    }

    public short getHit() {
        return hit;
    }

    public short getMag() {
        return mag;
    }

    public short getRat() {
        return rat;
    }

    public short getInv() {
        return inv;
    }

    public short getStr() {
        return str;
    }

    public short getCon() {
        return con;
    }

    public short getSpi() {
        return spi;
    }

    public short getWis() {
        return wis;
    }

    public short getAgi() {
        return agi;
    }

    public short getLuk() {
        return luk;
    }

    public byte getCate() {
        return cate;
    }

    public byte getEquiplevel() {
        return equiplevel;
    }

    public byte getRange() {
        return range;
    }

    public short getDurable() {
        return durable;
    }

    public short getMaxDurable() {
        return maxDurable;
    }

    public int getExp() {
        return exp;
    }

    public int getNextExp() {
        return nextExp;
    }

    public byte getIncreaseLevel() {
        return increaseLevel;
    }

    public int getMaterial() {
        return material;
    }
}
