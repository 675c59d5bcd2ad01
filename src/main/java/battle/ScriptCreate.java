/*
 * Turns one battle-round packet read from a GameDataInputStream into a list of playable Script
 * objects and stores them in the shared vecScript vector. createScript reads an entry count and
 * hands each entry's order-type byte to addScript, which dispatches to one reader method per wire
 * layout. Each reader consumes its fields in a fixed order and appends at most one script, built
 * from the shared collections, camera, effect images and damage display. After the entries,
 * createScript applies final HP/MP values to roles found in htRole, then regroups the list so that
 * runs of neighbouring scripts with no role conflict are wrapped into one Script46. All readers
 * share one stream, so a reader that reads one field too many or too few shifts every later read.
 */
package battle;

import HD.tool.ImageReader;

import battle.effect2.ZData;
import battle.script.Script;
import battle.script.Script1;
import battle.script.Script10;
import battle.script.Script11;
import battle.script.Script12;
import battle.script.Script13;
import battle.script.Script14;
import battle.script.Script15;
import battle.script.Script16;
import battle.script.Script17;
import battle.script.Script18;
import battle.script.Script19;
import battle.script.Script2;
import battle.script.Script20;
import battle.script.Script21;
import battle.script.Script22;
import battle.script.Script23;
import battle.script.Script24;
import battle.script.Script25;
import battle.script.Script26;
import battle.script.Script28;
import battle.script.Script29;
import battle.script.Script3;
import battle.script.Script30;
import battle.script.Script31;
import battle.script.Script32;
import battle.script.Script33;
import battle.script.Script34;
import battle.script.Script35;
import battle.script.Script36;
import battle.script.Script37;
import battle.script.Script38;
import battle.script.Script39;
import battle.script.Script4;
import battle.script.Script40;
import battle.script.Script41;
import battle.script.Script42;
import battle.script.Script43;
import battle.script.Script44;
import battle.script.Script45;
import battle.script.Script46;
import battle.script.Script47;
import battle.script.Script5;
import battle.script.Script6;
import battle.script.Script7;
import battle.script.Script8;
import battle.script.Script9;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

import streamPack.GameDataInputStream;

/**
 * Holds references, not copies, to the battle's shared collections and view objects, so every
 * Script it builds and the owner of vecScript all work on the same objects. An instance can be
 * reused: each createScript call reads a new packet, then re-merges whatever vecScript holds at
 * that moment, including any scripts that were already in it.
 */
public class ScriptCreate
{
  // 剧本堆集
  private Vector vecScript;
  // 当前触发人物集合
  private Hashtable htRole;
  // 当前释放绝技的人物集合
  private Vector vecRun;
  // 攻方数组
  private Vector vecSortShow;
  // 守方数组
  private Vector vecUnSortShow;
  // 摄像机
  private BattleCam battleCam;
  // 特效图片管理器
  private ImageManage effImgManage;
  // 伤害显示控制
  private DamageShow damageShow;
  /***********************************************/
  public static final byte STATE_NONE = 0;
  public static final byte STATE_DODGE = 2; // 闪避状态
  public static final byte STATE_MIRROR = 3;
  public static final byte STATE_ABSORB = 4;

  /**
   * 构造方法
   * 
   * @param vecScript
   * @param htRole
   * @param vecRun    当前绝技释放人物/被动触发人物
   * @param vecSortShow
   * @param vecUnSortShow
   * @param battleCam
   * @param damageShow
   */
  public ScriptCreate(Vector vecScript, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam, DamageShow damageShow)
  {
    // Kept by reference: createScript later empties and refills this same Vector in place, so its
    // owner sees the merged list without any return value.
    this.vecScript = vecScript;
    // Role table keyed by the decimal string of a role ID. For example, role 1005 is found under
    // "1005", which is how createScript and createScript28 look roles up.
    this.htRole = htRole;
    // vecRun, vecSortShow and vecUnSortShow are only forwarded to script constructors; no method
    // in this class reads or changes them itself.
    this.vecRun = vecRun;
    this.vecSortShow = vecSortShow;
    this.vecUnSortShow = vecUnSortShow;
    // The camera is only forwarded to the scripts; Script40 is the one script type built here
    // without it.
    this.battleCam = battleCam;
    // Fetched once here, so every script this instance builds shares the same effect image manager
    // rather than fetching it per script.
    this.effImgManage = ImageReader.getImageManage((byte)22);
    // Forwarded only to the script classes whose constructors take it; several, such as Script19,
    // Script39 and Script22, are built without it.
    this.damageShow = damageShow;
  }

  /**
   * 创建
   * 
   * @param stream
   */
  public void createScript(GameDataInputStream stream)
  {
    // Wire layout: a signed byte entry count, then that many entries each led by an order-type
    // byte, then a signed byte count of records of int key, int HP and int MP. A count above 127
    // arrives negative, so the matching loop runs zero times.
    try
    {
      byte num = stream.readByte();
      for (int i = 0; i < num; i++)
      {
        byte orderType = stream.readByte();
        // Every reader catches its own exceptions, so a failed entry does not stop this loop. The
        // next iteration reads its order-type byte from wherever that reader stopped, so each
        // reader must consume exactly its payload.
        addScript(orderType, stream);
      }

      //读取最终状态需要变化的血和蓝
      byte state = stream.readByte();
      // Read only after all entries, because these records follow the entries in the stream.
      for(int i=0;i<state ;i++){
    	  int key = stream.readInt();
    	  // Hashtable.get returns null for an ID missing from htRole. The setTmpHP call then
    	  // throws NullPointerException, the outer catch prints it, and the merge pass below never
    	  // runs, leaving vecScript unmerged.
    	  BattleRoleConnect roleC = ((BattleRoleConnect) htRole.get(String.valueOf(key)));
    	  // HP is read before MP because the two ints follow the key in that order.
    	  roleC.setTmpHP(stream.readInt());
    	  roleC.setTmpMP(stream.readInt());
      }
      
      
      
      // vecMerger is the current group of neighbouring scripts that do not conflict with each
      // other. vecTmp is a snapshot of vecScript, so the shared Vector can be emptied and refilled
      // in place while its old contents are walked.
      Vector vecMerger = new Vector();
      Vector vecTmp = new Vector();
      for (int i = 0; i < vecScript.size(); i++)
      {
        vecTmp.addElement(vecScript.elementAt(i));
      }
      // From here on vecScript is rebuilt from vecTmp. Everything it held before this call takes
      // part in the merge, not only the scripts just read.
      vecScript.removeAllElements();
      for (int k = 0; k < vecTmp.size(); k++)
      {
        Script script = (Script) vecTmp.elementAt(k);
        // A script that conflicts with any member of the open group closes that group. The
        // conflicting script is then emitted on its own, right after the group, and does not seed
        // the next group; the script after it starts a fresh one.
        if (isMerger(vecMerger, script))
        {
          // A one-member group is emitted unwrapped. Example: A followed by B, where B conflicts
          // with A, gives [A, B] and leaves the group empty.
          if (vecMerger.size() == 1)
          {
            vecScript.addElement(vecMerger.firstElement());
            vecScript.addElement(script);
          } else
          {
            // Example: A and B with no conflict, then C that conflicts with B. A and B form a
            // group, C closes it, and the output is [Script46(A, B), C].
            Script script46 = getMerger(vecMerger);
            vecScript.addElement(script46);
            vecScript.addElement(script);
          }
          vecMerger.removeAllElements();
        } else
        {
          // An empty group never reports a conflict, because isMerger has no members to loop over,
          // so the first script after a reset always joins the group.
          vecMerger.addElement(script);
          // Flushes the open group at the last script. Without this step, trailing scripts that
          // never met a conflict would vanish, since vecScript was emptied above. When the last
          // script itself conflicts, the branch above has already emitted everything.
          if (k == vecTmp.size() - 1)
          {
            if (vecMerger.size() == 1)
            {
              vecScript.addElement(vecMerger.firstElement());
            } else
            {
              Script script46 = getMerger(vecMerger);
              vecScript.addElement(script46);
            }
          }
        }
      }
    }catch(Exception ex){
    	// A failure while reading the counts or HP/MP records lands here. Scripts appended before
    	// the failure stay in vecScript but are not merged.
    	ex.printStackTrace();
    }
    
  }

  /**
   * 是否合并
   * 
   * @param vecMerger
   * @return
   */
  private boolean isMerger(Vector vecMerger, Script script)
  {
    // Returns true at the first group member for which script.isRoleConflict accepts that member's
    // role vector. An empty group returns false.
    boolean isMerger = false;
    for (int i = 0; i < vecMerger.size(); i++)
    {
      Script scTmp = (Script) vecMerger.elementAt(i);
      // The test runs one way only: the new script is checked against each member's roles, never a
      // member against the new script's roles.
      if (script.isRoleConflict(scTmp.getVecRole()))
      {
        isMerger = true;
        break;
      }
    }
    return isMerger;
  }

