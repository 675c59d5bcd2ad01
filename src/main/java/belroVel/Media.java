/*
 * Plays one background track at a time through a single static MediaPlayer, choosing the raw
 * resource whose field name equals the base name of the path given to setPlayName. playMusic
 * always releases the previous player first and starts a new one only while isplaying is true,
 * which soundOFF and soundON toggle. start, pause, setVolume and getState act on whichever player
 * is current.
 */
package belroVel;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.DataOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

import telderen.game.main.R;

import ysj.main.GameActivity;

public class Media {

    public static boolean isplaying = true;

    private static String playMusicName = "";

    private static MediaPlayer player;

    private static AudioManager mAudioManager;

    public static final void setPlayName(String name) {
        playMusicName = name;
        // Saved in writeUTF format to the app-private file musicname; a write failure is only
        // printed, and the in-memory name stays set.
        try (OutputStream os = GameActivity.activity.openFileOutput("musicname",
                Context.MODE_PRIVATE)) {
            DataOutputStream dos = new DataOutputStream(os);
            dos.writeUTF(playMusicName);
            dos.flush();
            os.close();
            dos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A loop value of 1 plays once and any other value repeats the track; an IllegalStateException
     * from the player is dropped silently.
     */
    public static final void playMusic(final int loop) {
        try {
            stopMusic();
            if (!isplaying)
                return;

            // Matching is by reflection over the raw-resource fields. getInt reads the static
            // field's resource id and ignores its argument, and with no match nothing plays.
            Field[] f = R.raw.class.getFields();
            String tmp_name = getBasePath(playMusicName);
            for (int i = 0; i < f.length; i++) {
                Field field = f[i];
                if (field.getName().equals(tmp_name)) {
                    player = MediaPlayer.create(GameActivity.activity, field.getInt(tmp_name));
                    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            player.start();
                            if (loop == 1)
                                player.setLooping(false);
                            else player.setLooping(true);
                        }
                    });
                    // create has already prepared the player, so playback starts here.
                    player.setLooping(loop != 1);
                    player.start();
                    return;
                }
            }
        } catch (IllegalStateException ignored) {
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void soundOFF() {
        setVolume(0);
        isplaying = false;
    }

    public static final void soundON() {
        setVolume(5);
        isplaying = true;
    }

    public static final void start() {
        if (player != null)
            player.start();
    }

    public static final void pause() {
        if (player != null)
            player.pause();
    }

    /**
     * Clearing the field after release makes start, pause, setVolume and getState treat music as
     * absent.
     */
    public static final void stopMusic() {
        if (player != null) {
            player.stop();
            player.reset();
            player.release();
            player = null;
        }
    }

    public static int setVolume(int nVolume) {

        if (player == null)
            return 0;
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) GameActivity.activity
                    .getSystemService(Context.AUDIO_SERVICE);
        }
        int streamMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Integer division runs before the float conversion: nVolume 5 with a stream maximum of 15
        // gives 75 / 10 = 7, which is applied to both channels.
        float setVolume = nVolume * streamMaxVolume / 10;
        player.setVolume(setVolume, setVolume);
        return (int) setVolume;
    }

    private static String getBasePath(String path) {
        // For "music/bgm.mp3" left is 6 and right is 9, giving "bgm". With no slash the start is
        // 0, and with no dot null is returned.
        int left = path.lastIndexOf('/') + 1;
        int right = path.lastIndexOf('.');
        if (left != -1 && right != -1)
            return path.substring(left, right);
        return null;
    }

    /**
     * 返回音乐是否在播放
     */
    public static boolean getState() {
        return player == null ? false : player.isPlaying();
    }
}
