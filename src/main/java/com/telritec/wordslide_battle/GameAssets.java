/*
 * Static registry of the game's fonts, sounds, atlas graphics and button skin, all read through
 * one shared AssetManager. initialize must run first: it creates the manager and blocks until the
 * arial80 font is loaded. queueAssets then only queues the rest, so getters for those paths work
 * once the manager finishes loading. Sprite, region and patch getters all draw on the packed
 * atlas, and createSkin combines its patches with the loaded fonts and the shared colors.
 * unloadAll empties the manager again.
 */
package com.telritec.wordslide_battle;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.Set;

public class GameAssets {
    public static boolean ready = false;
    public static AssetManager assetManager;

    /**
     * These are shared, mutable Color objects. The text button styles store paleYellow and olive
     * by reference, so changing either color in place also changes those styles.
     */
    public static Color gold = new Color(1f, 0.84313726f, 0f, 1f);
    public static Color slateColor = new Color(0.55f, 0.65f, 0.8f, 1.0f);
    public static Color paleYellow = new Color(1f, 1f, 0.58f, 1.0f);
    public static Color olive = new Color(0.5f, 0.5f, 0.29f, 1.0f);

    /**
     * Holds the most recent Skin built by createSkin; each call replaces it.
     */
    private static com.badlogic.gdx.scenes.scene2d.ui.Skin skin;

    public static boolean testMode = false;

    /**
     * Reused by getPraiseSprites, which refills all six slots on every call.
     */
    private static com.badlogic.gdx.graphics.g2d.Sprite[] praiseSprites = new com.badlogic.gdx.graphics.g2d.Sprite[6];
    /**
     * Reused by getHighlightSprites, which refills all four slots on every call.
     */
    private static com.badlogic.gdx.graphics.g2d.Sprite[] highlightSprites = new com.badlogic.gdx.graphics.g2d.Sprite[4];
    public static Set<String> wordList;

    /**
     * Like the other path-based getters, this needs the asset fully loaded after queueing, because
     * AssetManager.get throws for an asset that is not loaded.
     */
    public static BitmapFont getArial48Font() {
        return assetManager.get("data/arial48.fnt");
    }

    public static com.badlogic.gdx.audio.Sound getClickSound() {
        return assetManager.get("data/click.wav");
    }

    public static com.badlogic.gdx.audio.Sound getClick2Sound() {
        return assetManager.get("data/click2.wav");
    }

    public static com.badlogic.gdx.audio.Sound getWhooshSound() {
        return assetManager.get("data/whoosh.ogg");
    }

    public static com.badlogic.gdx.audio.Sound getLowTimeSound() {
        return assetManager.get("data/lowTime.ogg");
    }

    public static com.badlogic.gdx.audio.Sound getSpillSound() {
        return assetManager.get("data/spill.ogg");
    }

    public static com.badlogic.gdx.audio.Sound getPopSound() {
        return assetManager.get("data/pop.ogg");
    }

    public static com.badlogic.gdx.audio.Sound getAchievementSound() {
        return assetManager.get("data/achievement.ogg");
    }

    public static com.badlogic.gdx.audio.Sound getApplauseSound() {
        return assetManager.get("data/applause.ogg");
    }

    public static com.badlogic.gdx.audio.Sound getGameOverSound() {
        return assetManager.get("data/gameOver.ogg");
    }

    public static com.badlogic.gdx.audio.Sound getStampExplosionSound() {
        return assetManager.get("data/stamp_explosion.ogg");
    }

    public static com.badlogic.gdx.audio.Sound getPraiseSound() {
        return assetManager.get("data/praise.ogg");
    }

    public static com.badlogic.gdx.audio.Sound getCountdownBeepSound() {
        return assetManager.get("data/countdown_beep.ogg");
    }

    public static com.badlogic.gdx.audio.Sound getInvitesSound() {
        return assetManager.get("data/invites.ogg");
    }

    /**
     * Unloads and disposes every asset, including the font loaded by initialize. Every getter then
     * fails until the assets are loaded again.
     */
    public static void unloadAll() {
        assetManager.clear();
    }

    /**
     * Every sprite, region and patch getter in this class goes through this atlas, so they all
     * need data/all.pack loaded.
     */
    public static TextureAtlas getAtlas() {
        return assetManager.get("data/all.pack", TextureAtlas.class);
    }