  /**
   * 获取合并
   * 
   * @param vecMerger
   * @return
   */
  private Script46 getMerger(Vector vecMerger)
  {
    // Copies the group into an array of matching size in list order, so Script46 receives its
    // members in the order they were queued. Both call sites reach here only with two or more
    // members.
    Script[] arr = new Script[vecMerger.size()];
    vecMerger.copyInto(arr);
    // Script46 also receives vecScript, the same shared list it is about to be added to.
    return new Script46(vecScript, arr);
  }

  /**
   * 添加剧本
   * 
   * @param orderType
   * @param stream
   */
  public void addScript(byte orderType, GameDataInputStream stream)
  {
	  System.out.println("addScript..."+"orderTypexxxxxxxxx......"+orderType);
	  // Maps each order-type byte to the reader for its wire layout. Several types share one
	  // reader, and some readers branch on the type again. A value with no case reads nothing and
	  // adds no script, so a new type needs its own case that consumes exactly its payload.
	  switch (orderType)
    {
	case -23:// 偷袭
		// -23 builds a single Script45 from three ints.
		createScript27(stream);
		break;
    case -12:// 摧眉折腰
      createScript25(stream);
      break;
    case 2:// 反击
      createScript24(stream);
      break;
	// -8, -7, -5, -2, 0, 11, 15, 60 and 61 all reach createScript13, which reads one role ID and
	// passes the type on to Script39.
	case -8://野蛮
	case -7://绽放
      createScript13(orderType, stream);
      break;
    case -6:
      createScript14(stream);
      break;
    case -5:// 轻怜蜜爱
      createScript13(orderType, stream);
      break;
    case -3:
      createScript22(stream);
      break;
    case -1: // 气功波普攻
      // -1 is the only type that reaches createScript5.
      createScript5(orderType, stream);
      break;
    // 47, 49, 31, 7, 9 and 17 all go to createScript28. It reads one shared attack layout for all
    // of them, then picks the script class from orderType and a sub-type byte.
    case 47:// 无视灵韵所有mp回复
    case 49:// 无视灵韵mp加成回复 
      createScript28(orderType, stream);
      break;
    case 8: // 打断
      // 8 goes to createScript6; it also appears as an inner type inside createScript3 and
      // createScript23, where it selects their array-based payloads.
      createScript6(stream);
      break;
    case -2: // 施法预计(去除)
    case 0: // 法术待机
      createScript13(orderType, stream);
      break;
    case 10:// 死亡
      createScript10(stream);
      break;
    case 16:// 进入武将模式
      createScript16(stream);
      break;
    case 14:// 加血加魔 掠夺
      createScript3(stream);
      break;
    case 32:// 普攻
    case 12:// 普攻
      // 12 builds Script7 and 32 builds Script8 inside createScript2; both read the same payload.
      createScript2(orderType, stream);
      break;
    case 35:// 群吸气/攻击
      createScript8(stream);
      break;
    case 22:// 清零/增益/封印
    case 23:// 狠毒
    case 24:// 救命/轮椅
    case 25:// 诱惑/转移
    case 27:// 偷袭
      // createScript12 reads one payload shape for all five types and picks one of five script
      // classes from the type.
      createScript12(orderType, stream);
      break;
    case 34:// 气合术
      createScript7(stream);
      break;
    case 33:// 灵力回复(修改)
      // 33 is the only type routed to createScript1.
      createScript1(orderType, stream);
      break;
    case 31:// 剧毒
    case 7:// 断羽加血
      createScript28(orderType, stream);
      break;
    case 9:// 背刺
      createScript28(orderType, stream);
      break;
    case 17:// 技法攻击
      createScript28(orderType, stream);
      break;
    case 18:
    case 20:
    case 19:
    case 21:
      // Each of 18 to 21 maps to its own class in createScript9: 18 to Script17, 19 to Script18,
      // 20 to Script15 and 21 to Script16.
      createScript9(orderType, stream);
      break;
    case 11:// 印咒
      createScript13(orderType, stream);
      break;
    case 30: // 治愈
      createScript15(stream);
      break;
    case 15: // 灵动
    case 60: // 进攻防御动作
    case 61: // 抗性降低
      createScript13(orderType, stream);
      break;
    case 28: // 气功波响应
    case 29: // 气功波回复
    case 36: // 震碎魄
    case 37: // 鬼神泣
      // createScript4 pairs these types: 29 and 37 build Script36, and 28 and 36 build Script37,
      // with 1 or 2 as the final argument.
      createScript4(orderType, stream);
      break;
    case 26:// 护法
      createScript11(stream);
      break;
    case 38:// 水遁
      createScript17(stream);
      break;
    case 43:// 咒念一体
      createScript23(stream);
      break;
    case 39:// 法术加成
      createScript18(stream);
      break;
    case 40:// 加mp比例
      createScript19(stream);
      break;
    case 41:// 加气絮状
      createScript20(stream);
      break;
    case 42:// 治愈替代
      createScript21(stream);
      break;
    case 44:
      createScript26(stream);
      break;
    case 62: //清零
        // 62 is the only value that createStateType turns into a script, though it reads the full
        // payload either way.
        createStateType(orderType,stream);
    	break;
    }
  }

  /**
   * 灵动
   */
  private void createScript1(byte orderType, GameDataInputStream stream)
  {
    try
    {
      // Layout, in order: group flag, sub-type byte, two ints, skill-action byte, damage-type
      // byte, an int passed as def, a miss flag, then a third int. skillz is an empty material
      // array because this layout has no material records.
      boolean fowAll = stream.readBoolean();// 是否群攻
      byte xdType = stream.readByte(); // 灵动类型(灵动/伤害转换/代人受过)
      int main1 = stream.readInt(); // 主功效1
      int main2 = stream.readInt(); // 主功效2
      byte beSkill = stream.readByte(); // 绝技动作
      byte attType = stream.readByte(); // 伤害类型
      int def = stream.readInt(); // 真气功效
      boolean miss = stream.readBoolean();
      ZData skillz[] = new ZData[0];
      // 第三主功效
      int main3 = stream.readInt();
      // Single-target path. For order types other than 31, 17 and 9, only 7 (Script21) and 33
      // (Script9) build a script; any other value adds nothing.
      if (fowAll == false)
      {
        if (orderType != 31 && orderType != 17 && orderType != 9)
        {
          if (orderType == 7)
          {
            // A nonzero main3 selects the overload with one extra trailing int; zero selects the
            // shorter overload. The same rule holds for every class below.
            if (main3 != 0)
            {
              Script21 script21 = new Script21(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main1, main2, beSkill, attType, def, miss, skillz, (short) 0, main3);
              vecScript.addElement(script21);
            } else
            {
              Script21 script21 = new Script21(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main1, main2, beSkill, attType, def, miss, skillz, (short) 0);
              vecScript.addElement(script21);
            }
          } else if (orderType == 33)
          {
            if (main3 != 0)
            {
              // The fixed (byte)33 and the two true flags go to Script9 in both overloads.
              Script9 script9 = new Script9(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main1, main2, beSkill, attType, def, miss, true, true, (byte) 33, (short) 0, main3);
              vecScript.addElement(script9);
            } else
            {
              Script9 script9 = new Script9(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main1, main2, beSkill, attType, def, miss, true, true, (byte) 33, (short) 0);
              vecScript.addElement(script9);
            }
          }
        } else
        {

          // For 31, 17 and 9 the sub-type byte picks the class: 0 gives Script1, 1 gives Script2,
          // 2 or 3 give Script3, 4 or 5 give Script4, 6 gives Script5, and 7 to 9 give Script6.
          // Any other value adds nothing.
          switch (xdType)
          {
          case 0: // 灵动
          {
            if(main3 != 0){
    			Script1 script1 = new Script1(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main1, main2, beSkill, attType, def, miss, true, true, (byte) 31, skillz, (short) 0,main3);
                vecScript.addElement(script1);
            }else{
            	Script1 script1 = new Script1(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main1, main2, beSkill, attType, def, miss, true, true, (byte) 31, skillz, (short) 0);
                vecScript.addElement(script1);
            }
        	
          }
            break;

          case 1: // 伤害转换
          {
            if(main3 != 0){
            	Script2 script1 = new Script2(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main1, main2, beSkill, attType, def, miss, true, true, (byte) 31, skillz, (short) 0,main3);
                vecScript.addElement(script1);
            }else{
            	Script2 script1 = new Script2(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main1, main2, beSkill, attType, def, miss, true, true, (byte) 31, skillz, (short) 0);
                vecScript.addElement(script1);
            }
        	
          }
            break;

          case 2: // 代人受过
          case 3:
          {
            if(main3 != 0){
              Script3 script3 = new Script3(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main1, main2, beSkill, attType, def, miss, true, true, (byte) 31, skillz, (short) 0,main3);
              vecScript.addElement(script3);
            }else{
              Script3 script3 = new Script3(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main1, main2, beSkill, attType, def, miss, true, true, (byte) 31, skillz, (short) 0);
              vecScript.addElement(script3);
            }
          }
            break;
          case 4: // 剧毒加血
          case 5: // 剧毒加MP
          {
            if(main3 != 0){
              // Script4 and Script5 take (byte)1 just before miss, in place of the two true flags
              // the other classes take, and Script4 also takes a false flag before main3.
              Script4 script4 = new Script4(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main1, main2, beSkill, attType, def, (byte) 1, miss, (byte) 31, skillz, (short) 0,false,main3);
              vecScript.addElement(script4);
            }else{
              Script4 script4 = new Script4(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main1, main2, beSkill, attType, def, (byte) 1, miss, (byte) 31, skillz, (short) 0,false);
              vecScript.addElement(script4);
            }
          }
            break;
          case 6: // 群剧毒
          {
            if(main3 != 0){
              Script5 script5 = new Script5(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main1, main2, beSkill, attType, def, (byte) 1, miss, (byte) 31, skillz, (short) 0,main3);
              vecScript.addElement(script5);
            }else{
              Script5 script5 = new Script5(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main1, main2, beSkill, attType, def, (byte) 1, miss, (byte) 31, skillz, (short) 0);
              vecScript.addElement(script5);
            }
          }
            break;

          case 7: // 伤害形式更改
          case 8:
          case 9:
          {
            if(main3 != 0){
              Script6 script6 = new Script6(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main1, main2, beSkill, attType, def, miss, true, true, (byte) 31, skillz, (short) 0,main3);
              vecScript.addElement(script6);
            }else{
              Script6 script6 = new Script6(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main1, main2, beSkill, attType, def, miss, true, true, (byte) 31, skillz, (short) 0);
              vecScript.addElement(script6);
            }
          }
          break;
          }
        }
      } else // 灵动群攻
      {
        // Group path. main3 has already been read, and the per-target records follow it. Each
        // record is an int ID, int HP, int MP, byte state, byte death flag and boolean miss, so a
        // count of 3 consumes 3 × 14 bytes.
        byte num = stream.readByte();
        int[] role2 = new int[num];
        int[] hp = new int[num];
        int[] mp = new int[num];
        byte[] state = new byte[num];
        byte[] die = new byte[num];
        boolean[] miss2 = new boolean[num];
        for (int i = 0; i < num; i++)
        {
          role2[i] = stream.readInt(); // 人物ID
          hp[i] = stream.readInt(); // 血
          mp[i] = stream.readInt();
          state[i] = stream.readByte(); // 人物状态
          die[i] = stream.readByte(); // 人物死亡/复活
          miss2[i] = stream.readBoolean(); // 是否闪避
        }
        // def comes first in Script12's argument list, ahead of main1 and main2, and orderType is
        // passed through unchanged.
        Script12 script12 = new Script12(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, def, main1, main2, beSkill, attType, orderType, miss, role2, hp, mp, state, die, miss2, skillz, (short) 0);
        vecScript.addElement(script12);
      }
    } catch (Exception ex)
    {
      // Errors go to Battle.sendex and the console, and nothing is appended because addElement is
      // the last step.
      Battle.sendex(ex);
      System.out.println("package battle createScript1 error " + ex.toString());
    }
  }

