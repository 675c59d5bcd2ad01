/*
 * Loads short sound effects into a lazily created SoundPool of five streams and plays them by a
 * caller-chosen tag. addVoice resolves a path to the raw resource with the matching field name and
 * maps the tag to the returned sound id, kept as a string; play and removeVoice look that id up.
 * Only the stream id of the last play is remembered, so setVolume and the stops in removeVoice and
 * removeAll affect that stream alone.
 */
package belroVel;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.lang.reflect.Field;
import java.util.Hashtable;

import telderen.game.main.R;

import ysj.main.GameActivity;

public class Voice {
    private static SoundPool sp;
    private static byte volumeLevel = 50;
    private static Hashtable musicHash = new Hashtable();
    private static int streamID;

    private static AudioManager mAudioManager;

    private static boolean isPlaying = true;

    /**
     * Both channels get streamMaxVolume * level / 10 in integer arithmetic. For example, level 5
     * with a maximum of 15 gives 7, and soundON passes volumeLevel, 50, giving 75.
     */
    public static final void setVolume(int level) {
        AudioManager am = getAudioManager();
        int streamMaxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (sp != null) {
            sp.setVolume(streamID, streamMaxVolume * level / 10,
                    streamMaxVolume * level / 10);
        }
    }

    public static final byte getVolume() {
        return volumeLevel;
    }

    /**
     * A playtime of -1 loops until stopped; any other value n is passed as n - 1 repeats, so 1
     * plays once and 3 plays three times. A tag never added makes parseInt throw
     * NumberFormatException.
     */
    public static final void play(String name, int playtime) {
        if (sp != null && isPlaying) {
            AudioManager am = getAudioManager();
            int streamMaxVolume = am
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            if (playtime == -1) {
                streamID = sp
                        .play(Integer.parseInt((String) musicHash.get(name)),
                                streamMaxVolume, streamMaxVolume, 1, playtime,
                                1F);
            } else {
                streamID = sp
                        .play(Integer.parseInt((String) musicHash.get(name)),
                                streamMaxVolume, streamMaxVolume, 1,
                                playtime - 1, 1F);
            }
        }
    }

    public static final void addVoice(String name, String tag) {
        // A tag already present keeps its first sound, and the new path is not loaded.
        if (musicHash.containsKey(tag)) {
            return;
        }
        if (sp == null) {
            sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        }
        Field[] f = R.raw.class.getFields();
        String tmp_name = getBasePath(name);
        try {
            for (int i = 0; i < f.length; i++) {
                Field field = f[i];
                if (field.getName().equals(tmp_name)) {
                    int id = sp.load(GameActivity.activity, field.getInt(tmp_name), 1);
                    // Only a positive id is stored; otherwise the tag stays absent.
                    if (id > 0)
                        musicHash.put(tag, String.valueOf(id));
                    return;
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static final void removeAll() {
        if (sp == null) {
            return;
        }
        sp.stop(streamID);
        sp.release();
        // a released pool cannot be reused; addVoice creates a new one
        sp = null;
        musicHash = null;
        System.gc();
        // A fresh table is installed, so tags added after the pool is rebuilt start from empty.
        musicHash = new Hashtable();
    }

    public static final void removeVoice(String tag) {
        if (sp == null) {
            return;
        }
        sp.stop(streamID);
        // An unknown tag hands parseInt a null and throws NumberFormatException after the last
        // stream was already stopped.
        int i = Integer.parseInt((String) musicHash.get(tag));
        sp.unload(i);
        musicHash.remove(tag);
        System.gc();
    }

    public static final void soundOFF() {
        setVolume(0);
        isPlaying = false;
    }

    public static final void soundON() {
        setVolume(volumeLevel);
        isPlaying = true;
    }

    /**
     * 返回音效是否播放
     */
    public static boolean getState() {
        return isPlaying;
    }

    private static String getBasePath(String path) {
        int left = path.lastIndexOf('/') + 1;
        int right = path.lastIndexOf('.');
        if (left != -1 && right != -1)
            return path.substring(left, right);
        return null;
    }

    private static AudioManager getAudioManager() {
        // mAudioManager is never assigned here, so each call fetches the service from the activity
        // again.
        return (mAudioManager == null ? (AudioManager) GameActivity.activity
                .getSystemService(Context.AUDIO_SERVICE) : mAudioManager);
    }
}
