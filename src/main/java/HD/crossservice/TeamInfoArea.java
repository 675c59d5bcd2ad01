/*
 * Draws a 240x296 panel that shows either two placeholder hint lines or the details of one
 * cross-server team. The hint lines appear whenever no data is set. setData turns a ServerTeamData
 * into three parts: a bust image, seven label/value TipWord rows and a MemberArea of five portrait
 * slots. paint lays these parts out against the panel's own bounds on every frame. reset returns
 * the panel to the placeholder state. The team branch of paint uses bust, tips and memberArea,
 * which only setData creates.
 */
package HD.crossservice;

import HD.data.instance.Mercenary;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.RoleImage;
import HD.ui.object.Bust;

import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import map.MapManage;

public class TeamInfoArea extends JObject {
    private ImageObject headBg;
    private Bust bust;
    private Vector tips;
    private ServerTeamData data;
    private CString tip1;
    private CString tip2;
    /**
     * Top-left offsets for the tips, in the order setData adds them. The first three stack at x 96
     * beside the bust, and the other four form two rows of two columns. There are exactly seven
     * entries, so an eighth tip would make paint index past the end.
     */
    private final int[][] LOCTION={{96,8},{96,36},{96,64},{0,92},{120,92},{0,120},{120,120}};
    private MemberArea  memberArea;


    public TeamInfoArea() {
        this.initialization(x, y, 240, 296, this.anchor);

        headBg=new ImageObject(getImage("headframe.png", 12));

        tip1=new CString(HD.tool.Config.FONT_14, "您还没有队伍参赛哦");
        tip1.setInsideColor(0xC0C0C0);
        tip2=new CString(HD.tool.Config.FONT_14, "赶快创建一支队伍参赛吧！");
        tip2.setInsideColor(0xC0C0C0);
    }

    /**
     * With data null, paint takes the placeholder branch; memberArea is kept but not drawn.
     */
    public void reset(){
        data=null;
        bust=null;
        if(tips!=null){
            tips.removeAllElements();
        }
        tips=null;
    }

    public void setData(ServerTeamData data){
        this.data=data;
        // The bust comes from the local player role's action data at index 2, not from any
        // mercenary of this team.
        this.bust=new Bust(MapManage.role.getActionData()[2]);
        tips=new Vector();
        CString teamName=new CString(Config.FONT_16, data.getTeamName());
        teamName.setInsideColor(0xffffff);
        tips.addElement(new TipWord("战队：", teamName));
        CString master=new CString(Config.FONT_16, data.getMaster());
        master.setInsideColor(0xffffff);
        tips.addElement(new TipWord("队长：",master));

        CString serverName=new CString(Config.FONT_16, data.getServerName());
        serverName.setInsideColor(0xffffff);
        tips.addElement(new TipWord("区服：",serverName ));
        // Numeric stats become text by concatenation with an empty string.
        CString teamLevel=new CString(Config.FONT_16, data.getLevel()+"");
        teamLevel.setInsideColor(0xffffff);
        tips.addElement(new TipWord("战队等级：",teamLevel));
        CString teamRank=new CString(Config.FONT_16, data.getRank()+"");
        teamRank.setInsideColor(0xffffff);
        tips.addElement(new TipWord("战队排名：",teamRank));

        CString winTime=new CString(Config.FONT_16, data.getWinTime()+"");
        winTime.setInsideColor(0xffffff);
        tips.addElement(new TipWord("胜利场次：", winTime));

        CString failTime=new CString(Config.FONT_16, data.getFailTime()+"");
        failTime.setInsideColor(0xffffff);
        tips.addElement(new TipWord("失败场次：", failTime));

        memberArea=new MemberArea(data.getMercenary());
    }

    public ServerTeamData getData(){
        return this.data;
    }

    @Override
    public void paint(Graphics g) {
        if(data==null)
        {
            // The first line hangs by its bottom 4 px above the middle, and the second hangs by
            // its top (17 is TOP|HCENTER) 4 px below it, leaving an 8 px gap.
            tip1.position(getMiddleX(), this.getMiddleY()-4, Graphics.BOTTOM | Graphics.HCENTER);
            tip1.paint(g);
            tip2.position(getMiddleX(), this.getMiddleY()+4, 17);
            tip2.paint(g);
        }else{
            // Anchor 20 is TOP|LEFT, placing the bust 16 px in from the corner. The frame is
            // centred on the bust with anchor 3 (HCENTER|VCENTER) and painted first, so it sits
            // behind the bust.
            bust.position(this.getLeft()+16, this.getTop()+16, 20);
            headBg.position(bust.getMiddleX(), bust.getMiddleY(), 3);
            headBg.paint(g);
            bust.paint(g);
            for(int i=0;i<tips.size();i++){
                TipWord tip= (TipWord) tips.elementAt(i);
                tip.position(this.getLeft()+LOCTION[i][0], this.getTop()+LOCTION[i][1], Graphics.LEFT|Graphics.TOP);
                tip.paint(g);
            }

            // The member strip sits flush with the panel's bottom edge and centred horizontally.
            memberArea.position(getMiddleX(), getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
            memberArea.paint(g);
        }

    }

    private class MemberArea extends JObject {
        /**
         * Bottom-centre points of the five slots: three across at y 72, then two at y 136 between
         * them, with slots 80 px apart in each row.
         */
        private final int[][] LOCTION={{40,72},{120,72},{200,72},{80,136},{160,136},};
        private RoleImage[] role;
        private RgbObject  bg;

        public MemberArea(Vector<Mercenary>  member) {
            // Full panel width and 140 px high, so it fills the lower part of the 296 px panel.
            this.initialization(x, y, TeamInfoArea.this.getWidth(), 140, anchor);
            // The fill is white with alpha 0x4C, a translucent backdrop.
            bg=new RgbObject(this.getWidth(), this.getHeight(), 0x4CFFFFFF);

            role=new RoleImage[5];
            for(int i=0;i<role.length;i++){
                role[i]=new RoleImage();
                // Only the first five mercenaries are shown and any beyond are ignored. Slots with
                // no mercenary are reset so they still paint, but empty.
                if(i<member.size()){
                    Mercenary e=member.elementAt(i);
                    role[i].init(e);
                    role[i].showLevel();
                }else{
                    role[i].reset();
                }
            }
        }

        @Override
        public void paint(Graphics g) {
            bg.position(getMiddleX(),getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
            bg.paint(g);
            for(int i=0;i<role.length;i++){
                role[i].position(this.getLeft()+LOCTION[i][0], this.getTop()+LOCTION[i][1],  Graphics.BOTTOM | Graphics.HCENTER);
                role[i].paint(g);
            }

        }

    }

    
}