  /**
   * 普攻
   * 
   * @param stream
   */
  private void createScript2(byte orderType, GameDataInputStream stream)
  {
    try
    {

      // Layout: a main int, a target count, then per target an int ID, byte state, byte death
      // flag, int HP and boolean miss. A second count of int IDs follows.
      int main = stream.readInt(); // 主功效
      byte num = stream.readByte(); // 人物素材号
      int[] role = new int[num];
      byte[] state = new byte[num];
      byte[] die = new byte[num];
      int[] hp = new int[num];
      // killReborn is never read from the stream; it is passed as an all-zero array with one slot
      // per target.
      short[] killReborn = new short[num];
      boolean miss[] = new boolean[num];
      for (int i = 0; i < num; i++)
      {
        role[i] = stream.readInt(); // 人物ID
        state[i] = stream.readByte(); // 人物状态
        die[i] = stream.readByte(); // 人物死亡/复活
        hp[i] = stream.readInt(); // 血
        miss[i] = stream.readBoolean(); // 是否闪避
      }
      byte tamount = stream.readByte(); // download--落环
      int[] role3 = new int[tamount];
      boolean flag = false;
      // flag becomes true if any of these IDs is nonzero. It only decides which constructor
      // overload receives role3. For example, {0, 0} keeps flag false, while {0, 42} sets it.
      for (int i = 0; i < tamount; i++)
      {
        role3[i] = stream.readInt(); // download--落环
        if(role3[i] != 0){
        	System.out.println(i+" "+role3[i]+" role3[i]");
        	flag = true;
        }
      }
      System.out.println(orderType+"  orderType");
      // Only 12 and 32 build a script. Any other orderType adds nothing, but the whole payload has
      // already been consumed, so the stream stays aligned.
      if (orderType == 12)
      {
    	 if(flag){
    		 Script7 script7 = new Script7(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main, role, state, die, hp, miss, killReborn,role3);
    	     vecScript.addElement(script7);
    	 }else{
    		 Script7 script7 = new Script7(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main, role, state, die, hp, miss, killReborn);
    	     vecScript.addElement(script7);
    	 }
      } else if (orderType == 32)
      {
    	 if(flag){
    		 // Script8 also takes (byte)1 and two true flags, which Script7 does not.
    		 Script8 script8 = new Script8(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main, role, state, die, hp, (byte) 1, miss, true, true, killReborn, role3);
    	     vecScript.addElement(script8);
    	 }else{
    		 Script8 script8 = new Script8(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main, role, state, die, hp, (byte) 1, miss, true, true, killReborn);
    	     vecScript.addElement(script8);
    	 }
      }
    } catch (Exception ex)
    {
      Battle.sendex(ex);
      ex.printStackTrace();
      System.out.println("package battle createScript2 error " + ex.toString());
    }
  }

  /**
   * 加血加魔 掠夺
   * 
   * @param stream
   */
  private void createScript3(GameDataInputStream stream)
  {
    try
    {
      // Three ints come first. The fourth field is a second type byte that chooses among four
      // payload shapes, all built as Script13 through different overloads. An inner type outside
      // these four reads nothing more and adds no script.
      int main1 = stream.readInt(); // 主功效1
      int main2 = stream.readInt(); // 主功效2
      int main3 = stream.readInt(); // 主功效3
      byte orderType = stream.readByte(); // 关键类型
      // The same six types that addScript sends to createScript28.
      if (orderType == 31 || orderType == 7 || orderType == 9 || orderType == 17 || orderType == 47 || orderType == 49)
      {
        // The defender comes as a single byte in this shape, not the int IDs most readers use.
        byte role = stream.readByte(); // 防守方
        byte state = stream.readByte(); // 受击动作
        int att = stream.readInt(); // 攻击
        boolean miss = stream.readBoolean(); // 受击状态

        byte clsNum = stream.readByte();// 材料ID
        // One ZData is built from the stream per material record, so these records must sit
        // directly after the count byte.
        ZData clsZD[] = new ZData[clsNum];
        for (int i = 0; i < clsZD.length; i++)
        {
          clsZD[i] = new ZData(stream);
        }
        Script13 script13 = new Script13(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main1, main2, main3, role, state, att, orderType, miss,clsZD);
        vecScript.addElement(script13);

        

      } else if (orderType == 8)
      {
        // Type 8 reads its actions and roles through readByteArray and readIntArray rather than a
        // count byte and a loop.
        byte[] actions = stream.readByteArray();
        byte state = stream.readByte();
        int[] roles = stream.readIntArray();
        boolean miss = stream.readBoolean(); // 受击状态
        Script13 script13 = new Script13(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main1, main2, main3, actions, state, roles, orderType, miss);
        vecScript.addElement(script13);
      } else if (orderType == 34) // 气合术
      {
        // 34 reads a byte role and an int role array, then passes them to the overload that takes
        // the array.
        byte role = stream.readByte(); // 人物
        byte state = stream.readByte(); // 受击动作
        int[] roles = stream.readIntArray();
        boolean miss = stream.readBoolean(); // 受击状态

        Script13 script13 = new Script13(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main1, main2, main3, role, state, roles, orderType, miss);
        vecScript.addElement(script13);
      } else if (orderType == 33) // 灵力回复
      {
        byte role2 = stream.readByte(); // 人物2
        byte state = stream.readByte(); // 受击动作
        int hp = stream.readInt(); // HP
        boolean miss = stream.readBoolean(); // 受击状态
        // For 33, the int read after the state byte takes the place of att in the first shape's
        // overload.
        Script13 script13 = new Script13(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main1, main2, main3, role2, state, hp, orderType, miss);
        vecScript.addElement(script13);
      }
    } catch (Exception ex)
    {
      Battle.sendex(ex);
      ex.printStackTrace();
      System.out.println("package battle createScript3 error " + ex.toString());
    }
  }

