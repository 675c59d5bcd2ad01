/*
 * Builds and draws a character's name plate: a left cap, a row of repeated middle tiles sized to
 * the text, a right cap, and the name, optionally led by a job icon. Each constructor measures the
 * text, then sets the plate width, the tile count and the text offset offx, and passes the size to
 * initialization. paint later lays out the pieces from those values. startAlpha makes paint draw
 * the string with the alpha and fontcolor fields, and setFontColor, called repeatedly, moves
 * fontcolor up and down over time.
 */
package npc;

import HD.tool.CString;
import HD.tool.Config;
import HD.tool.Tool;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 名字框类
 */
public class NameFrame extends JObject
{

  private ImageObject imgmid; //中间可以拉伸的板
  private Image imgright; //右边图片
  private Image imgjob; //职业头衔
  private ImageObject imgleft; //左边图片
  private CString cs; //文字
  private byte length; //中间可以拉伸的板的数量
  private boolean startalpha; //是否开始透明绘制
  private float alpha = 1F; //透明度
  private int offx; //文字偏向左边的距离
  private int fontcolor = 0xffffff; //字体颜色
  private String unionname; //公会名
  private byte colornum; //轮回颜色循环次数
  private boolean addcolor; //是否逐渐加色
  private ImageObject jobicon; //职业头
  private byte type;//名字框的样式
  private byte count;



    // 名字板
    public NameFrame(String engname) {
        imgleft = new ImageObject(getImage("nameleft.png", 6)); // 头顶的左边图片
        imgmid = new ImageObject(getImage("namemid.png", 6)); // 头顶的中间图片
        imgright = getImage("nameright.png", 6); // 头顶的右边图片
        cs = new CString(Config.FONT_20BLOD, engname); //头顶的字
        cs.setInsideColor(fontcolor); //设置字色
        // Integer division plus one tile, so the tiles always span at least the text: a 50 px name
        // with 20 px tiles gives 2 + 1 = 3 tiles.
        length = (byte) ((byte) (cs.getWidth() / imgmid.getWidth()) + 1);//计算中间部分的长度
        int w = imgleft.getWidth() + imgright.getWidth() + imgmid.getWidth() * length; //计算板的总长
        offx = (w - cs.getWidth()) / 2; //计算文字向左偏的距离
        initialization(this.x, this.y, w, imgmid.getHeight(), Graphics.TOP | Graphics.LEFT);
    }

    /**
     * 带职业图标的名字板
     *
     * @param rolename String
     */
    public NameFrame(String rolename, Image jobimg) {
        imgleft = new ImageObject(getImage("nameleft.png", 6));
        imgmid = new ImageObject(getImage("namemid.png", 6));
        imgright = getImage("nameright.png", 6);
        cs = new CString(Config.FONT_20BLOD, rolename);
        cs.setInsideColor(fontcolor);
        if (jobimg != null) {
            jobicon = new ImageObject(jobimg); //实例化职位头衔的图片
            // Here the tile count follows the name's character count rather than its pixel width,
            // with one extra tile when there is an icon.
            length = (byte) (rolename.length() + 1);
        } else {
            length = (byte) (rolename.length());
        }
        int w = imgleft.getWidth() + imgright.getWidth() +
                imgmid.getWidth() * length;
        offx = (w - (cs.getWidth() + (jobimg != null ? jobimg.getWidth() : 0))) / 2;
        initialization(this.x, this.y, w, imgmid.getHeight(), Graphics.TOP | Graphics.LEFT);
    }

  /**
   * 带公会名的名字板
   * @param rolename String
   * @param union String
   */
  public NameFrame(String rolename, String union, Image jobimg) {
    // union must not be null; an empty one leaves the name without the bracketed guild suffix.
    if (union.length() > 0) {
      rolename += "【" + union + "】";
    }
    // The combined text is kept for paintUnionName.
    this.unionname = rolename;
    cs = new CString(Config.FONT_15, rolename);
    fontcolor = 0xffcc33;
    cs.setInsideColor(fontcolor);

    if (jobimg != null) {
      jobicon = new ImageObject(jobimg); //实例化职位头衔的图片
    }
    int w = cs.getWidth() + (jobimg != null ? jobimg.getWidth() : 0);
    // w and imgw are computed the same way, so offx comes out 0 for this plate.
    int imgw =  cs.getWidth() + (jobicon != null ? jobimg.getWidth() : 0);
    offx = (w - imgw) / 2;
    initialization(this.x, this.y, w, cs.getHeight(), Graphics.TOP | Graphics.LEFT);
  }
    public void startAlpha(boolean i) {
        startalpha = i;
    }

  /**
   * 画
   * @param g Graphics
   */
  @Override
  public void paint(Graphics g) {
      imgleft.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
      imgleft.paint(g);
      for (int i = 0; i < length; i++) {
        imgmid.position(imgleft.getRight() + imgmid.getWidth() * i, getTop(), Graphics.TOP | Graphics.LEFT);
        imgmid.paint(g);
      }
      // The right cap is anchored by its right edge to the frame's right edge, so it closes the
      // plate at the width set in the constructor.
      g.drawImage(imgright, getRight(), getTop(), Graphics.TOP | Graphics.RIGHT);
      if (jobicon == null) {
        cs.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
      }
      else {
        // offx centres the icon and name together: for a 120 px plate, a 60 px name and a 20 px
        // icon, the icon starts 20 px in.
        jobicon.position(getLeft() + offx, getMiddleY(), Graphics.LEFT | Graphics.VCENTER); //位移职业头衔
        cs.position(jobicon.getRight() + 2, getMiddleY(), Graphics.LEFT | Graphics.VCENTER); //位移角色名

        jobicon.paint(g);
      }
      if (startalpha) {
        // fontcolor is used here directly, so colour changes from setFontColor show only while
        // alpha drawing is on; cs keeps the colour last set by a constructor or initColor.
        g.setAlpha(alpha);
        g.setAlphaColor(fontcolor);
        g.drawString(cs.getString(), cs.getMiddleX(), cs.getTop(), Graphics.HCENTER | Graphics.TOP);
        g.setAlphaColor(-1);
      }
      else {
        cs.paint(g);
      }
    }


  public void paintUnionName(Graphics g,int top) {
    Tool.shadowString(g,Config.FONT_15,unionname,getMiddleX(),getMiddleY(),Graphics.HCENTER | Graphics.BOTTOM,top,10526880);
  }



  public void initColor(int color) {
    fontcolor = color;
    if (cs != null) {
      cs.setInsideColor(color);
    }
  }

  /**
   * 设置字体颜色
   * @param divisor int 每次颜色变化量
   * @param divide int 变色方向切换前的次数
   */
  public void setFontColor(int divisor, int divide) {
    // Only every third call changes the colour; the first two just advance count.
    if (count < 2) {
      count++;
      return;
    }
    count = 0;
    // addcolor starts false, so the colour first falls. With divide 4, it shifts down four times,
    // then up four times, and so on.
    if (addcolor) {
      fontcolor += divisor;
    }
    else {
      fontcolor -= divisor;
    }
    colornum++;
    if (colornum == divide) {
      colornum = 0;
      addcolor = !addcolor;
    }
  }
}