    // Letter images in the atlas are named by the upper-case character.
    public static com.badlogic.gdx.graphics.g2d.Sprite getLetterRegion(char letter) {
        // Locale.ROOT keeps the case mapping independent of the device language. For example, 'q'
        // becomes "Q", and the sprite comes from the region named "Q".
        String ll = String.valueOf(letter).toUpperCase(java.util.Locale.ROOT);
        // createSprite builds a new Sprite on each call, so a caller can move or tint it without
        // affecting other callers. It returns null when the atlas has no region of that name.
        return getAtlas().createSprite(ll);
    }

    /**
     * Must run before any other method here, since it creates the manager they all use.
     * finishLoading blocks until arial80 is ready, so getArial80Font works before the queued
     * assets arrive.
     */
    public static void initialize() {
        assetManager = new AssetManager();
        assetManager.load("data/arial80.fnt", BitmapFont.class);
        assetManager.finishLoading();
    }

    /**
     * Only queues the loads. The manager performs them when its update or finishLoading is called,
     * and until then the getters for these paths throw.
     */
    public static void queueAssets() {
        assetManager.load("data/gs120.fnt", BitmapFont.class);
        assetManager.load("data/gs90.fnt", BitmapFont.class);
        assetManager.load("data/arial48.fnt", BitmapFont.class);
        assetManager.load("data/arial_64c.fnt", BitmapFont.class);
        assetManager.load("data/all.pack", TextureAtlas.class);
        assetManager.load("data/click.wav", com.badlogic.gdx.audio.Sound.class);
        assetManager.load("data/click2.wav", com.badlogic.gdx.audio.Sound.class);
        assetManager.load("data/whoosh.ogg", com.badlogic.gdx.audio.Sound.class);
        assetManager.load("data/whoosh.ogg", com.badlogic.gdx.audio.Sound.class);
        assetManager.load("data/lowTime.ogg", com.badlogic.gdx.audio.Sound.class);
        assetManager.load("data/spill.ogg", com.badlogic.gdx.audio.Sound.class);
        assetManager.load("data/pop.ogg", com.badlogic.gdx.audio.Sound.class);
        assetManager.load("data/achievement.ogg", com.badlogic.gdx.audio.Sound.class);
        assetManager.load("data/applause.ogg", com.badlogic.gdx.audio.Sound.class);
        assetManager.load("data/gameOver.ogg", com.badlogic.gdx.audio.Sound.class);
        assetManager.load("data/stamp_explosion.ogg", com.badlogic.gdx.audio.Sound.class);
        assetManager.load("data/praise.ogg", com.badlogic.gdx.audio.Sound.class);
        assetManager.load("data/countdown_beep.ogg", com.badlogic.gdx.audio.Sound.class);
        assetManager.load("data/invites.ogg", com.badlogic.gdx.audio.Sound.class);
    }

    public static com.badlogic.gdx.graphics.g2d.Sprite getMeldRegion() {
        return getAtlas().createSprite("meld");
    }

    public static com.badlogic.gdx.graphics.Texture getRoseTexture() {
        return assetManager.get("data/rose.png");
    }

    public static com.badlogic.gdx.graphics.Texture getLarryWordTexture() {
        return assetManager.get("data/larry_word.png");
    }

    public static com.badlogic.gdx.graphics.g2d.TextureRegion getWsLogo1() {
        // findRegion returns the atlas's own region object rather than a copy, so any change made
        // to it is seen by every caller.
        return getAtlas().findRegion("ws_logo1");
    }

    public static com.badlogic.gdx.graphics.g2d.TextureRegion getWsLogo2() {
        return getAtlas().findRegion("ws_logo2");
    }

    public static com.badlogic.gdx.graphics.g2d.TextureRegion getWsIcon() {
        return getAtlas().findRegion("ws_icon");
    }

    public static com.badlogic.gdx.graphics.g2d.Sprite getBackgroundFeltRegion() {
        return getAtlas().createSprite("background_felt_lr");
    }

    public static com.badlogic.gdx.graphics.g2d.Sprite getDashboardRegion() {
        return getAtlas().createSprite("dashboard");
    }