  /**
   * 创建剧本--气功波
   * 
   * @param stream
   */
  private void createScript4(byte orderType, GameDataInputStream stream)
  {
    try
    {
      // Layout: a main int and a count-prefixed list of int role IDs. The order type alone then
      // chooses the class and the 1 or 2 passed last; any other type reads the same payload but
      // adds nothing.
      int main = stream.readInt(); // 主功效
      byte num = stream.readByte(); // 人物素材号
      int[] role = new int[num];
      for (int i = 0; i < num; i++)
      {
        role[i] = stream.readInt();
      }

      if (orderType == 29)
      {
        Script36 aq = new Script36(vecScript, htRole, vecSortShow, vecUnSortShow, battleCam, effImgManage, main, role, (byte) 1);
        vecScript.addElement(aq);
      } else if (orderType == 28)
      {
        Script37 aq = new Script37(vecScript, htRole, vecSortShow, vecUnSortShow, battleCam, effImgManage, main, role, (byte) 1);
        vecScript.addElement(aq);
      } else if (orderType == 37)
      {
        Script36 aq = new Script36(vecScript, htRole, vecSortShow, vecUnSortShow, battleCam, effImgManage, main, role, (byte) 2);
        vecScript.addElement(aq);
      } else if (orderType == 36)
      {
        Script37 aq = new Script37(vecScript, htRole, vecSortShow, vecUnSortShow, battleCam, effImgManage, main, role, (byte) 2);
        vecScript.addElement(aq);
      }
    } catch (Exception ex)
    {
      Battle.sendex(ex);
      ex.printStackTrace();
      System.out.println("package battle createScript4 error " + ex.toString());
    }
  }

  /**
   * 创建剧本--济世
   * 
   * @param stream
   */
  private void createScript5(byte orderType, GameDataInputStream stream)
  {
    try
    {
      // The payload is a single int; orderType is forwarded unchanged to Script38.
      int main = stream.readInt(); // 主功效

      Script38 aq = new Script38(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, main, orderType);
      vecScript.addElement(aq);
    } catch (Exception ex)
    {
      Battle.sendex(ex);
      ex.printStackTrace();
      System.out.println("package battle createScript5 error " + ex.toString());
    }
  }

  /**
   * 边物打断
   * 
   * @param stream
   */
  private void createScript6(GameDataInputStream stream)
  {
    try
    {
      // Layout, read before branching: group flag, two ints, an action byte array, a skill-action
      // byte, an int role array, a miss flag and a trailing int role3.
      boolean fowAll = stream.readBoolean();// 是否群攻
      int main1 = stream.readInt();
      int main2 = stream.readInt();
      byte[] actions = stream.readByteArray();
      byte beSkill = stream.readByte(); // 绝技动作
      int[] role = stream.readIntArray();
      boolean miss = stream.readBoolean();
      int role3 = stream.readInt();
      if (fowAll == false)
      {
        // A nonzero role3 picks the overload that carries it; zero drops it. Both overloads
        // receive null in the position after miss.
        if (role3 != 0)
        {
          Script10 script10 = new Script10(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main1, main2, actions, beSkill, role, miss, null,role3);
          vecScript.addElement(script10);
        } else
        {
          Script10 script10 = new Script10(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main1, main2, actions, beSkill, role, miss, null);
          vecScript.addElement(script10);
        }
      } else
      {
        // 接收群武将打断伤害
        byte num = stream.readByte(); // 人物素材号
        // Group path. There is one record per hit role: int ID, int HP, int MP, byte state, byte
        // death flag and boolean miss.
        int[] role2 = new int[num];
        int[] hp = new int[num];
        int[] mp = new int[num];
        byte[] state = new byte[num];
        byte[] die = new byte[num];
        boolean[] miss2 = new boolean[num];
        for (int i = 0; i < num; i++)
        {
          role2[i] = stream.readInt(); // 人物ID
          hp[i] = stream.readInt(); // 血
          mp[i] = stream.readInt();
          state[i] = stream.readByte(); // 人物状态
          die[i] = stream.readByte(); // 人物死亡/复活
          miss2[i] = stream.readBoolean(); // 是否闪避
        }

        // killReborn is an all-zero array sized to the record count.
        short[] killReborn = new short[num];
        // The role array read before the branch goes into Script12 ahead of main1 and main2, and
        // the group IDs come later.
        Script12 script12 = new Script12(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, role, main1, main2, actions, beSkill, miss, role2, hp, mp, state, die, miss2, killReborn);
        vecScript.addElement(script12);
      }
    } catch (Exception ex)
    {
      Battle.sendex(ex);
      ex.printStackTrace();
      System.out.println("package battle createScript6 error " + ex.toString());
    }
  }

  /**
   * 创建气功波连气
   * 
   * @param stream
   */
  private void createScript7(GameDataInputStream stream)
  {
    try
    {
      // Layout: group flag, two ints, a byte role, a byte state, an int role array, a miss flag
      // and a trailing int role3.
      boolean fowAll = stream.readBoolean(); // 是否群攻
      int main1 = stream.readInt(); // 伤害
      int main2 = stream.readInt();
      byte role = stream.readByte();
      byte state = stream.readByte();
      int[] role2 = stream.readIntArray();
      boolean miss = stream.readBoolean();
      int role3 = stream.readInt();
      if (fowAll == false)
      {
        if (role3 != 0)
        {
          // The fixed (byte)34 equals the only order type that addScript routes here. A nonzero
          // role3 picks the overload that carries it.
          Script11 script11 = new Script11(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main1, main2, role, state, role2, miss, true, true, (byte) 34, (short) 0, role3);
          vecScript.addElement(script11);

        } else
        {
          Script11 script11 = new Script11(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main1, main2, role, state, role2, miss, true, true, (byte) 34, (short) 0);
          vecScript.addElement(script11);
        }

      } else
      {
        // Group records have the same six-field shape as in createScript6.
        byte num = stream.readByte(); // 人物素材号
        int[] role2b = new int[num];
        int[] hp = new int[num];
        int[] mp = new int[num];
        byte[] statex = new byte[num];
        byte[] die = new byte[num];
        boolean[] miss2 = new boolean[num];
        for (int i = 0; i < num; i++)
        {
          role2b[i] = stream.readInt(); // 人物ID
          hp[i] = stream.readInt(); // 血
          mp[i] = stream.readInt();
          statex[i] = stream.readByte(); // 人物状态
          die[i] = stream.readByte(); // 人物死亡/复活
          miss2[i] = stream.readBoolean(); // 是否闪避
        }
        // The int array role2, read before the branch, goes first to Script12; the group IDs
        // role2b come later in the list.
        Script12 script12 = new Script12(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, role2, main1, main2, role, state, miss, role2b, hp, mp, statex, die, miss2, (short) 0);
        vecScript.addElement(script12);
      }

    } catch (Exception ex)
    {
      Battle.sendex(ex);
      ex.printStackTrace();
      System.out.println("package battle createScript7 error " + ex.toString());
    }
  }

  /**
   * 群时,物理攻击,吸气术
   * 
   * @param stream
   */
  private void createScript8(GameDataInputStream stream)
  {
    try
    {
      // Same target record layout as createScript2, with no second list, followed by one int.
      // killReborn stays all zeros because nothing is read for it.
      int main = stream.readInt(); // 主功效
      byte num = stream.readByte(); // 人物素材号
      int[] role = new int[num];
      byte[] state = new byte[num];
      byte[] die = new byte[num];
      int[] hp = new int[num];
      short[] killReborn = new short[num];
      boolean miss[] = new boolean[num];
      for (int i = 0; i < num; i++)
      {
        role[i] = stream.readInt(); // 人物ID
        state[i] = stream.readByte(); // 人物状态
        die[i] = stream.readByte(); // 人物死亡/复活
        hp[i] = stream.readInt(); // 血
        miss[i] = stream.readBoolean(); // 是否闪避
      }
      int role2=stream.readInt();
      // A nonzero trailing int selects the Script14 overload that carries it; zero uses the
      // shorter one.
      if(role2 != 0){
    	  Script14 script14 = new Script14(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, role, main, state, die, hp, miss, killReborn,role2);
          vecScript.addElement(script14);  
      }else{
    	  Script14 script14 = new Script14(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, role, main, state, die, hp, miss, killReborn);
          vecScript.addElement(script14);
      }
      
    } catch (Exception ex)
    {
      Battle.sendex(ex);
      ex.printStackTrace();
    }
  }

