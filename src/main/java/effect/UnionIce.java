/*
 * Animates an ice burst built from a square grid of small ice shards whose size is chosen at
 * random. The constructor only picks a size and loads images; reset() places the shards on a ring
 * around a point above x, y, gives each an end slot in a slanted grid and shuffles their order.
 * run() then steps a state machine: state 0 launches flyAmount shards per frame toward their
 * slots, state 1 shifts the whole block along y to endY, and state 2 lets every shard drift until
 * all are done and isEnd() turns true. Each shard reports its arrival or finish by incrementing
 * the outer targetAmount counter.
 */
package effect;

import Object.ShowConnect;

import battle.RunConnect;
import battle.effect.EffectConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import mathPack.Triangle;

import belroVel.Voice;

import other.Tools;

/**
 * 冰绵绵(合体技-2)
 *
 */
public class UnionIce implements ShowConnect, RunConnect, EffectConnect, RunEffConnect {

    /** 状态:0飞起 1升空 2散开 3结束 */
    private byte state;
    /** 冰块 */
    private SmallIce[] smallIce;
    /** 每次飞起的冰块数量 */
    private byte flyAmount;
    /** 目标数量 */
    private int targetAmount;
    /** 每个冰块对象的引索 */
    private byte iceIndex;
    /** 终点Y坐标 */
    private int endY, maxy, reset_maxy;
    /** 速度 */
    private int speed = 1;
    // 坐标
    private int x, y;
    private int reset_x, reset_y;
    private Image[] imgIce;
    /** 显示在地图的坐标 */
    private int sx, sy;
    /** 冰主要显示方块的行、列 */
    private int row, col;
    /** 是否结束 */
    private boolean isEnd;

    /**
     * One shard. Its speed and state shadow the outer fields of the same name, while targetAmount
     * refers to the outer counter. States: 0 idle, 1 flying to its slot, 2 waiting, 3 scattering,
     * 4 done.
     */
    private class SmallIce {
        /** 速度 */
        private byte speed;
        private byte speedX;
        private byte state;
        private short angle;
        private Image imgIce;
        // 坐标
        private int x, y;
        // 终点坐标
        private int xEnd, yEnd;

        private SmallIce(Image imgIce) {
            this.imgIce = imgIce;
        }

        /**
         *
         * @param g
         * @param x      地图
         * @param y
         */
        private void paint(Graphics g, int x, int y) {
            // Only states 1 to 3 are drawn, so idle and finished shards stay hidden; x, y is the
            // camera origin.
            if (this.state > 0 && this.state < 4) {
                g.drawImage(imgIce, this.x - x, this.y - y, Graphics.HCENTER | Graphics.VCENTER);
            }

        }

        private void run() {
            switch (this.state) {
                case 0:// 待命
                    break;
                case 1:/// 飞起
                    // Speed grows by 4 each frame, so the shard speeds up as it nears its slot;
                    // Triangle gives the angle from the end point to the current point and the
                    // step along it.
                    speed += 4;// 加速度
                    angle = (short) Triangle.angle(xEnd, yEnd, x, y);
                    // When the remaining gap on an axis is within one step, the shard snaps to the
                    // end value. This avoids overshoot and lets the equality test below succeed.
                    if (Math.abs(xEnd - x) > speed) {
                        x -= Triangle.cos(angle, speed);
                    } else {
                        x = xEnd;// 超出移动距离则自动到达目的地
                    }
                    if (Math.abs(yEnd - y) > speed) {
                        y -= Triangle.sin(angle, speed);
                    } else {
                        y = yEnd;
                    }
                    if (x == xEnd && y == yEnd) {
                        // The negative speed of 3 to 6 is kept for state 3, where it first lifts
                        // the shard before the per-frame increments pull it back down.
                        speed = (byte) -battle.Tools.getRandom(3, 6);// 反向目的地的加速度
                        targetAmount++;
                        state = 2;
                    }

                    break;
                case 2:// 落回来

                    break;
                case 3:// 从地面开始移动坐标到终点
                    x += speedX;
                    y += speed;
                    // Speed rises by one per frame. Starting from -3, y moves by -3, -2, … up to 8
                    // over 12 frames before the shard counts itself done.
                    if (++speed > 8) {
                        targetAmount++;
                        state = 4;
                    }
                    break;
            }
        }

        public void reset() {
            x = 0;
            y = 0;
            xEnd = 0;
            yEnd = 0;
            state = 0;
            angle = 0;
            speed = 0;
            speedX = 0;
        }
    }

