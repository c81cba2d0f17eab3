package com.telritec.wordslide_battle;

/**
 * Round data. Holds the data players and scores.
 */
public class RoundInfo {

    com.badlogic.gdx.scenes.scene2d.ui.Image leftImage;
    com.badlogic.gdx.scenes.scene2d.ui.Image rightImage;
    com.badlogic.gdx.graphics.Pixmap leftTexture;
    com.badlogic.gdx.graphics.Pixmap rightTexture;
    /**
     * Scores are read at index roundNumber - 1, so round 1 sits at index 0.
     */
    com.badlogic.gdx.utils.IntArray leftScores = new com.badlogic.gdx.utils.IntArray(3);
    com.badlogic.gdx.utils.IntArray rightScores = new com.badlogic.gdx.utils.IntArray(3);
    int[] roundLimits = new int[]{60, 60, 60};
    byte roundNumber; /**< The current round number */
    String playerName;
    String opponentName;

    /**
     * Set up a RoundInfo instance with the names of the participants.
     *
     * @param left  Left player name. This player appears on the left of the screen.
     * @param right Right player name. This player appears on the right of the screen.
     */
    public RoundInfo(String left, String right) {

        playerName = left;
        opponentName = right;
    }

    /**
     * Sized 128 by 128, matching the size the textures are downloaded at.
     */
    private void bindTexture(com.badlogic.gdx.scenes.scene2d.ui.Image image, com.badlogic.gdx.graphics.Texture pix) {
        com.badlogic.gdx.graphics.g2d.TextureRegion texture = new com.badlogic.gdx.graphics.g2d.TextureRegion(pix, 128, 128);
        image.setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(texture));
    }

    /**
     * A texture downloaded from player's Nextpeer profile. This may be null if no
     * texture is available. A default picture is used in those cases.
     *
     * @param texture The player's texture downloaded from their Nextpeer picture URL.
     */
    public void setLeftTexture(com.badlogic.gdx.graphics.Pixmap texture) {
        leftTexture = texture;
    }

    /**
     * A texture downloaded from opponent's player's Nextpeer profile. This may be null if no
     * texture is available. A default picture is used in those cases.
     *
     * @param texture The opponent's texture downloaded from their Nextpeer picture URL.
     */
    public void setRightTexture(com.badlogic.gdx.graphics.Pixmap texture) {
        rightTexture = texture;
    }

    /**
     * @return Last round score for the left player.
     */
    public int getLastLeftScore() {
        // roundNumber counts from 1 and must be at least 1 here; in round 2 this reads index 1.
        return leftScores.get(roundNumber - 1);
    }

    /**
     * @return Last round score for the right player.
     */
    public int getLastRightScore() {
        return rightScores.get(roundNumber - 1);
    }

    /**
     * @return Total score for all rounds so far including the current round.
     */
    public int getTotalLeftScore() {
        // Sums indices 0..roundNumber-1; with roundNumber 0 the loop is skipped and the total is
        // 0.
        int score = 0;
        for (int s = 0; s < roundNumber; s++) {
            score += leftScores.get(s);
        }
        return score;
    }

    /**
     * @return Total score for all rounds so far including the current round.
     */
    public int getTotalRightScore() {
        int score = 0;
        for (int s = 0; s < roundNumber; s++) {
            score += rightScores.get(s);
        }
        return score;
    }

    /**
     * Create the player and opponent images.
     */
    public void createImages() {
        // A null texture falls back to the default portrait. A texture that arrives later is
        // applied by updateImages, which needs the images built here.
        if (leftTexture == null)
            leftImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.getDefaultPortrait());
        else {
            leftImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(new com.badlogic.gdx.graphics.Texture(leftTexture));
        }
        if (rightTexture == null)
            rightImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.getDefaultPortrait());
        else {
            rightImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(new com.badlogic.gdx.graphics.Texture(rightTexture));
        }
    }

    /**
     * If the left or right player's image is downloaded, then update the displayed image
     * of that player.
     */
    public void updateImages() {
        // createImages must run first: this rebinds the existing leftImage and rightImage rather
        // than creating them. A side still lacking a texture keeps its current picture.
        if (leftTexture != null) {
            com.badlogic.gdx.graphics.Texture leftPixmap = new com.badlogic.gdx.graphics.Texture(leftTexture);
            bindTexture(leftImage, leftPixmap);
        }
        if (rightTexture != null) {
            com.badlogic.gdx.graphics.Texture rightPixmap = new com.badlogic.gdx.graphics.Texture(rightTexture);
            bindTexture(rightImage, rightPixmap);
        }
    }

    /**
     * @return A label telling which round is displayed, out of 3.
     */
    public String getRoundLabel() {
        // roundNumber is printed as stored, so the first round must already hold 1; the total of 3
        // is fixed text.
        return "Round " + roundNumber + " of 3";
    }
}
