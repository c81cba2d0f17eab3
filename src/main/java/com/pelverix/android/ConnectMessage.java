/*
 * A connect request message that carries a token, version, game name, platform, sequence number
 * and retry count, and orders itself against another connect message field by field. All six
 * values are plain properties with no defaults beyond the language's, so the strings stay null
 * until their setters run.
 */
package com.pelverix.android;

final class ConnectMessage extends TablerMessage {
    private String token;
    private int version;
    private String gameName;
    private String platform;
    private int sequence;
    private int retryCount;

    public final void setVersion(final int version) {
        this.version = version;
    }

    public final void setGameName(final String gameName) {
        this.gameName = gameName;
    }

    public final void setPlatform(final String platform) {
        this.platform = platform;
    }

    public final String getToken() {
        return token;
    }

    public final int getVersion() {
        return version;
    }

    public final String getGameName() {
        return gameName;
    }

    public final String getPlatform() {
        return platform;
    }

    public final int getSequence() {
        return sequence;
    }

    public final int getRetryCount() {
        return retryCount;
    }

    public final void setSequence(final int sequence) {
        this.sequence = sequence;
    }

    public final void setRetryCount(final int retryCount) {
        this.retryCount = retryCount;
    }

    public ConnectMessage() {
        super(MessageType.Connect);
    }

    public final void setToken(final String token) {
        this.token = token;
    }

    /**
     * The argument must be a ConnectMessage or the cast throws. The token, game name and platform
     * must be set on both messages, because String.compareTo throws on a null receiver or
     * argument.
     */
    @Override
    public final int compareTo(final TablerMessage other) {
        final ConnectMessage otherMessage = (ConnectMessage) other;

        // Fields are compared in this fixed order: token, version, game name, platform, sequence,
        // retry count. compareFields returns the first non-zero entry, but every entry is computed
        // first, so each string comparison runs even when the token already decides the order.
        final int[] compareResults = new int[] {
                token.compareTo(otherMessage.token), version - otherMessage.version, gameName.compareTo(otherMessage.gameName),
                platform.compareTo(otherMessage.platform), sequence - otherMessage.sequence, retryCount - otherMessage.retryCount
        };

        return compareFields(compareResults);
    }
}