    public static com.badlogic.gdx.graphics.g2d.Sprite[] getPraiseSprites() {
        TextureAtlas atlas = getAtlas();
        // Region names run from praise0 to praise5. Each call overwrites the shared array with
        // fresh sprites, so an array returned earlier now holds the new ones.
        for (int i = 0; i < 6; i++) {
            praiseSprites[i] = atlas.createSprite("praise" + i);
        }
        return praiseSprites;
    }

    public static com.badlogic.gdx.graphics.g2d.Sprite[] getHighlightSprites() {
        TextureAtlas atlas = getAtlas();
        for (int i = 0; i < 4; i++) {
            // Names run from the 0 to the 3 suffix. Because setColor is called on each result, all
            // four regions must exist: createSprite gives null for a missing name.
            highlightSprites[i] = atlas.createSprite("Tile_highlight_square_striped_white" + i);
            // Tints the white stripes yellow, with red and green at full and blue at zero.
            highlightSprites[i].setColor(1.0f, 1.0f, 0.0f, 1.0f);
        }
        return highlightSprites;
    }

    public static com.badlogic.gdx.graphics.g2d.NinePatch getInwardRoundLargeOpaque() {
        // createPatch builds a new NinePatch on every call. createSkin therefore fetches a
        // separate patch for each style before changing its padding or color.
        return getAtlas().createPatch("inward_round_large_opaque");
    }

    public static com.badlogic.gdx.graphics.g2d.NinePatch getInwardRoundLargeSolid() {
        return getAtlas().createPatch("inward_round_large_solid");
    }

    public static com.badlogic.gdx.graphics.g2d.NinePatch getScrollpaneBackground() {
        return getAtlas().createPatch("scrollpane_background");
    }

    public static com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable getScrollpaneBackgroundDrawable() {
        // The drawable wraps a fresh patch, so its padding and color can be changed without
        // touching other users.
        com.badlogic.gdx.graphics.g2d.NinePatch background = getScrollpaneBackground();
        return new com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable(background);
    }

    public static com.badlogic.gdx.graphics.g2d.NinePatch getSquarePatch() {
        return getAtlas().createPatch("square");
    }

    public static com.badlogic.gdx.graphics.g2d.Sprite getTileHighlightSquare() {
        return getAtlas().createSprite("Tile_highlight_square");
    }

    public static com.badlogic.gdx.graphics.g2d.Sprite getOverlapRegion() {
        return getAtlas().createSprite("overlap");
    }

    public static com.badlogic.gdx.graphics.g2d.TextureRegion getEnvelopeGlow2() {
        return getAtlas().findRegion("envelope_glow2");
    }

    public static com.badlogic.gdx.graphics.g2d.TextureRegion getDefaultPortrait() {
        return getAtlas().findRegion("default_portrait");
    }