  /**
   * 封印/清零/诅咒/补魔（特殊效果）
   * 
   * @param orderType
   * @param stream
   */
  private void createScript9(byte orderType, GameDataInputStream stream)
  {
    try
    {
      // Layout: level byte, scope byte, caster int, then per target an int ID, two state bytes, an
      // int damage and a boolean, then a second count of int IDs. The console lines only trace
      // values and do not change parsing.
      byte skillType = stream.readByte();
      System.out.println("技能等级："+skillType);
      byte scope = stream.readByte();
      System.out.println("技能范围："+scope);
      int main = stream.readInt(); // 主功效
      System.out.println("施法人物键值："+main);
      byte num = stream.readByte(); // 人物素材号
      System.out.println("目标人数："+num);
      int target[] = new int[num]; // 目标人物ID
      byte state[] = new byte[num]; // 动作状态
      byte state2[] = new byte[num]; // 动作状态
      int hp[] = new int[num]; // 血伤害
      boolean miss[] = new boolean[num];
      for (int i = 0; i < target.length; i++)
      {
        target[i] = stream.readInt(); // 目标人物ID
        System.out.println("目标["+i+"]："+target[i]);
        state[i] = stream.readByte(); // 动作状态
        System.out.println("状态1["+i+"]："+state[i]);
        state2[i] = stream.readByte(); // 动作状态
        System.out.println("状态2["+i+"]："+state2[i]);
        hp[i] = stream.readInt(); // 血伤害
        System.out.println("伤害["+i+"]："+hp[i]);
        miss[i] = stream.readBoolean();
        System.out.println("死亡["+i+"]："+miss[i]);
      }
      byte tamount = stream.readByte();
      System.out.println("tamount："+num);
      int role3[] = new int[tamount];
      for (int i = 0; i < role3.length; i++)
      {
        role3[i] = stream.readInt();
      System.out.println("role3["+i+"]："+role3[i]);
      }

      // Exactly one target uses the scalar constructors, fed from index 0; zero or several targets
      // use the array constructors.
      if (num == 1)
      {
        
        if (orderType == 18)
        {
        	 // The length check guards index 0 when the second count is zero. A nonzero first ID
        	 // picks the overload that takes it.
        	 if (role3.length > 0 && role3[0] != 0)
             {
               Script17 script17 = new Script17(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main, target[0], state[0], state2[0], hp[0], skillType, miss[0], true, true, role3[0], scope);
               vecScript.addElement(script17);
             } else
             {
               Script17 script17 = new Script17(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main, target[0], state[0], state2[0], hp[0], skillType, miss[0], true, true, scope);
               vecScript.addElement(script17);
             }
        } else if (orderType == 20)
        {
        	 if (role3.length > 0 && role3[0] != 0)
             {
               Script15 script15 = new Script15(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main, target[0], state[0], state2[0], hp[0], skillType, miss[0], role3[0], scope);
               vecScript.addElement(script15);
             } else
             {
               Script15 script15 = new Script15(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main, target[0], state[0], state2[0], hp[0], skillType, miss[0], scope);
               vecScript.addElement(script15);
             }
        } else if (orderType == 19)
        {
        	 if (role3.length > 0 && role3[0] != 0)
             {
               Script18 script18 = new Script18(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main, target[0], state[0], state2[0], hp[0], skillType, miss[0], role3[0], scope);
               vecScript.addElement(script18);
             } else
             {
               Script18 script18 = new Script18(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main, target[0], state[0], state2[0], hp[0], skillType, miss[0], scope);
               vecScript.addElement(script18);
             }
          
        } else if (orderType == 21)
        {
        	 if (role3.length > 0 && role3[0] != 0)
             {
               Script16 script16 = new Script16(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main, target[0], state[0], state2[0], hp[0], skillType, miss[0], role3[0], scope);
               vecScript.addElement(script16);
             } else
             {
               Script16 script16 = new Script16(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main, target[0], state[0], state2[0], hp[0], skillType, miss[0], scope);
               vecScript.addElement(script16);
             }
        }
      } else
      {
        // 判断人物是不是有武将图片
    	boolean flag = false;
    	// flag turns true at the first nonzero ID. Example: with role3 = {0, 0, 77}, the loop
    	// stops at index 2 and the array overload that takes role3 is used.
    	for (int i = 0; i < role3.length; i++)
        {
          if (role3[i] != 0)
          {
            flag = true;
            break;
          }
        }
        // The class for each type matches the single path, but the argument lists differ. Here
        // Script15 and Script18 take two true flags and Script17 does not, which is the reverse of
        // the single path.
        if (orderType == 18)
        {
          if (flag)
          {
            Script17 script17 = new Script17(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main, target, state, state2, hp, skillType, miss, role3, scope);
            vecScript.addElement(script17);
          } else
          {
            Script17 script17 = new Script17(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main, target, state, state2, hp, skillType, miss, scope);
            vecScript.addElement(script17);
          }
        } else if (orderType == 20)
        {
          if (flag)
          {
        	  System.out.println("33333333333333333333333333333333333");
            Script15 script15 = new Script15(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main, target, state, state2, hp, skillType, miss, true, true, role3, scope);
            vecScript.addElement(script15);
          } else
          {
        	  System.out.println("44444444444444444444444444444444444444");
            Script15 script15 = new Script15(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main, target, state, state2, hp, skillType, miss, true, true, scope);
            vecScript.addElement(script15);
          }
        } else if (orderType == 19)
        {
          if (flag)
          {
            Script18 script18 = new Script18(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main, target, state, state2, hp, skillType, miss, true, true, role3, scope);
            vecScript.addElement(script18);
          } else
          {
            Script18 script18 = new Script18(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main, target, state, state2, hp, skillType, miss, true, true, scope);
            vecScript.addElement(script18);
          }
        } else if (orderType == 21)
        {
          if (flag)
          {
            Script16 script16 = new Script16(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main, target, state, state2, hp, skillType, miss, role3, scope);
            vecScript.addElement(script16);
          } else
          {
            Script16 script16 = new Script16(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main, target, state, state2, hp, skillType, miss, scope);
            vecScript.addElement(script16);
          }
        }
      }
    } catch (Exception ex)
    {
      // Failures are reported to Battle.sendex and the console without a stack trace.
      Battle.sendex(ex);
      System.out.println("package battle createScript9 error " + ex.toString());
    }
  }

  /**
   * 引种,逃跑
   * 
   * @param stream
   */
  private void createScript10(GameDataInputStream stream)
  {
    try
    {
      // The payload is a single int role ID. Of the two display lists, Script19 receives only
      // vecUnSortShow.
      int role = stream.readInt(); // 人物
      Script19 script19 = new Script19(vecScript, htRole, vecUnSortShow, battleCam, effImgManage, role);
      vecScript.addElement(script19);
    } catch (Exception ex)
    {
      Battle.sendex(ex);
      ex.printStackTrace();
      System.out.println("package battle createScript10 error " + ex.toString());
    }
  }

  /**
   * 护法
   * 
   * @param stream
   */
  private void createScript11(GameDataInputStream stream)
  {
    try
    {
      // Layout: two byte-sized roles and an HP int, then a count of int pairs. Exactly one pair
      // uses the scalar Script20 constructor; any other count uses the array one.
      byte role1 = stream.readByte(); // 人物
      byte role2 = stream.readByte(); // 人物
      int hp = stream.readInt(); // HP
      byte num = stream.readByte();
      int[] ds = new int[num];
      // The second value of each pair is an int, not a boolean as miss is in other readers.
      int[] miss = new int[num];
      for (int i = 0; i < num; i++)
      {
        ds[i] = stream.readInt();
        miss[i] = stream.readInt();
      }
      if (num == 1)
      {
        Script20 script20 = new Script20(vecScript, htRole, vecSortShow, vecUnSortShow, battleCam, effImgManage, hp, ds[0], miss[0], role1, role2);
        vecScript.addElement(script20);
      } else
      {
        Script20 script20 = new Script20(vecScript, htRole, vecSortShow, vecUnSortShow, battleCam, effImgManage, hp, ds, miss, role1, role2);
        vecScript.addElement(script20);
      }
    } catch (Exception ex)
    {
      Battle.sendex(ex);
      ex.printStackTrace();
      System.out.println("package battle createScript11 error " + ex.toString());
    }
  }

  /**
   * 暗杀、轮椅、幻化、群体
   * 
   * @param stream
   */
  private void createScript12(byte action, GameDataInputStream stream)
  {
    try
    {
      // Layout: a byte that is passed last as state, a main int, then an int ID and boolean miss
      // per target.
      byte state = stream.readByte(); // 人物
      int main = stream.readInt();

      byte num = stream.readByte(); // 人物素材号
      int[] role = new int[num];
      boolean miss[] = new boolean[num];
      for (int i = 0; i < num; i++)
      {
        role[i] = stream.readInt(); // 人物ID
        miss[i] = stream.readBoolean(); // 是否闪避
      }
      // One target uses the scalar overloads; zero or more than one use the array overloads.
      if (num == 1)
      {
        // 27 builds Script22, 23 builds Script23, 24 builds Script24, 25 builds Script26 and 22
        // builds Script25. Only Script22 is built without damageShow.
        if (action == 27)
        {
          Script22 script22 = new Script22(vecScript, htRole, vecSortShow, vecUnSortShow, battleCam, effImgManage, main, role[0], miss[0], state);
          vecScript.addElement(script22);
        } else if (action == 23)
        {
          Script23 script23 = new Script23(vecScript, htRole, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main, role[0], miss[0], state);
          vecScript.addElement(script23);
        } else if (action == 24)
        {
          Script24 script24 = new Script24(vecScript, htRole, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main, role[0], miss[0], true, state);
          vecScript.addElement(script24);
        }
        // 诱惑
        else if (action == 25)
        {
          Script26 script26 = new Script26(vecScript, htRole, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main, role[0], miss[0], state);
          vecScript.addElement(script26);
        } else if (action == 22)
        {
          Script25 script25 = new Script25(vecScript, htRole, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main, role[0], miss[0], state);
          vecScript.addElement(script25);
        }
      } else
      {
        if (action == 27)
        {
          // The array Script22 takes two true flags that the scalar one lacks.
          Script22 script22 = new Script22(vecScript, htRole, vecSortShow, vecUnSortShow, battleCam, effImgManage, main, role, miss, true, true, state);
          vecScript.addElement(script22);
        } else if (action == 23)
        {
          Script23 script23 = new Script23(vecScript, htRole, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main, role, miss, state);
          vecScript.addElement(script23);
        } else if (action == 24)
        {
          // The array Script24 takes three true flags where the scalar one takes one.
          Script24 script24 = new Script24(vecScript, htRole, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main, role, miss, true, true, true, state);
          vecScript.addElement(script24);
        }
        // 诱惑
        else if (action == 25)
        {
          Script26 script26 = new Script26(vecScript, htRole, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main, role, miss, state);
          vecScript.addElement(script26);
        } else if (action == 22)
        {
          Script25 script25 = new Script25(vecScript, htRole, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main, role, miss, state);
          vecScript.addElement(script25);
        }
      }
    } catch (Exception ex)
    {
      Battle.sendex(ex);
      ex.printStackTrace();
      System.out.println("package battle createScript12 error " + ex.toString());
    }
  }