    /**
     * 构造
     *
     * @param im  图片管理器
     * @param race 种族
     */
    public UnionIce(ImageManage im, byte race, int endY, int reset_x, int reset_y, int maxy) {
        this.endY = endY;
        this.reset_x = reset_x;
        this.reset_y = reset_y;
        this.maxy = maxy;
        this.reset_maxy = maxy;
        // A type of 1, 2 or 3 selects a 5x5, 6x6 or 7x7 grid; m and n turn a 0 draw into -1 so
        // each offset can go either way.
        byte type = (byte) (Tools.getRandom(3) + 1);
        byte m = (byte) Tools.getRandom(2);
        byte n = (byte) Tools.getRandom(2);
        if (m == 0) {
            m = -1;
        }
        if (n == 0) {
            n = -1;
        }
        // Offsets the effect 10 to 30 px left or right and 5 to 15 px up or down from the reset
        // point.
        x = reset_x + m * battle.Tools.getRandom(10, 30);
        y = reset_y + n * battle.Tools.getRandom(5, 15);

        int imgLength = 0;
        switch (type) {
            case 1:// 小
                row = 5;
                col = 5;
                flyAmount = 2;
                imgLength = row * col;
                break;
            case 2:// 中
                row = 6;
                col = 6;
                flyAmount = 3;
                imgLength = row * col;
                break;
            case 3:// 大
                row = 7;
                col = 7;
                flyAmount = 3;
                imgLength = row * col;
                break;
        }
        imgIce = new Image[5];
        for (int i = 0; i < imgIce.length; i++) {
            imgIce[i] = im.getImage("ice" + i + ".png");
        }
        this.smallIce = new SmallIce[imgLength];
        for (int i = 0; i < smallIce.length; i++) {
            smallIce[i] = new SmallIce(imgIce[battle.Tools.getRandom(0, imgIce.length - 1)]);
        }
        Voice.addVoice("/res/music/ice.wav", "ice");
        Voice.addVoice("/res/music/baoji.wav", "baoji");
    }

