/*
 * Keeps one ImageManage per image category, keyed by the category code as a string, and sends
 * every image lookup, release and cache close through that map. init must run before anything
 * else: it creates the three hashtables, opens each resource file listed in DATA and skips any
 * file that fails to open, then builds a framed background and stores it among the temporary
 * images. getImage and removeImage share a use count per "type@name" key, so an image is released
 * from its manager only after one removeImage call for each getImage call that found it. Temporary
 * images are kept in a separate table keyed by free-form name.
 */
package HD.tool;

import HD.ui.object.viewframe.ViewFrame;

import torleNia.ImageManage;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public class ImageReader {
    /**
     * Key under which init stores the 89x112 framed background in the temporary table.
     */
    public static final String PLAYER_RECT_BG = "playerRectBg"; //角色背景
    /**
     * Category codes. DATA turns each one into a library key with String.valueOf, so two codes
     * with the same value would share one key, and the later DATA row would replace the earlier
     * manager.
     */
    public static final byte BATTLEMAP = 1; //战斗地图
    public static final byte ITEM_ICON = 2; //道具图标
    public static final byte SKILLICON = 3; //技能图标
    public static final byte EFFECT = 4; //特效
    public static final byte UI = 5; //ui界面
    public static final byte ICON = 6; //物品图标
    public static final byte WORD = 7; //文字集
    public static final byte NUMBER = 8; //数字集
    public static final byte COMPETITIVE = 9; //竞技场
    public static final byte HEADSTATE = 10; //头部状态
    public static final byte LEG = 11;
    public static final byte BATTLE = 12; //战斗
    public static final byte STATE = 13; //状态
    public static final byte BUFF = 14; //buff
    public static final byte MAPNAME = 15; //地图名称
    public static final byte JOBICON = 16; //武将头像
    public static final byte BUST = 17; //半身像
    public static final byte SCENARIO = 18; //剧情
    public static final byte COVER = 19; //主界面背景
    public static final byte CONFIG = 20; //配置
    public static final byte MAP = 21; //地图
    public static final byte  WORLDBOSS = 47; //世界头目
    public static final byte  BIGMAP = 46; //大地图
    public static final byte BATTLEEFFECT = 22; //战斗特效
    public static final byte BATTLESKILLICON = 23; //战斗中技能
    public static final byte LICON = 24; //列表图标
    public static final byte CLOUD = 25; //乌云
    public static final byte LOG = 26; //日志
    public static final byte HELP = 27; //帮助
    public static final byte JOB = 28; //职业
    public static final byte COLLECTHEAD = 29; //采集
    public static final byte CHATSCREENUI = 30; //聊天
    public static final byte STONE = 31; //星辉石
    public static final byte STATUSMANAGE = 32; //状态
    public static final byte FACEMANAGE = 33; //面板
    public static final byte ITEMPROMPT = 34; //新的提示框
    public static final byte NPCFUNCTION = 35; //npc功能
    public static final byte A_BEGIN = 36; //开始界面
    public static final byte PAIM = 37; //玩家罗盘
    public static final byte EATEFFECT = 38; //吃药特效
    public static final byte MISSIONLINE = 39; //绑定线
    public static final byte MISNPCEFFECT =40; //NPC特效
    public static final byte EVSAREN = 41; //大主界面配置
    public static final byte CPV = 42; //CPV界面
    public static final byte NPCAIM = 43; //NPC罗盘
    public static final byte CALCULATOR = 44; //计算器
    public static final byte AUTOWALK = 50; //自动走路
    public static final byte MAP_OBJECT = 45; //地图物体
    public static final byte EXPEDITION_SKILL = 48; //远征技能
    public static final byte CHATUI = 49; //聊天框界面
    public static final byte SMALLMAP = 51; //小地图
    public static final byte INHERENTEEFFECT = 52; //固有特效图标
    public static final byte TOP_BUTTON = 53; //收缩按钮

    private static byte[] CACHE = { ITEM_ICON,  };

    /**
     * Each row pairs a category code, already turned into the string form that lookups use, with
     * the resource path given to ImageManage. Both .img and .png paths go through the same
     * constructor.
     */
    private static final String[][] DATA = new String[][] {
        { String.valueOf(BATTLEMAP), "/res/source/battlemap.img" },
        { String.valueOf(ITEM_ICON), "/res/source/itemicon.img" },
        { String.valueOf(EFFECT), "/res/source/effect.img" },
        { String.valueOf(UI), "/res/source/ui.img" },
        { String.valueOf(ICON), "/res/source/icon.img" },
        { String.valueOf(WORD), "/res/source/word.img" },
        { String.valueOf(NUMBER), "/res/source/number.img" },
        { String.valueOf(HEADSTATE), "/res/source/headstate.img" },
        { String.valueOf(BATTLE), "/res/source/battle.img" },
        { String.valueOf(STATE), "/res/source/state.img" },
        { String.valueOf(BUFF), "/res/source/buff.img" },
        { String.valueOf(MAPNAME), "/res/source/mapname.img" },
        { String.valueOf(SKILLICON), "/res/source/skillicon.img" },
        { String.valueOf(JOBICON), "/res/source/jobicon.img" },
        { String.valueOf(BUST), "/res/source/bust.img" },
        { String.valueOf(SCENARIO), "/res/source/scenario.img" },
        { String.valueOf(COVER), "/res/source/cover.img" },
        { String.valueOf(CONFIG), "/res/source/config.img" },
        { String.valueOf(MAP), "/res/source/map.img" },
        { String.valueOf(BATTLEEFFECT), "/res/source/battleeffect.img" },
        { String.valueOf(BATTLESKILLICON), "/res/source/battleskillicon.img" },
        { String.valueOf(LICON), "/res/source/licon.img" },
        { String.valueOf(CLOUD), "/res/source/cloud.png" },
        { String.valueOf(LOG), "/res/source/npcpart.png" },
        { String.valueOf(JOB), "/res/source/jobicon.png" },
        { String.valueOf(STONE), "/res/source/stone.png" },
        { String.valueOf(STATUSMANAGE), "/res/source/status.png" },
        { String.valueOf(FACEMANAGE), "/res/source/face.png" },
        { String.valueOf(NPCFUNCTION), "/res/source/npcfunction.img" },
        { String.valueOf(CHATSCREENUI), "/res/source/chatscreenui.img" },
        { String.valueOf(COLLECTHEAD), "/res/source/collectshow.img" },
        { String.valueOf(ITEMPROMPT), "/res/source/itemprompt.img" },
        { String.valueOf(A_BEGIN), "/res/source/a_begin.img" },
        { String.valueOf(PAIM), "/res/source/paim.img" },
        { String.valueOf(COMPETITIVE), "/res/source/competitive.img" },
        { String.valueOf(LEG), "/res/source/leg.img" },
        { String.valueOf(EATEFFECT), "/res/source/eateffect.img" },
        { String.valueOf(MISSIONLINE), "/res/source/missionline.img" },
        { String.valueOf(MISNPCEFFECT), "/res/source/misnpceffect.img" },
        { String.valueOf(EVSAREN), "/res/source/evsaren.img" },
        { String.valueOf(CPV), "/res/source/cpv.img" },
        { String.valueOf(HELP), "/res/source/help.img" },
        { String.valueOf(NPCAIM), "/res/source/npcaim.img" },
        { String.valueOf(CALCULATOR), "/res/source/calculator.img" },
        { String.valueOf(BIGMAP), "/res/source/bigmap.img" },
        { String.valueOf(WORLDBOSS), "/res/source/worldboss.img" },
        { String.valueOf(EXPEDITION_SKILL), "/res/source/expeditionskill.img" },
        { String.valueOf(CHATUI), "/res/source/chatui.img" },
        { String.valueOf(AUTOWALK), "/res/source/autowalk.img" },
        { String.valueOf(SMALLMAP), "/res/source/smallmap.img" },
        { String.valueOf(INHERENTEEFFECT), "/res/source/inherenteffect.img" },
        { String.valueOf(TOP_BUTTON), "/res/source/topbutton.img" },
        { String.valueOf(MAP_OBJECT), "/res/source/object.png" } };

    /**
     * library maps a code string to its ImageManage, imagepool maps "type@name" to an Integer use
     * count, and temporaryHt maps a name to an Image. All three stay null until init runs.
     */
    private static Hashtable imagepool, library,temporaryHt; //imagepool是一个记录加载图片的状态值的哈希表，key类型包含:类型@图片文件名

    public static void init() {
        imagepool = new Hashtable(); //imagepool是一个记录加载图片的状态值的哈希表，key类型包含:类型@图片文件名
        library = new Hashtable();
        temporaryHt = new Hashtable();  //初始化Hashtable实例
        ImageManage manage;
        String name;
        //根据设定好的二维数组的值进行对应文件夹下文件解析写入
        for (int i = 0; i < DATA.length; i++) {
            // The file part after the last '/' is used only in the error message, so
            // "/res/source/ui.img" becomes "ui.img".
            name = DATA[i][1];
            name = name.substring(name.lastIndexOf('/') + 1);
            manage = null;
            try {
                manage = new ImageManage(DATA[i][1]);
            } catch (Exception e) {
                System.out.println("未找到图片流文件<" + name + ">");
                e.printStackTrace();
            }
            if (manage != null) {
                // Stored under DATA[i][0], which matches the String.valueOf(type) used by every
                // lookup.
                library.put(DATA[i][0], manage);

            }
        }
        int w = 89;
        int h = 112;
        String str = ImageReader.PLAYER_RECT_BG;
        Image bg = new ViewFrame(getImage("r.png", ImageReader.UI),w,h).getImage();
        addTemporaryImage(str,bg);
    }

    /**
     * 关闭Library中指定类型ImageManage的缓存
     *
     * @param type 图片类型
     */
    public static void releaseCache(int type) {
        // Only closes the manager's cache. The manager stays in library, so later lookups for this
        // type still go through it. Any exception is printed, and System.gc runs in every case.
        try{
            ImageManage manage = (ImageManage) library.get(String.valueOf(type));
            if (manage != null) {
                manage.closeCache();
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
        System.gc(); //建议垃圾回收器赶紧回收资源
    }

    /**
     * 释放掉Library中的图片（ImageManage类和它的缓存）
     *
     * @param type 图片类型
     */
    public static void removeLibrary(int type) {
        // Closes the cache and then releases every image of this manager. The library entry and
        // any imagepool counts for this type are left in place.
        try{
            ImageManage manage = (ImageManage) library.get(String.valueOf(type));
            if (manage != null) {
                manage.closeCache();
                manage.releaseAll();
            }

        }catch(Exception e) {
            e.printStackTrace();
        }
        System.gc();
    }

    /**
     * 根据图片文件名找到对应的对象Image
     * @param name 图片文件名
     * @param type 图片类型
     * @return 找到的图片，未找到时为null
     */
    public static Image getImageBuffer(String name, int type) {
        // Unlike getImage, this returns null on a miss and does not change imagepool. An image
        // fetched here therefore owes no removeImage call.
        Image img = null;
        try {
            ImageManage manage = (ImageManage) library.get(String.valueOf(type));
            if (manage != null) {
                img = manage.getImage(name);
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
        if (img == null) {
            System.out.println("未找到图片<" + name + ">类型" + type);
        }
        return img;
    }

    /**
     * 去除指定Image
     * @param name 图片文件名
     * @param type 图片类型
     */
    public static void removeImageBuffer(String name, int type) {
        // Releases the image at once, whatever its use count. Any imagepool entry for it stays as
        // it was.
        ImageManage manage = (ImageManage) library.get(String.valueOf(type));
        if (manage != null) {
            manage.release(name);
        }
    }

    /**
     * 根据img和type找到对应的Image，并记录引用次数
     * @param name 图片文件名
     * @param type 图片类型
     * @return 找到的图片，未找到时为1x1的空图
     */
    public static Image getImage(String name, int type) {
        Image img = null;
        try {
            ImageManage manage = (ImageManage) library.get(String.valueOf(type));
            if (manage != null) {
                img = manage.getImage(name);
            }

        }catch(Exception e) {
            e.printStackTrace();
        }
        if (img == null) {
            System.out.println("未找到图片<" + name + ">类型" + type);
        } else {
            String key = type + "@" + name;
            if (!imagepool.containsKey(key)) {
                imagepool.put(key, new Integer(1));  //如果哈希表中不存在key=类型@图片文件名，则加入(相当于访问次数置1)
            } else {
                int a = ((Integer) imagepool.get(key)).intValue();
                a++;
                imagepool.put(key, new Integer(a));  //更新访问次数
            }
        }
        // On a miss, every caller gets the same lazily created 1x1 image instead of null, so
        // drawing code never has to check for null.
        if (img == null) {
            if (buff == null) {
                buff = Image.createImage(1, 1);
            }
            return buff;
        }
        return img;
    }

    private static Image buff;

    /**
     * 释放所有图片库中的图片
     */
    public static void release() {
        // Frees the images of every manager and clears all use counts. The managers stay in
        // library and can load again, and temporary images are not touched. A failure in one
        // manager is printed and the loop goes on.
        Enumeration en = library.elements();
        while (en.hasMoreElements()) {
            try {
                ((ImageManage) en.nextElement()).releaseAll();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        imagepool.clear();
        System.gc();
    }

    /**
     * 减少图片引用次数，归零时释放图片
     * @param name 图片文件名
     * @param type 图片类型
     */
    public static void removeImage(String name, int type) {
        // Names that getImage never counted are ignored. For example, a count of 2 becomes 1 and
        // is stored back. A count of 1 drops to 0, so the key is removed and the manager releases
        // the image.
        String key = type + "@" + name;
        if (imagepool.containsKey(key)) {
            int a = ((Integer) imagepool.get(key)).intValue();
            a--;
            if (a <= 0) {
                imagepool.remove(key);
                ImageManage manage = (ImageManage) library.get(String.valueOf(type));
                if (manage != null) {
                    manage.release(name);
                }

            } else {
                imagepool.put(key, new Integer(a));
            }
        }
    }

    /**
     * Converts the byte the same way DATA keys are built. Returns null for a code whose file
     * failed to load.
     */
    public static ImageManage getImageManage(byte type) {
        return (ImageManage) library.get(String.valueOf(type));
    }

    /**
     * Replaces any image already stored under the same name. Hashtable throws NullPointerException
     * for a null name or image.
     */
    public static void addTemporaryImage(String name, Image img) {
        temporaryHt.put(name, img);
    }

    public static void removeTemporaryImage(String name) {
        // A name with no entry is simply ignored.
        Image img = (Image)temporaryHt.get(name);
        temporaryHt.remove(name);
        if (img != null && img.isMutable()) {
        }
    }

    /**
     * Returns null if nothing is stored under the name. After init, PLAYER_RECT_BG returns the
     * framed background.
     */
    public static Image getTemporaryImage(String name) {
        return (Image)temporaryHt.get(name);
    }
}