  private void createStateType(byte orderType,GameDataInputStream stream)
  {
    try
    {
      // Layout: an int role, a count of int IDs and a trailing state byte. All of it is consumed
      // before the type test, so any other orderType leaves the stream aligned but adds nothing.
      int role = stream.readInt(); // 人物
      byte num = stream.readByte(); // 人物素材号
      int[] fr = new int[num];
      for (int i = 0; i < num; i++)
      {
    	  fr[i] = stream.readInt(); // 人物ID
      }
      byte stateType = stream.readByte();
      if(orderType == 62){
    	  Script47 script47 = new Script47(vecScript, htRole, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow,role, fr, stateType);
          vecScript.addElement(script47); 
      }
      
    } catch (Exception ex)
    {
    	Battle.sendex(ex);
    	ex.printStackTrace();
    }
  }
  
  /**
   * 法术命令(咒念/幻术)
   * 
   * @param stream
   */
  private void createScript13(byte action, GameDataInputStream stream)
  {
    try
    {
      // The payload is a single int role ID; the order type is passed on unchanged as action.
      int roleID = stream.readInt();
      Script39 script39 = new Script39(vecScript, htRole, vecUnSortShow, battleCam, effImgManage, roleID, action);
      vecScript.addElement(script39);
    } catch (Exception ex)
    {
      // Unlike most readers, failures here are only printed and not passed to Battle.sendex.
      ex.printStackTrace();
      System.out.println("package battle createScript13 error " + ex.toString());
    }
  }

  /**
   * 抗性降低
   * 
   * @param stream
   */
  private void createScript14(GameDataInputStream stream)
  {
    try
    {
      // Fixed layout: int, int, boolean, all passed straight to Script41. Of the two display
      // lists, only vecSortShow is given.
      int main1 = stream.readInt(); // 主功效1
      int keyType = stream.readInt();
      boolean isLow = stream.readBoolean();
      Script41 script41 = new Script41(vecScript, htRole, vecRun, vecSortShow, battleCam, effImgManage, damageShow, main1, keyType, isLow);
      vecScript.addElement(script41);
    } catch (Exception ex)
    {
      Battle.sendex(ex);
      ex.printStackTrace();
      System.out.println("package battle createScript14 error " + ex.toString());
    }
  }

  /**
   * 创建治愈剧本 role role2 orderType hp hp1 hp2 mp mp2 beSkillAction isMiss
   * 
   * @param stream
   */
  private void createScript15(GameDataInputStream stream)
  {
    try
    {
      // Fixed layout of ten fields: two ints, a type byte, four ints, a skill-action byte, a miss
      // flag and a buff byte. None of them are checked here.
      int main1 = stream.readInt(); // 主功效1
      int main2 = stream.readInt(); // 主功效2
      byte orderType = stream.readByte();
      int hp = stream.readInt();
      int hp2 = stream.readInt();
      int sp = stream.readInt();
      int sp2 = stream.readInt();
      byte beSkill = stream.readByte();
      boolean miss = stream.readBoolean();

      byte addType = stream.readByte();// 增加BUFF

      Script29 script29 = new Script29(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main1, main2, orderType, hp, hp2, sp, sp2, beSkill, miss, addType);
      vecScript.addElement(script29);

    } catch (Exception ex)
    {
      Battle.sendex(ex);
      ex.printStackTrace();
      System.out.println("package battle createScript15 error " + ex.toString());
    }
  }

  /**
   * 治愈(复活)
   * 
   * @param stream
   */
  private void createScript16(GameDataInputStream stream)
  {
    try
    {
      int role = stream.readInt(); // 人物
      int beSkillAction = stream.readInt(); // 主功效
      // HP arrives as a signed byte, so it only covers -128 to 127, unlike the int HP fields in
      // other readers.
      byte hp = stream.readByte(); // 血
      byte addType = stream.readByte(); // 1表示自己,2表示同类自己出场,3表示同类他人出场
      Script28 script28 = new Script28(vecScript, htRole, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, role, beSkillAction, hp, addType);
      vecScript.addElement(script28);
    } catch (Exception ex)
    {
      Battle.sendex(ex);
      ex.printStackTrace();
      System.out.println("package battle createScript16 error " + ex.toString());
    }
  }

  /**
   * 预计
   * 
   * @param in
   */
  private void createScript17(GameDataInputStream in)
  {
    try
    {
      // Reads twelve fixed fields, then frQ and a count of int IDs, in the exact order Script30's
      // arguments expect.
      int role = in.readInt();
      int counteract = in.readInt();
      int main1 = in.readInt(); // 物理攻击
      byte beSkill = in.readByte();
      byte attType = in.readByte();
      int main2 = in.readInt();
      boolean isC = in.readBoolean();
      byte addType = in.readByte();
      byte type = in.readByte();
      int main3 = in.readInt();
      byte state = in.readByte();
      boolean miss = in.readBoolean();
      int frQ = in.readInt();
      byte num = in.readByte();
      // A negative count makes new int[num] throw NegativeArraySizeException, which the catch
      // reports, so the num <= 0 test below only ever sees zero or more.
      int fr[] = new int[num];
      for (int i = 0; i < num; i++)
      {
        fr[i] = in.readInt();
      }
      Script30 script30;
      // The short overload is used only when frQ is zero and there are no IDs. Either one being
      // present selects the overload that carries both, so frQ = 0 with two IDs still uses the
      // long one.
      if (frQ == 0 && num <= 0)
      {
        script30 = new Script30(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, role, counteract, main1, beSkill, attType, main2, isC, addType, type, main3, state, miss, (short) 0);
      } else
      {
        script30 = new Script30(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, role, counteract, main1, beSkill, attType, main2, isC, addType, type, main3, state, miss, (short) 0, frQ, fr);
      }
      vecScript.addElement(script30);
    } catch (Exception ex)
    {
      Battle.sendex(ex);
      ex.printStackTrace();
      System.out.println("package battle createScript17 error " + ex.toString());
    }
  }

  /**
   * 法术加成
   * 
   * @param in
   */
  private void createScript18(GameDataInputStream in)
  {
    try
    {
      // Layout: role, counteract, two bytes, an int array, a flag, then per target an int ID, two
      // state bytes, an int HP and a boolean, then addType, frQ and a second count of IDs.
      int role = in.readInt();
      int counteract = in.readInt();
      byte beSkill = in.readByte();
      byte attType = in.readByte();
      int fr[] = in.readIntArray();
      boolean isC = in.readBoolean();
      byte num = in.readByte();
      int[] target = new int[num];
      byte[] state = new byte[num];
      byte[] state2 = new byte[num];
      int[] hp = new int[num];
      boolean[] miss = new boolean[num];
      for (int i = 0; i < num; i++)
      {
        target[i] = in.readInt(); // 人物ID
        state[i] = in.readByte();
        state2[i] = in.readByte();
        hp[i] = in.readInt();
        miss[i] = in.readBoolean();
      }
      byte addType = in.readByte();
      int frQ=in.readInt();
      byte num2 = in.readByte();
      int[] fr2 = new int[num2];
      for (int i = 0; i < num2; i++)
      {
        fr2[i] = in.readInt(); // 人物ID
      }
      Script31 script31;
      // This is the complement of the test in createScript17: frQ nonzero or at least one ID
      // selects the longer overload.
      if (frQ != 0 || num2 > 0)
      {
    	  script31 = new Script31(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, role, counteract, target, beSkill, attType, fr, isC, state, state2, hp, addType, miss, (short) 0,frQ,fr2);
    	
      }else{
    	  script31 = new Script31(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, role, counteract, target, beSkill, attType, fr, isC, state, state2, hp, addType, miss, (short) 0);
    	  
      }
      vecScript.addElement(script31);

    } catch (Exception ex)
    {
      Battle.sendex(ex);
      ex.printStackTrace();
      System.out.println("package battle createScript18 error " + ex.toString());
    }

  }