    public byte getFrame() {
        return this.state;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void paint(Graphics g, int x, int y) {
        for (int i = 0, length = smallIce.length; i < length; i++) {
            smallIce[i].paint(g, x, y);
        }

    }

    /**
     * Rebuilds the burst with a new random size and position, and with maxy set to the stored
     * value plus or minus one, so repeated calls give different bursts.
     */
    public void reset() {
        x = reset_x;
        y = reset_y;
        isEnd = false;
        byte m = (byte) Tools.getRandom(2);
        byte n = (byte) Tools.getRandom(2);
        if (m == 0) {
            m = -1;
        }
        if (n == 0) {
            n = -1;
        }
        x = reset_x + m * battle.Tools.getRandom(10, 30);
        y = reset_y + n * battle.Tools.getRandom(5, 15);
        maxy =  this.reset_maxy;
        int z =Tools.getRandom(2);
        if (z==0) {
             z=-1;
        }
        maxy+=z;
        byte type = (byte) (Tools.getRandom(3) + 1);
        int imgLength = 0;
        switch (type) {
            case 1:// 小
                row = 5;
                col = 5;
                flyAmount = 2;
                imgLength = row * col;
                break;
            case 2:// 中
                row = 6;
                col = 6;
                flyAmount = 3;
                imgLength = row * col;
                break;
            case 3:// 大
                row = 7;
                col = 7;
                flyAmount = 3;
                imgLength = row * col;
                break;
        }

        // A new array is made each time because the grid size can change between resets.
        for (int i = 0; i < smallIce.length; i++) {
            smallIce[i] = null;
        }
        smallIce = null;
        smallIce = new SmallIce[imgLength];
        for (int i = 0; i < smallIce.length; i++) {
            smallIce[i] = new SmallIce(imgIce[battle.Tools.getRandom(0, imgIce.length - 1)]);
        }
        state = 0;
        iceIndex = 0;
        targetAmount = 0;
        speed = 1;
        isEnd = false;

        int xEnd = x;// 终点X坐标
        // The grid is raised by row * 2 px; for a 5x5 grid, yEnd is y - 10.
        int yEnd = y - (row * 4 / 2);// 终点Y坐标
        int index = 0;
        for (int i = 0; i < row; i++) {// 计算冰峰坐标
            for (int j = 0; j < col; j++) {
                // Start points lie on a ring of radius 40 to 80 around (xEnd, yEnd).
                int angle = battle.Tools.getRandom(0, 360);
                int radius = battle.Tools.getRandom(40, 80);
                smallIce[index].x = xEnd - Triangle.cos(angle, radius);
                smallIce[index].y = yEnd - Triangle.sin(angle, radius);// 开始坐标
                smallIce[index].speed = 0;// 开时移动速度
                smallIce[index].state = 0;// 待命
                // Horizontal drift for the scatter phase: the magnitude comes from getRandom(0,
                // 2), and the sign is flipped on half the draws.
                smallIce[index].speedX = (byte) battle.Tools.getRandom(0, 2);
                if (battle.Tools.getRandom(0, 1) == 0) {
                    smallIce[index].speedX *= -1;
                }
                // Each column step moves a slot 2 px right and 4 px down, and each row step moves
                // it 2 px left and 4 px down, so the grid is a slanted diamond; for 5x5 the slots
                // span x - 8 to x + 8 and yEnd to yEnd + 32.
                smallIce[index].xEnd = xEnd + j * 2 - i * 2;
                smallIce[index].yEnd = yEnd + i * 4 + j * 4;// 结束坐标
                index++;
            }
        }

        // Shuffles the launch order. Each pass removes a random element from the first n - i
        // slots, shifts the rest left and puts the removed element at the end; for [A, B, C] with
        // picks 1, 0, 0 the array becomes [A, C, B], then [C, B, A], then [B, A, C].
        int length = smallIce.length - 1;
        SmallIce tempIce;
        int randomN;
        for (int i = 0; i < smallIce.length; i++) {
            randomN = battle.Tools.getRandom(0, length - i);
            tempIce = smallIce[randomN];
            for (int j = 0; j < smallIce.length - randomN - 1; j++) {
                smallIce[randomN + j] = smallIce[randomN + j + 1];
            }
            smallIce[length] = tempIce;
        }
    }

    public void run() {
        int length = smallIce.length;
        switch (state) {
            case 0:// 起跳动画
                // iceIndex is 0 only on the first frame after reset, so the sound plays once per
                // burst.
                if (iceIndex == 0) {
                    Voice.play("ice", 1);
                }

                // Existing shards move before new ones are launched, so a shard launched in this
                // frame starts flying on the next frame.
                for (int i = 0; i < length; i++) {
                    smallIce[i].run();
                }
                // Up to flyAmount shards launch per frame; a 5x5 grid with 2 per frame needs 13
                // frames. After all have launched, the phase waits until every shard has arrived,
                // then clears targetAmount so the scatter phase can reuse it.
                for (int i = 0; i < flyAmount; i++) {
                    if (iceIndex < length) {
                        smallIce[iceIndex].state = 1;
                        iceIndex++;
                    } else {
                        if (targetAmount >= length) {
                            targetAmount = 0;
                            state = 1;
                            break;
                        }
                    }
                }
                break;
            case 1:// 升空到指定位置
                // The block moves by a doubling step. With y 100 and endY 110, it goes to 101, 103
                // and 107; the next step would pass 110, so the remaining 3 px is applied and
                // every shard switches to scattering.
                if (this.y + speed < endY) {
                    y += speed;
                    for (int i = 0; i < length; i++) {
                        smallIce[i].y += speed;
                    }
                    speed *= 2;// 加大移动速度
                } else {
                    int n = endY - this.y;
                    this.y = endY;
                    for (int i = 0; i < length; i++) {
                        smallIce[i].y += n;
                        smallIce[i].state = 3;
                    }
                    state = 2;
                    Voice.play("baoji", 1);
                }

                break;
            case 2:// 散开
                // Finishes once every shard has counted itself done in state 3; outer state 3 then
                // does nothing.
                for (int i = 0; i < length; i++) {
                    smallIce[i].run();
                }
                if (targetAmount >= length) {
                    state = 3;
                    isEnd = true;
                }
                break;
            case 3:// 结束
                break;
        }
    }

    /** 设置(地图)X坐标 */
    public void setX(int x) {
        this.x = x;
    }

    /** 设置(地图)Y坐标 */
    public void setY(int y) {
        this.y = y;
    }

    /** 显示(地图) */
    public void paint(Graphics g) {
        paint(g, sx, sy);
    }

    public int getmaxy() {
        return maxy;
    }

    public void setsx(int sx) {
        this.sx = sx;
    }

    public void setsy(int sy) {
        this.sy = sy;
    }

    public int getMaxY() {
        return maxy;
    }

    public void addEffect(byte type) {

    }

    public short getCldCol() {
        return 0;
    }

    public short getCldRow() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public String getKey() {
        return "";
    }

    public int getObjCol() {
        return 0;
    }

    public int getObjRow() {
        return 0;
    }

    public byte getOffcol() {
        return 0;
    }

    public byte getOffrow() {
        return 0;
    }

    public byte getType() {
        return 0;
    }

    /**
     * 返回宽度
     */
    public int getWidth() {
        return 0;
    }

    public void setAddEffect(byte addeffect) {
    }

    public void setAnchor(int Anchor) {
    }

    public void setFrame(byte frame) {
    }

    public void setRoleDirect(byte direct) {
    }

    public void setSortY(int SortY) {
    }

    public void setTurn(byte turn) {
    }

    public void setSpeed(int speed) {

    }

    public void setAngle(int parseInt) {

    }

}
