/*
 * Plays key and focus sounds through the system AudioManager. playKeyEventSound turns a key-down
 * event into a click or a focus direction, playFocusSound turns that direction into a
 * SoundEffectConstants id, and playSound maps the id to an AudioManager effect type and plays it.
 * The AudioManager, a sound offset read from a system property and the extended-sound support flag
 * sit in static fields that are filled on first use and kept for the life of the process.
 */
package com.ralsadex.ff.component.animer.feedback;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;

/**
 * 播放按键音工具类
 */
public class KeySoundPlayer {
    private static AudioManager audioManager;
    /**
     * Once set from the device setting, the cached value is reused, so a later change to the
     * setting is only seen in a new process.
     */
    private static int keypressSoundSupport = -1; // -1: unknown; 0: unsupport, 1: support
    /**
     * Added to the extended ids 10 to 16 to form the effect type; it is read on the first
     * playSound call and defaults to 0.
     */
    private static int offset;
    private static final String logTag = "c";

    /**
     * Only a setting value of 1 counts as support, and a missing setting reads as 0. The Global
     * table is used from API 17 and the System table before that.
     */
    public static boolean isKeypressSoundSupported(Context context) {
        if (keypressSoundSupport != -1) {
            return keypressSoundSupport == 1;
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            keypressSoundSupport = Settings.Global.getInt(context.getContentResolver(), "tcl_keypress_sound_support", 0);
        } else {
            keypressSoundSupport = Settings.System.getInt(context.getContentResolver(), "tcl_keypress_sound_support", 0);
        }

        if(keypressSoundSupport == 1) {
            return true;
        }

        return false;
    }

    //将音效id映射为AudioManager的音效类型并播放；10~16为扩展按键音，需系统支持并加上偏移量
    public static synchronized boolean playSound(Context context, int id) {
        // The offset and audioManager are filled together under the class lock. Because the check
        // is on audioManager, the property is read again later only if getSystemService returned
        // null.
        if (audioManager == null) {
            offset = SystemPropertyReader.getIntProperty("ro.tcl.keypress_sound_offset", 0);
            Log.d(logTag, "playSound mOffset: " + offset);
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager != null) {
            // The two numberings differ, so each case converts a SoundEffectConstants id to the
            // AudioManager effect number: NAVIGATION_LEFT is 1 but the AudioManager left-focus
            // effect is 3.
            int effectType = 0;
            boolean isKeypressSoundSupport = isKeypressSoundSupported(context);
            switch (id) {
                case SoundEffectConstants.CLICK: {
                    effectType = 0;
                    break;
                }
                case SoundEffectConstants.NAVIGATION_DOWN: {
                    effectType = 2;
                    break;
                }
                case SoundEffectConstants.NAVIGATION_LEFT: {
                    effectType = 3;
                    break;
                }
                case SoundEffectConstants.NAVIGATION_RIGHT: {
                    effectType = 4;
                    break;
                }
                case SoundEffectConstants.NAVIGATION_UP: {
                    effectType = 1;
                    break;
                }
                // When supported, the effect is the offset plus the id, so with an offset of 100,
                // id 12 plays effect 112. When unsupported, effectType stays 0 and the plain click
                // plays.
                case 10: {
                    if (isKeypressSoundSupport) {
                        effectType = offset + 10;
                    }
                    break;
                }
                case 11: {
                    if (isKeypressSoundSupport) {
                        effectType = offset + 11;
                    }
                    break;
                }
                case 12: {
                    if (isKeypressSoundSupport) {
                        effectType = offset + 12;
                    }
                    break;
                }
                case 13: {
                    if (isKeypressSoundSupport) {
                        effectType = offset + 13;
                    }
                    break;
                }
                case 14: {
                    if (isKeypressSoundSupport) {
                        effectType = offset + 14;
                    }
                    break;
                }
                case 15: {
                    if (isKeypressSoundSupport) {
                        effectType = offset + 15;
                    }
                    break;
                }
                case 16: {
                    if (isKeypressSoundSupport) {
                        effectType = offset + 16;
                    }
                    break;
                }
                // Ids outside 0 to 4 and 10 to 16 play nothing and return false.
                default: {
                    Log.e(logTag, "playSound not find id" + id);
                    return false;
                }
            }
            // An exception from the audio service is logged and becomes a false return.
            try {
                audioManager.playSoundEffect(effectType);
            } catch (Exception e) {
                Log.e(logTag, "playSound error: " + e.toString());
                e.printStackTrace();
                return false;
            }
        } else {
            Log.e(logTag, "playSound error mAudioManager is null");
            return false;
        }
        return true;
    }

    public static void playFocusSound(Context context, int dir) {
        // getContantForFocusDirection accepts only these six directions and throws for any other
        // value, so other values play nothing.
        if (View.FOCUS_LEFT == dir || View.FOCUS_UP == dir || View.FOCUS_DOWN == dir || View.FOCUS_RIGHT == dir
                || View.FOCUS_FORWARD == dir || View.FOCUS_BACKWARD == dir) {
            KeySoundPlayer.playSound(context, SoundEffectConstants.getContantForFocusDirection(dir));
        }
    }

    public static void playKeyEventSound(Context context, KeyEvent keyEvent) {
        // Only key-down events play, so a press sounds once. A held key sounds again on each
        // repeated down event.
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }
        switch (keyEvent.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER: {
                playSound(context, SoundEffectConstants.CLICK);
                break;
            }
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                playFocusSound(context, View.FOCUS_LEFT);
                break;
            }
            case KeyEvent.KEYCODE_DPAD_UP: {
                playFocusSound(context, View.FOCUS_UP);
                break;
            }
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                playFocusSound(context, View.FOCUS_RIGHT);
                break;
            }
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                playFocusSound(context, View.FOCUS_DOWN);
                break;
            }
        }
    }
}