  /**
   * 加mp比例
   * 
   * @param in
   */
  private void createScript19(GameDataInputStream in)
  {
    try
    {
      // Per record: an int ID, a byte add type and an int value. The three arrays share indexes,
      // so record i is fr[i], addType[i] and values[i]. One trailing byte follows the records.
      int role = in.readInt();
      int counteract = in.readInt();
      byte num = in.readByte();
      int fr[] = new int[num];
      byte[] addType = new byte[num];
      int[] values = new int[num];
      for (int i = 0; i < num; i++)
      {
        fr[i] = in.readInt();
        addType[i] = in.readByte();
        values[i] = in.readInt();
      }
      byte t = in.readByte();

      Script32 script32 = new Script32(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, role, counteract, fr, addType, values, t);
      vecScript.addElement(script32);
    } catch (Exception ex)
    {
      Battle.sendex(ex);
      ex.printStackTrace();
      System.out.println("package battle createScript19 error " + ex.toString());
    }

  }

  /**
   * 加气絮状
   * 
   * @param in
   */
  private void createScript20(GameDataInputStream in)
  {
    try
    {
      // Layout: role, counteract, then a count of int IDs. Script33 receives neither vecRun nor
      // its own order type.
      int role = in.readInt();
      int counteract = in.readInt();
      byte num = in.readByte();
      int fr[] = new int[num];
      for (int i = 0; i < num; i++)
      {
        fr[i] = in.readInt();
      }
      Script33 script33 = new Script33(vecScript, htRole, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, role, counteract, fr);
      vecScript.addElement(script33);
    } catch (Exception ex)
    {
      Battle.sendex(ex);
      ex.printStackTrace();
      System.out.println("package battle createScript20 error " + ex.toString());
    }
  }

  /**
   * 治愈替代
   */
  private void createScript21(GameDataInputStream in)
  {
    try
    {
      // Per record, in order: int ID, byte add type, byte level, int value. Then come addType2,
      // frQ and a second list of IDs.
      int role = in.readInt();
      int counteract = in.readInt();
      byte type = in.readByte();
      byte beSkill = in.readByte();
      int main1 = in.readInt();
      byte num = in.readByte();
      int fr[] = new int[num];
      byte[] addType = new byte[num];
      byte[] lv = new byte[num];
      int[] hDiv = new int[num];
      for (int i = 0; i < num; i++)
      {
        fr[i] = in.readInt();
        addType[i] = in.readByte();
        lv[i] = in.readByte();
        hDiv[i] = in.readInt();
      }
      byte addType2 = in.readByte();
      int frQ=in.readInt();

      byte num2 = in.readByte();
      int[] fr2 = new int[num2];

      for (int i = 0; i < num2; i++)
      {
        fr2[i] = in.readInt(); // 人物ID
      }
      Script34 script34;
      // Same overload choice as createScript18: frQ nonzero or a nonempty second list selects the
      // longer one.
      if (frQ != 0 || num2 > 0)
    	  script34 = new Script34(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, role, counteract, fr, type, beSkill, main1, addType, lv, hDiv, addType2,frQ,fr2);
      else
    	  script34 = new Script34(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, role, counteract, fr, type, beSkill, main1, addType, lv, hDiv, addType2);
      
      
      
      vecScript.addElement(script34);
    } catch (Exception ex)
    {
      Battle.sendex(ex);
      ex.printStackTrace();
      System.out.println("package battle createScript21 error " + ex.toString());
    }
  }

  /**
   * 水遁
   * 
   * @param in
   */
  private void createScript22(GameDataInputStream in)
  {
    try
    {
      // Script40 receives only the script list and role table, not the display lists, camera or
      // image manager.
      int role = in.readInt();
      byte lv = in.readByte();
      Script40 script40 = new Script40(vecScript, htRole, role, lv);
      vecScript.addElement(script40);
    } catch (Exception ex)
    {
      Battle.sendex(ex);
      System.out.println("package battle createScript22 error " + ex.toString());
    }
  }

  /**
   * 咒念一体
   * 
   * @param stream
   */
  private void createScript23(GameDataInputStream stream)
  {
    try
    {
      // Per role record the order is int ID, int HP, byte state, byte state2, then int MP. MP
      // comes last here, unlike the group records in other readers.
      int main1 = stream.readInt(); // 主功效1
      int main2 = stream.readInt(); // 主功效2
      int main3 = stream.readInt(); // 主功效3

      byte roleNum = stream.readByte(); // 人物数
      int[] fr = new int[roleNum];
      int[] hp = new int[roleNum];
      int[] mp = new int[roleNum];
      byte[] state = new byte[roleNum]; // 动作状态
      byte[] state2 = new byte[roleNum]; // 动作状态
      for (int i = 0; i < roleNum; i++)
      {
        fr[i] = stream.readInt(); // 人物
        hp[i] = stream.readInt();
        state[i] = stream.readByte();
        state2[i] = stream.readByte();
        mp[i] = stream.readInt();
      }

      // A count byte, a type byte, an int role, a miss flag and attType follow. attType picks one
      // of four tails; any other value reads no tail and adds nothing.
      byte num = stream.readByte();
      byte civiliantype = stream.readByte();
      int role2 = stream.readInt();
      boolean miss = stream.readBoolean();
      byte attType = stream.readByte();
      // These are the same types as the first shape in createScript3, minus 7 and 9.
      if (attType == 31 || attType == 17 || attType == 47 || attType == 49)
      {
        byte cls = stream.readByte();
        byte beState = stream.readByte();
        int role22 = stream.readInt();
        byte stateT = stream.readByte();
        byte clsNum = stream.readByte();// 材料ID
        ZData clsZD[] = new ZData[clsNum];
        for (int i = 0; i < clsNum; i++)
        {
          clsZD[i] = new ZData(stream);
        }
        Script35 script35 = new Script35(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main1, main2, main3, cls, beState, role22, stateT, fr, hp, state, state2, mp, num, civiliantype, role2, miss, clsZD, (short) 0);
        vecScript.addElement(script35);
      } else if (attType == 8)
      {
        // Type 8 uses array reads and passes null where the other tails pass materials or a short.
        byte[] clsArr = stream.readByteArray();
        byte beState = stream.readByte();
        int[] role22 = stream.readIntArray();
        Script35 script35 = new Script35(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main1, main2, main3, clsArr, beState, role22, fr, hp, state, state2, mp, num, civiliantype, role2, miss, null);
        vecScript.addElement(script35);
      } else if (attType == 34)
      {
        byte cls = stream.readByte();
        byte beState = stream.readByte();
        int[] role22 = stream.readIntArray();
        Script35 script35 = new Script35(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main1, main2, main3, cls, beState, role22, fr, hp, state, state2, mp, num, civiliantype, role2, miss, (short) 0);
        vecScript.addElement(script35);
      } else if (attType == 33)
      {
        // 33 reads the same four fields as the first tail, but no material records.
        byte cls = stream.readByte();
        byte beState = stream.readByte();
        int role22 = stream.readInt();
        byte stateT = stream.readByte();
        Script35 script35 = new Script35(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main1, main2, main3, cls, beState, role22, stateT, fr, hp, state, state2, mp, num, civiliantype, role2, miss, (short) 0);
        vecScript.addElement(script35);
      }
    } catch (Exception ex)
    {
      Battle.sendex(ex);
      ex.printStackTrace();
      System.out.println("package battle createScript23 error " + ex.toString());
    }
  }

  /**
   * 创建结束连续
   * 
   * @param stream
   */
  private void createScript24(GameDataInputStream stream)
  {
    try
    {
      // The payload is an int role ID and a boolean, passed unchanged to Script42.
      int role = stream.readInt(); // 主角，攻击方人物ID
      boolean died = stream.readBoolean(); // 是否死亡
      Script42 aq = new Script42(vecScript, htRole, vecRun, vecSortShow, battleCam, effImgManage, role, died);
      vecScript.addElement(aq);
    } catch (Exception ex)
    {
      ex.printStackTrace();
      System.out.println("package battle createScript24 error " + ex.toString());
      Battle.sendex(ex);
    }
  }

  /**
   * 偷袭
   * 
   * @param stream
   */
  private void createScript27(GameDataInputStream stream)
  {
    try
    {
      // Three ints, main, role and target, passed to Script45 in that order.
      int main = stream.readInt();
      int role = stream.readInt(); // 人物
      int target = stream.readInt();
      Script45 script45 = new Script45(vecScript, htRole, vecSortShow, vecUnSortShow, battleCam, effImgManage, main, role, target);
      vecScript.addElement(script45);
    } catch (Exception ex)
    {
      Battle.sendex(ex);
      ex.printStackTrace();
    }
  }

