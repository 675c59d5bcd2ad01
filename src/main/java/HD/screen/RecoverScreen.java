/*
 * Asks the server for restore data for an NPC and shows a RecoverPlate once that data arrives. The
 * constructor builds the plate and sends command 0xA4 with the NPC key. Until AskRestoreReply
 * answers, the Later object created in createRes is painted and touches are ignored. The reply
 * fills the plate's HP, MP and money values and clears later, which hands painting and input over
 * to the plate.
 */
package HD.screen;

import HD.messagebox.Later;
import HD.ui.recover.RecoverPlate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import npc.Npc;
import npc.RoleManage;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

public class RecoverScreen extends engineModule.Module {

    private Later later;
    private RecoverPlate plate;

    public RecoverScreen(RoleManage roles, Npc npc) {
        plate = new RecoverPlate(roles, npc);
        sendOrder(npc.key);
    }

    @Override
    public void createRes() {
        later = new Later();
    }

    private void sendOrder(int key) {
        try {

            // The reply handler is registered before the request is sent so that a fast answer
            // still finds it; its key "164" is the decimal text of 0xA4.
            GameManage.net.addReply(new AskRestoreReply());
            ByteArrayOutputStream bais = new ByteArrayOutputStream();
            GameDataOutputStream gdos = new GameDataOutputStream(bais);
            gdos.writeInt(key);
            byte[] data = bais.toByteArray();
            bais.close();
            gdos.close();
            GameManage.net.sendData((byte) 0xA4, data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void paint(Graphics g) {
        if (later == null) {
            plate.paint(g);
        } else {
            later.paint(g);
        }
    }

    @Override
    public void pointerPressed(int x, int y) {
        if (later == null) {
            plate.pointerPressed(x, y);
        }
    }

    @Override
    public void pointerReleased(int x, int y) {
        if (later == null) {
            plate.pointerReleased(x, y);
        }
    }

    @Override
    public void end() {
        plate.clear();
    }

    private class AskRestoreReply implements NetReply {

        public String getKey() {
            return String.valueOf(0xA4);
        }

        public void readData(ByteArrayInputStream bais) {

            try {
                GameDataInputStream gdis = new GameDataInputStream(bais);

                // These reads consume the stream in sequence, so their order must match the layout
                // of the 0xA4 response.
                plate.addHp(gdis);
                plate.addMp(gdis);
                plate.setbagmoney(gdis);
                plate.setEndMoney(plate.getHpMpMoney());

                later = null;

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Unregistered after parsing whether or not parsing threw, so each request is answered
            // once.
            GameManage.net.removeReply(getKey());
        }
    }
}
