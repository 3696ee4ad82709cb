package com.norvabex.cupid.constant;

/**
 * Stand-in for the native ad engine's client ids (see com.norvabex.cupid.Cupid).
 */
public enum Client {
    CLIENT_PPS, CLIENT_A71, CLIENT_A71_CARTOON, CLIENT_A71_TVGUO, CLIENT_A71_COMIC, CLIENT_A71_HEADLINES,
    CLIENT_A71_PAOPAO, CLIENT_A71_MOVIE_TICKET;

    public int value() {
        return ordinal();
    }
}
