/*
 * Holds the shared description of any item: identity codes, name and texts, type, grade, prices,
 * stack size, amount, and a raw info byte array, plus an icon image. A caller fills the fields
 * through setters or copies another Prop, then calls create() to settle the icon code and load the
 * image through ItemData. getIcon returns null until create() has run. The copy constructor goes
 * through the setters, so the stack mask applies to copies too, and it leaves loc and the icon
 * unset.
 */
package HD.data.prop;

import HD.data.ItemData;

import javax.microedition.lcdui.Image;

public class Prop {
    protected String name = "", explain = "", throwsinfo = "";
    protected byte[] info;
    protected int code, id, value, level, loc;
    protected byte type, function, grade, currencyType, createWayType, isbinging;
    protected String createFrom;
    protected int iconCode;
    protected Image icon;
    protected int buyPrice, sellPrice;
    protected int amounts, stack;
    protected byte binging;
    public Prop() {
    }

    /**
     * Copies field by field through the setters. The info array reference is stored as it is, so
     * both objects hold the same byte array and a change made through one shows in the other.
     * Because loc and icon are not carried over, call create() on the copy before drawing its
     * icon.
     */
    public Prop(Prop p) {
        setCode(p.getCode());
        setName(p.getName());
        setType(p.getType());
        setId(p.getId());
        setValue(p.getValue());
        setAmounts(p.getAmounts());
        setIconCode(p.getIconCode());
        setFunction(p.getFunction());
        setGrade(p.getGrade());
        setStack(p.getStack());
        setLevel(p.getLevel());
        setCurrencyType(p.getCurrencyType());
        setCreateWayType(p.getCreateWayType());
        setCreateFrom(p.getCreateFrom());
        setBingingType(p.getBingingType());
        setExplain(p.getExplain());
        setThrowsinfo(p.getThrowsinfo());
        setBuyPrice(p.getBuyPrice());
        setSellPrice(p.getSellPrice());
        setInfo(p.getInfo());
    }

    /**
     * Picks the icon code, then loads the image. For type 39 with a value from 16550 to 16556, the
     * icon code is forced to 511, overriding whatever setIconCode stored; every other type or
     * value keeps the stored code. Example: type 39 with value 16553 loads icon 511 even if
     * iconCode was 20.
     */
    public void create() {
        switch (type) {
            case 39:
                switch (value) {
                    case 16550:
                        iconCode = 511;
                        break;
                    case 16551:
                        iconCode = 511;
                        break;
                    case 16552:
                        iconCode = 511;
                        break;
                    case 16553:
                        iconCode = 511;
                        break;
                    case 16554:
                        iconCode = 511;
                        break;
                    case 16555:
                        iconCode = 511;
                        break;
                    case 16556:
                        iconCode = 511;
                        break;
                }
                break;
        }
        icon = ItemData.getIcon(iconCode);
    }

    /**
     * True only when more than one unit is held: an amount of 2 can split, while 1 or 0 cannot.
     */
    public boolean canSplit() {
        return amounts > 1;
    }

    public void setLoc(int i) {
        loc = i;
    }

    public void setAmounts(int i) {
        amounts = i;
    }

    public void setType(byte b) {
        type = b;
    }

    public void setId(int i) {
        id = i;
    }

    public void setValue(int i) {
        value = i;
    }

    public void setName(String s) {
        name = s;
    }

    public void setCode(int i) {
        code = i;
    }

    public void setIconCode(int i) {
        iconCode = i;
    }

    public void setFunction(byte b) {
        function = b;
    }

    public void setGrade(byte b) {
        grade = b;
    }

    public void setBuyPrice(int i) {
        buyPrice = i;
    }

    public void setSellPrice(int i) {
        sellPrice = i;
    }

    /**
     * Keeps the low eight bits, so stack is always 0 to 255: 256 becomes 0 and 300 becomes 44.
     */
    public void setStack(int i) {
        stack = i & 0xff;
    }

    public void setLevel(int i) {
        level = i;
    }

    public void setCurrencyType(byte b) {
        currencyType = b;
    }

    public void setCreateWayType(byte b) {
        createWayType = b;
    }

    public void setCreateFrom(String s) {
        createFrom = s;
    }

    /**
     * Both setBinging and setBingingType write isbinging. isBinging reports true only when that
     * byte is exactly 1, while getBingingType returns the raw byte.
     */
    public void setBinging(byte b) {
        isbinging = b;
    }

    public void setBingingType(byte b) {
        isbinging = b;
    }

    public void setExplain(String s) {
        explain = s;
    }

    public void setThrowsinfo(String s) {
        throwsinfo = s;
    }

    public void setInfo(byte[] bs) {
        info = bs;
    }

    public String getName() {
        return name;
    }

    public byte getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public int getValue() {
        return value;
    }

    public int getLoc() {
        return loc;
    }

    public int getCode() {
        return code;
    }

    public int getIconCode() {
        return iconCode;
    }

    public byte getFunction() {
        return function;
    }

    public byte getGrade() {
        return grade;
    }

    public int getBuyPrice() {
        return buyPrice;
    }

    public int getSellPrice() {
        return sellPrice;
    }

    public int getAmounts() {
        return amounts;
    }

    public int getStack() {
        return stack;
    }

    public int getLevel() {
        return level;
    }

    public byte getCurrencyType() {
        return currencyType;
    }

    public byte getCreateWayType() {
        return createWayType;
    }

    public String getCreateFrom() {
        return createFrom;
    }

    public boolean isBinging() {
        return isbinging == 1;
    }

    public byte getBingingType() {
        return isbinging;
    }

    public String getExplain() {
        return explain;
    }

    public String getThrowsinfo() {
        return throwsinfo;
    }

    public byte[] getInfo() {
        return info;
    }

    /**
     * True once setInfo has stored a non-null array, either directly or through the copy
     * constructor.
     */
    public boolean hasInfo() {
        return info != null;
    }

    public Image getIcon() {
        return icon;
    }

    /**
     * True only when createWayType is exactly 1; this neither calls create() nor looks at the
     * icon.
     */
    public boolean isCreate() {
        return getCreateWayType() == 1;
    }
}
