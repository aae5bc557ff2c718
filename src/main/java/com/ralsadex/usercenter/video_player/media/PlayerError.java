package com.ralsadex.usercenter.video_player.media;

/**
 * Player failure categories; getReason() maps each one to a fixed English sentence.
 */
public enum PlayerError {
    UNKNOWN,

    /**
     * Player state error.
     */
    STATE,

    /**
     * File or network related operation errors.
     */
    IO,

    /**
     * Bitstream is not conforming to the related coding standard or file spec.
     */
    MALFORMED,

    /**
     * Media framework does not support the bitstream.
     */
    UNSUPPORTED,

    /**
     * Some operation takes too long to complete.
     */
    TIMED_OUT,

    /**
     * Media server died.
     */
    SERVER_DIED,

    /**
     * Unspecified low-level system error.
     */
    SYSTEM;

    /**
     * The sentences repeat each constant's Javadoc, so change both together.
     */
    public String getReason() {
        String reason;
        switch (this) {
            case STATE:
                reason = "Player state error.";
                break;
            case IO:
                reason = "File or network related operation errors.";
                break;
            case MALFORMED:
                reason =
                        "Bitstream is not conforming to the related coding standard or file spec.";
                break;
            case UNSUPPORTED:
                reason = "Media framework does not support the bitstream.";
                break;
            case TIMED_OUT:
                reason = "Some operation takes too long to complete.";
                break;
            case SERVER_DIED:
                reason = "Media server died.";
                break;
            case SYSTEM:
                reason = "Unspecified low-level system error.";
                break;
            // UNKNOWN has no case and lands here, as would any constant added without one.
            default:
                reason = "Unknown error.";
                break;
        }
        return reason;
    }
}
