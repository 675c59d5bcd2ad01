/*
 * Decodes one cross-server team record from a GameDataInputStream and exposes it through read-only
 * getters. The constructor reads the fields in a fixed order, because nothing in the stream is
 * tagged, so the sender must write them in exactly this order. First come the team identity
 * strings, then a byte-counted list of mercenaries, each carrying its own byte-counted action
 * array. Five int statistics follow the list.
 */
package HD.crossservice;

import HD.data.JobData;
import HD.data.instance.Mercenary;

import java.io.IOException;
import java.util.Vector;

import streamPack.GameDataInputStream;

public class ServerTeamData {
    private String  teamId;
    private int  serverId;
    private String  serverName;
    private String master;
    private String  teamName;
    private int  level;
    private int  rank;
    private int  score;
    private int  winTime;
    private int  failTime;
    
    private Vector<Mercenary> mercenary;
    
    public ServerTeamData(GameDataInputStream data) throws IOException{
        mercenary=new Vector<Mercenary>();
        
        teamId=data.readUTF();
        serverId=data.readInt();
        serverName=data.readUTF();
        master=data.readUTF();
        teamName=data.readUTF();
        // The count is a signed byte, so a sent value above 127 arrives negative and the loop
        // reads no mercenaries.
        byte mercennaryCount=data.readByte();
        for(int i=0;i<mercennaryCount;i++){
            Mercenary mer= new Mercenary();
            // Only a byte of exactly 1 marks the mercenary as in battle; any other value means
            // not.
            boolean isBattle= data.readByte()==1;
            mer.battle(isBattle);
            mer.setCode(data.readInt());
            mer.setName(data.readUTF());
            mer.setLevel(data.readByte());
            String job=data.readUTF();
            // The job arrives as a string and is mapped to a job type through JobData.
            mer.setJob(JobData.getJobType(job));
            mer.setId(data.readInt());
            //职业进化
            byte evolutionLevel=data.readByte();
            mer.setEvolutionLevel(evolutionLevel);
            //动作数据
            byte actionslen=data.readByte();
            // A negative length byte makes this array creation throw NegativeArraySizeException.
            int[] actions=new int[actionslen];
            for(int ii=0;ii<actionslen;ii++){
                actions[ii]=data.readInt();
            }
            mer.setActionData(actions);
            // The four 16-bit signed values arrive in the order hp, max hp, mp, max mp.
            mer.setHp(data.readShort());
            mer.setMaxhp(data.readShort());
            mer.setMp(data.readShort());
            mer.setMaxmp(data.readShort());
            mercenary.addElement(mer);
        }
        // These statistics come after the whole mercenary list, so they are only reached once
        // every mercenary and its actions have been consumed.
        level=data.readInt();
        rank=data.readInt();
        score=data.readInt();
        winTime=data.readInt();
        failTime=data.readInt();
    }

    /**
     * @return the master
     */
    public String getMaster() {
        return master;
    }

    /**
     * @return the serverId
     */
    public int getServerId() {
        return serverId;
    }
    /**
     * @return the serverName
     */
    public String getServerName() {
        return serverName;
    }

    /**
     * @return the teamId
     */
    public String getTeamId() {
        return teamId;
    }

    /**
     * @return the teamName
     */
    public String getTeamName() {
        return teamName;
    }

    /**
     * @return the level
     */
    public int getLevel() {
        return level;
    }

    /**
     * @return the rank
     */
    public int getRank() {
        return rank;
    }

    /**
     * @return the score
     */
    public int getScore() {
        return score;
    }

    /**
     * @return the winTime
     */
    public int getWinTime() {
        return winTime;
    }

    /**
     * @return the failTime
     */
    public int getFailTime() {
        return failTime;
    }

    /**
     * @return the mercenary
     */
    public Vector<Mercenary> getMercenary() {
        // Returns the internal Vector itself, so changes a caller makes show up in this object.
        return mercenary;
    }
}