  /**
   * 摧眉折腰
   * 
   * @param stream
   */
  private void createScript25(GameDataInputStream stream)
  {
    try
    {
      // The payload is an int role ID and a state byte.
      int role = stream.readInt(); // 人物
      byte state = stream.readByte();
      Script43 script43 = new Script43(vecScript, htRole, vecUnSortShow, battleCam, effImgManage, role, state);
      vecScript.addElement(script43);
    } catch (Exception ex)
    {
      System.out.println("package battle createScript25 error " + ex.toString());
      Battle.sendex(ex);
      ex.printStackTrace();
    }
  }

  /**
   * 诱惑
   * 
   * @param stream
   */
  private void createScript26(GameDataInputStream stream)
  {
    try
    {
      // Layout: two ints, then a count of int pairs. Exactly one pair uses the scalar Script44
      // constructor; zero or several use the array one.
      int mainHp = stream.readInt();
      int mainD1 = stream.readInt();
      byte fowNum = stream.readByte();
      int[] fors = new int[fowNum];
      int[] darr = new int[fowNum];
      for (int i = 0; i < fowNum; i++)
      {
        fors[i] = stream.readInt();
        darr[i] = stream.readInt();
      }
      if (fowNum == 1)
      {
        Script44 script44 = new Script44(vecScript, htRole, vecSortShow, vecUnSortShow, battleCam, effImgManage, mainHp, fors[0], mainD1, darr[0]);
        vecScript.addElement(script44);
      } else
      {
        Script44 script44 = new Script44(vecScript, htRole, vecSortShow, vecUnSortShow, battleCam, effImgManage, mainHp, fors, mainD1, darr);
        vecScript.addElement(script44);
      }
    } catch (Exception ex)
    {
      Battle.sendex(ex);
      ex.printStackTrace();
      System.out.println("package battle createScript26 error " + ex.toString());
    }
  }
  
  /**
   * 非系统
   * @param orderType
   * @param stream
   */
  private void createScript28(byte orderType, GameDataInputStream stream)
  {
    try
    {

    	// 攻击数据
      boolean fowAll = stream.readBoolean();// 是否群攻
      // Reads the same eight leading fields as createScript1, but follows them with material
      // records and a fighter ID instead of a third int.
      byte xdType = stream.readByte();
      int main1 = stream.readInt(); // 物攻
      int main2 = stream.readInt(); // 法术攻击
      byte beSkill = stream.readByte(); // 受击动作
      byte attType = stream.readByte(); // 伤害类型
      int lingYun = stream.readInt(); // 灵韵加成
      boolean miss = stream.readBoolean(); // 是否闪避

      // 材料数据
      byte clsNum = stream.readByte();// 材料ID
      // A negative count byte makes this allocation throw, and the catch below then ends the entry
      // with nothing appended.
      ZData clsZD[] = new ZData[clsNum];
      for (int i = 0; i < clsNum; i++)
      {
        clsZD[i] = new ZData(stream);
      }

      // 武将信息
      int fightID = stream.readInt();
      BattleRoleConnect br = null;

      if (fightID != 0)
      {
        br = (BattleRoleConnect) htRole.get(String.valueOf(fightID));
      }

      // Single-target selection mirrors createScript1, with fightID instead of main3 choosing
      // between each class's two overloads and clsZD instead of an empty array.
      if (fowAll == false)
      {
    	// Excludes the five types that use the sub-type switch: 31, 17, 9, 47 and 49. Of the rest,
    	// 7 builds Script21 and 33 builds Script9; any other value adds nothing.
    	if (orderType != 31 && orderType != 17 && orderType != 9 && orderType != 47 && orderType != 49)
        {
          if (orderType == 7)
          {
            // A nonzero fightID selects each class's overload with a trailing int; zero selects
            // the shorter one.
            if (fightID != 0)
            {
              Script21 script21 = new Script21(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main1, main2, beSkill, attType, lingYun, miss, clsZD, (short) 0, fightID);
              vecScript.addElement(script21);
            } else
            {
              Script21 script21 = new Script21(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main1, main2, beSkill, attType, lingYun, miss, clsZD, (short) 0);
              vecScript.addElement(script21);
            }
          } else if (orderType == 33)
          {
            if (fightID != 0)
            {
              Script9 script9 = new Script9(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main1, main2, beSkill, attType, lingYun, miss, true, true, (byte) 33, (short) 0, fightID);
              vecScript.addElement(script9);
            } else
            {
              Script9 script9 = new Script9(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main1, main2, beSkill, attType, lingYun, miss, true, true, (byte) 33, (short) 0);
              vecScript.addElement(script9);
            }
          }
        } else
        {
          // The sub-type mapping is the same as in createScript1: 0 gives Script1, 1 gives
          // Script2, 2 or 3 give Script3, 4 or 5 give Script4, 6 gives Script5, and 7 to 9 give
          // Script6. Other values add nothing.
          switch (xdType)
          {
          case 0: // 灵动
          {
            if(fightID != 0){
    			Script1 script1 = new Script1(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main1, main2, beSkill, attType, lingYun, miss, true, true, (byte) 31, clsZD, (short) 0,fightID);
                vecScript.addElement(script1);
            }else{
            	Script1 script1 = new Script1(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main1, main2, beSkill, attType, lingYun, miss, true, true, (byte) 31, clsZD, (short) 0);
                vecScript.addElement(script1);
            }
        	
          }
            break;

          case 1: // 伤害转换
          {
            if(fightID != 0){
            	Script2 script1 = new Script2(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main1, main2, beSkill, attType, lingYun, miss, true, true, (byte) 31, clsZD, (short) 0,fightID);
                vecScript.addElement(script1);
            }else{
            	Script2 script1 = new Script2(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main1, main2, beSkill, attType, lingYun, miss, true, true, (byte) 31, clsZD, (short) 0);
                vecScript.addElement(script1);
            }
        	
          }
            break;

          case 2: // 代人受过
          case 3:
          {
        	  if(fightID != 0){
                  Script3 script1 = new Script3(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main1, main2, beSkill, attType, lingYun, miss, true, true, (byte) 31, clsZD, (short) 0,fightID);
                  vecScript.addElement(script1);
              }else{
            	  Script3 script1 = new Script3(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main1, main2, beSkill, attType, lingYun, miss, true, true, (byte) 31, clsZD, (short) 0);
                  vecScript.addElement(script1);
              }
          }
            break;
          case 4: // 剧毒,吸内力
          case 5: // 剧毒,吸内力
          {
        	  if(fightID != 0){
            	  // As in createScript1, Script4 and Script5 take (byte)1 before miss instead of
            	  // two true flags.
            	  Script4 script4 = new Script4(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main1, main2, beSkill, attType, lingYun, (byte) 1, miss, (byte) 31, clsZD, (short) 0,false,fightID);
                  vecScript.addElement(script4);
              }else{
            	  Script4 script4 = new Script4(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main1, main2, beSkill, attType, lingYun, (byte) 1, miss, (byte) 31, clsZD, (short) 0,false);
                  vecScript.addElement(script4);
              }
          }
            break;
          case 6: // 群剧毒,吸内力
          {
        	  if(fightID != 0){
        		  Script5 script5 = new Script5(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main1, main2, beSkill, attType, lingYun, (byte) 1, miss, (byte) 31, clsZD, (short) 0,fightID);
                  vecScript.addElement(script5);
              }else{
            	  Script5 script5 = new Script5(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main1, main2, beSkill, attType, lingYun, (byte) 1, miss, (byte) 31, clsZD, (short) 0);
                  vecScript.addElement(script5);
              }
          }
            break;

          case 7: // 伤害转换
          case 8:
          case 9:
          {
        	  if(fightID != 0){
        		  Script6 script6 = new Script6(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main1, main2, beSkill, attType, lingYun, miss, true, true, (byte) 31, clsZD, (short) 0,fightID);
                  vecScript.addElement(script6);
              }else{
            	  Script6 script6 = new Script6(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, main1, main2, beSkill, attType, lingYun, miss, true, true, (byte) 31, clsZD, (short) 0);
                  vecScript.addElement(script6);
              }
          }
          break;
          }
        }
      } else // 灵动群攻
      {
        // Group records come after the materials and fightID: int ID, int HP, int MP, byte state,
        // byte death flag and boolean miss.
        byte num = stream.readByte();
        int[] role2 = new int[num];
        int[] hp = new int[num];
        int[] mp = new int[num];
        byte[] state = new byte[num];
        byte[] die = new byte[num];
        boolean[] miss2 = new boolean[num];
        for (int i = 0; i < num; i++)
        {
          role2[i] = stream.readInt(); // 人物ID
          hp[i] = stream.readInt(); // 血
          mp[i] = stream.readInt();
          state[i] = stream.readByte(); // 人物状态
          die[i] = stream.readByte(); // 人物死亡/复活
          miss2[i] = stream.readBoolean(); // 是否闪避
        }
        // lingYun goes first in Script12's list, and the material array is passed along with the
        // group data.
        Script12 script12 = new Script12(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, lingYun, main1, main2, beSkill, attType, orderType, miss, role2, hp, mp, state, die, miss2, clsZD, (short) 0);
        vecScript.addElement(script12);
      }
    } catch (Exception ex)
    {
      Battle.sendex(ex);
      System.out.println("package battle createScript1 error " + ex.toString());
    }
  }
}
