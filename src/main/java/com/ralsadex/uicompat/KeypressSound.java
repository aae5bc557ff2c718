/*
 * Plays key-press sound effects through AudioManager. The AudioManager and a sound offset read
 * from a system property are fetched on the first playSound call and kept in static fields, and
 * the support setting is read once and cached as well. playSound maps type codes 0 to 4 onto the
 * standard click and navigation effects and codes 10 to 16 onto offset-based effects when
 * supported, returning true only when playSoundEffect runs without throwing.
 */
package com.ralsadex.uicompat;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.ralsadex.ff.component.animer.feedback.SystemPropertyReader;

/**
 * 对 AudioManager.playSoundEffect 进行封装的按键音效播放工具。
 */

class KeypressSound {

    private static final String TAG = "c";

    /** 0：关闭，1：打开 */
    private static final String KEY_KEYPRESS_SOUND_SUPPORT = "tcl_keypress_sound_support";

    private static final String PROP_KEYPRESS_SOUND_OFFSET= "ro.tcl.keypress_sound_offset";

    private static AudioManager audioManager;
    /**
     * -1 means the setting has not been read yet; once read, the value is kept for the life of the
     * process and later changes to the setting go unseen.
     */
    private static int keypressSoundSupport  = -1;
    private static int offset;

    /**
     * 根据系统设置 tcl_keypress_sound_support 判断可否播放统一按键音效，结果会被缓存
     */
    public static boolean isKeypressSoundSupported(Context mContext) {
        if (keypressSoundSupport != -1) {
            return (keypressSoundSupport == 1);
        }
        // The setting is read from Settings.Global on API 17 and later and from Settings.System
        // before that, defaulting to 0, so it counts as off when absent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            keypressSoundSupport =  Settings.Global.getInt(mContext.getContentResolver(),
                    KEY_KEYPRESS_SOUND_SUPPORT, 0);
        } else {
            keypressSoundSupport = Settings.System.getInt(mContext.getContentResolver(),
                    KEY_KEYPRESS_SOUND_SUPPORT, 0);
        }
        return (keypressSoundSupport == 1);
    }

    /**
     * synchronized keeps two callers from running the lazy setup of the static AudioManager and
     * offset at the same time.
     */
    public static synchronized boolean playSound(Context context, final int soundType) {
        Context applicationContext = context.getApplicationContext();
        if (applicationContext == null) {
            return false;
        }

        // The offset is read only together with the first AudioManager lookup, so it is fetched at
        // most once per successful lookup.
        if (audioManager == null) {
            offset = SystemPropertyReader.getIntProperty(PROP_KEYPRESS_SOUND_OFFSET, 0);
            Log.d(TAG, "playSound mOffset: " + offset);
            audioManager = (AudioManager) applicationContext.getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager == null) {
            Log.e(TAG, "playSound error mAudioManager is null");
            return false;
        }

        int effectType;
        boolean supported = isKeypressSoundSupported(applicationContext);
        switch (soundType) {
            case 0:
                effectType = AudioManager.FX_KEY_CLICK;
                break;
            case 1:
                effectType = AudioManager.FX_FOCUS_NAVIGATION_LEFT;
                break;
            case 2:
                effectType = AudioManager.FX_FOCUS_NAVIGATION_UP;
                break;
            case 3:
                effectType = AudioManager.FX_FOCUS_NAVIGATION_RIGHT;
                break;
            case 4:
                effectType = AudioManager.FX_FOCUS_NAVIGATION_DOWN;
                break;

            // 扩展音效：支持时加上系统属性中的偏移量，否则播放默认按键音
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                // When supported, the effect id is the offset plus the type, so an offset of 100
                // turns type 11 into 111; when unsupported every extended type plays the plain key
                // click.
                effectType = supported ? offset + soundType : AudioManager.FX_KEY_CLICK;
                break;

            // Any other code, such as 5 or 9, plays nothing and returns false.
            default:
                Log.e(TAG, "playSound not find id" + soundType);
                return false;
        }

        // Exceptions from playSoundEffect are logged and turned into a false result rather than
        // thrown.
        try {
            audioManager.playSoundEffect(effectType);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "playSound error: " + e.toString());
            e.printStackTrace();
        }

        return false;
    }
}