    /**
     * Builds a fresh Skin from atlas patches and loaded fonts. It registers the text button styles
     * "default" and "wide" and the image button styles "speaker", "signin", "signout" and "help",
     * and needs gs120, gs90 and the atlas loaded first.
     */
    public static com.badlogic.gdx.scenes.scene2d.ui.Skin createSkin() {
        TextureAtlas atlas = getAtlas();
        skin = new com.badlogic.gdx.scenes.scene2d.ui.Skin();
        com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle textButtonStyle = new com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle();
        textButtonStyle.font = getGs120Font();
        textButtonStyle.fontColor = paleYellow;
        textButtonStyle.downFontColor = olive;
        com.badlogic.gdx.graphics.g2d.NinePatch patch = getInwardRoundLargeOpaque();
        // Padding order is left, right, top, bottom: 10 on each side and none above or below the
        // text.
        patch.setPadding(10, 10, 0, 0);
        textButtonStyle.up = new com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable(patch);
        com.badlogic.gdx.graphics.g2d.NinePatch patch2 = getInwardRoundLargeSolid();
        // Tints the solid patch so a pressed button shows olive text on slate, against pale yellow
        // text on the opaque patch when up.
        patch2.setColor(slateColor);
        patch2.setPadding(10, 10, 0, 0);
        textButtonStyle.down = new com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable(patch2);
        skin.add("default", textButtonStyle);

        com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle textButtonStyle2 = new com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle();
        textButtonStyle2.font = getGs90Font();
        textButtonStyle2.fontColor = paleYellow;
        textButtonStyle2.downFontColor = olive;
        com.badlogic.gdx.graphics.g2d.NinePatch patch3 = getInwardRoundLargeOpaque();
        patch3.setPadding(10, 10, 0, 0);
        // Sets the stretchable middle to 600, so the patch's total width, and the least width of a
        // "wide" button, becomes its left and right edges plus 600.
        patch3.setMiddleWidth(600.0f);
        textButtonStyle2.up = new com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable(patch3);
        com.badlogic.gdx.graphics.g2d.NinePatch patch4 = getInwardRoundLargeSolid();
        patch4.setColor(slateColor);
        patch4.setPadding(10, 10, 0, 0);
        patch4.setMiddleWidth(600.0f);
        textButtonStyle2.down = new com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable(patch4);
        skin.add("wide", textButtonStyle2);

        com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle speakerButtonStyle = new com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle();
        com.badlogic.gdx.graphics.g2d.NinePatch patch5 = getInwardRoundLargeOpaque();
        // Padding on all four sides keeps the icon off the patch's edges.
        patch5.setPadding(10, 10, 10, 10);
        speakerButtonStyle.up = new com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable(patch5);
        com.badlogic.gdx.graphics.g2d.NinePatch patch6 = getInwardRoundLargeSolid();
        patch6.setColor(slateColor);
        patch6.setPadding(10, 10, 0, 0);
        speakerButtonStyle.down = new com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable(patch6);
        com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion speakerRegion = atlas.findRegion("SpeakerIcon");
        // Only imageUp is set, so the same icon shows both when up and when pressed.
        speakerButtonStyle.imageUp = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(speakerRegion);
        skin.add("speaker", speakerButtonStyle);

        com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle signinStyle = new com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle();
        com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion r = atlas.findRegion("signin");
        // Built from the region alone, with no split lines, so the whole image stretches to the
        // button's size.
        com.badlogic.gdx.graphics.g2d.NinePatch bg = new com.badlogic.gdx.graphics.g2d.NinePatch(r);
        bg.setPadding(10, 10, 10, 10);
        signinStyle.up = new com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable(bg);
        skin.add("signin", signinStyle);

        com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle signoutStyle = new com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle();
        com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion signoutRegion = atlas.findRegion("signout");
        // Same construction as the signin style, with the whole signout region stretched.
        com.badlogic.gdx.graphics.g2d.NinePatch bgSignout = new com.badlogic.gdx.graphics.g2d.NinePatch(signoutRegion);
        bgSignout.setPadding(10, 10, 10, 10);
        signoutStyle.up = new com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable(bgSignout);
        skin.add("signout", signoutStyle);

        com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle helpStyle = new com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle();
        com.badlogic.gdx.graphics.g2d.NinePatch patch7 = getInwardRoundLargeOpaque();
        // Side padding of 30, against 10 for the speaker button, gives the help icon more room
        // left and right.
        patch7.setPadding(30, 30, 10, 10);
        helpStyle.up = new com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable(patch7);
        com.badlogic.gdx.graphics.g2d.NinePatch patch8 = getInwardRoundLargeSolid();
        patch8.setColor(slateColor);
        patch8.setPadding(10, 10, 0, 0);
        helpStyle.down = new com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable(patch8);
        com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion helpRegion = atlas.findRegion("HelpIcon");
        helpStyle.imageUp = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(helpRegion);
        skin.add("help", helpStyle);
        // The same skin is also kept in the static field until the next call.
        return skin;
    }

    public static BitmapFont getArial80Font() {
        // Loaded by initialize rather than queueAssets, so it is usable as soon as initialize
        // returns.
        return assetManager.get("data/arial80.fnt");
    }

    public static BitmapFont getArial64cFont() {
        return assetManager.get("data/arial_64c.fnt");
    }

    public static BitmapFont getGs90Font() {
        // Used as the font of the "wide" text button style.
        return assetManager.get("data/gs90.fnt");
    }


    public static BitmapFont getGs120Font() {
        // Used as the font of the "default" text button style.
        return assetManager.get("data/gs120.fnt");
    }
}
