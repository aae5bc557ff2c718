/*
 * Models a playback state machine. nextFlag ORs together the bits of the states a state may move
 * to, and canMoveTo tests the target's bit against that mask. The two range checks at the end
 * compare raw flag values, which works because flags grow with declaration order.
 */
package com.ralsadex.usercenter.video_player.media;

/**
 * Player states, each one a single bit flag.
 */
public enum PlayerState {
    IDLE(1 << 0),
    INITIALIZED(1 << 1),
    PREPARING(1 << 2),
    PREPARED(1 << 3),
    PLAYING(1 << 4),
    PAUSED(1 << 5),
    STOPPED(1 << 6),
    COMPLETED(1 << 7),
    ERROR(1 << 8),
    RELEASED(1 << 9);

    private final int mFlag;

    private PlayerState(int f) {
        mFlag = f;
    }

    // Flags of the states this state may move to
    private int nextFlag() {
        int ret;
        switch (this) {
            case IDLE:
                ret = INITIALIZED.mFlag
                        | ERROR.mFlag
                        | RELEASED.mFlag;
                break;
            case INITIALIZED:
                ret = IDLE.mFlag
                        | PREPARING.mFlag
                        | ERROR.mFlag
                        | RELEASED.mFlag;
                break;
            case PREPARING:
                ret = IDLE.mFlag
                        | PREPARED.mFlag
                        | ERROR.mFlag
                        | RELEASED.mFlag;
                break;
            case PREPARED:
                ret = IDLE.mFlag
                        | PLAYING.mFlag
                        | STOPPED.mFlag
                        | ERROR.mFlag
                        | RELEASED.mFlag;
                break;
            case PLAYING:
                ret = IDLE.mFlag
                        | PAUSED.mFlag
                        | STOPPED.mFlag
                        | COMPLETED.mFlag
                        | ERROR.mFlag
                        | RELEASED.mFlag;
                break;
            case PAUSED:
                ret = IDLE.mFlag
                        | PLAYING.mFlag
                        | STOPPED.mFlag
                        | ERROR.mFlag
                        | RELEASED.mFlag;
                break;
            case STOPPED:
                ret = IDLE.mFlag
                        | PREPARING.mFlag
                        | ERROR.mFlag
                        | RELEASED.mFlag;
                break;
            // ERROR is absent here, so canMoveTo(ERROR) is false once playback has completed.
            case COMPLETED:
                ret = IDLE.mFlag
                        | PLAYING.mFlag
                        | STOPPED.mFlag
                        | RELEASED.mFlag;
                break;
            case ERROR:
                ret = IDLE.mFlag
                        | RELEASED.mFlag;
                break;
            // RELEASED is terminal: with a mask of 0, canMoveTo returns false for every target. No
            // state lists its own bit, so no state can move to itself.
            case RELEASED:
                ret = 0;
                break;
            // Every constant has a case, so this line only runs if a new constant is added without
            // a matching case.
            default:
                throw new IllegalStateException("Unknown PlayerState: " + this);
        }
        return ret;
    }

    /**
     * Whether a player in this state may move to the given state.
     *
     * @param nextState the state to move to
     * @return true if the transition is allowed
     */
    public boolean canMoveTo(PlayerState nextState) {
        // Example: PAUSED's mask is IDLE 1 | PLAYING 16 | STOPPED 64 | ERROR 256 | RELEASED 512 =
        // 849. PLAYING gives 16 & 849 = 16, so true. PREPARING gives 4 & 849 = 0, so false.
        return (nextFlag() & nextState.mFlag) != 0;
    }

    public boolean isInInitializedState() {
        // The flags run from 2 to 128, so this is true for INITIALIZED through COMPLETED. It is
        // false for IDLE, ERROR and RELEASED.
        return mFlag >= INITIALIZED.mFlag && mFlag <= COMPLETED.mFlag;
    }

    public boolean isInPlaybackState() {
        // The flags run from 8 to 128, so this is true for PREPARED, PLAYING, PAUSED, STOPPED and
        // COMPLETED only.
        return mFlag >= PREPARED.mFlag && mFlag <= COMPLETED.mFlag;
    }
}
