package com.torritor.fx.sdk.core.entity;

/**
 * A login's proof for the game's server: the fusion server's authorize code and extra info, and the
 * game's id, secret and channel.
 */
public class FxAuthInfo {
    private final String authorizeCode;
    private final String gameId;
    private final String gameSecret;
    private final String channel;
    private final String extInfo;

    public FxAuthInfo(String authorizeCode, String gameId, String gameSecret, String channel, String extInfo) {
        this.authorizeCode = authorizeCode;
        this.gameId = gameId;
        this.gameSecret = gameSecret;
        this.channel = channel;
        this.extInfo = extInfo;
    }

    public String getAuthorizeCode() {
        return authorizeCode;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameSecret() {
        return gameSecret;
    }

    public String getChannel() {
        return channel;
    }

    public String getExtInfo() {
        return extInfo;
    }
}
