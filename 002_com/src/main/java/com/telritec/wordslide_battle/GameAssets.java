package com.telritec.wordslide_battle;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.Set;

/**
 * Every getter looks up its asset by exact path in the shared assetManager. initialize must run
 * before anything else here, and each path read back must match the queued path character for
 * character.
 */
public class GameAssets {
    public static boolean ready = false;
    public static AssetManager assetManager;

    /**
     * Components are floats in 0..1, so 0.84313726 is 215/255 of full green.
     */
    public static Color gold = new Color(1f, 0.84313726f, 0f, 1f);
    public static Color slateColor = new Color(0.55f, 0.65f, 0.8f, 1.0f);
    public static Color paleYellow = new Color(1f, 1f, 0.58f, 1.0f);
    public static Color olive = new Color(0.5f, 0.5f, 0.29f, 1.0f);

    private static com.badlogic.gdx.f.a.b.o skin;

    public static boolean paused = false;

    /**
     * Length 6 must match the loop bound in getPraiseSprites, which fills indices 0..5.
     */
    private static com.badlogic.gdx.graphics.g2d.s[] praiseSprites = new com.badlogic.gdx.graphics.g2d.s[6];
    /**
     * Length 4 must match the loop bound in getHighlightSprites, which fills indices 0..3.
     */
    private static com.badlogic.gdx.graphics.g2d.s[] highlightSprites = new com.badlogic.gdx.graphics.g2d.s[4];
    public static Set<String> names;

    public static BitmapFont getArial48Font() {
        return assetManager.get("data/arial48.fnt");
    }

    public static com.badlogic.gdx.b.b getClickSound() {
        return assetManager.get("data/click.wav");
    }

    public static com.badlogic.gdx.b.b getClick2Sound() {
        return assetManager.get("data/click2.wav");
    }

    public static com.badlogic.gdx.b.b getWhooshSound() {
        return assetManager.get("data/whoosh.ogg");
    }

    public static com.badlogic.gdx.b.b getLowTimeSound() {
        return assetManager.get("data/lowTime.ogg");
    }

    public static com.badlogic.gdx.b.b getSpillSound() {
        return assetManager.get("data/spill.ogg");
    }

    public static com.badlogic.gdx.b.b getPopSound() {
        return assetManager.get("data/pop.ogg");
    }

    public static com.badlogic.gdx.b.b getAchievementSound() {
        return assetManager.get("data/achievement.ogg");
    }

    public static com.badlogic.gdx.b.b getApplauseSound() {
        return assetManager.get("data/applause.ogg");
    }

    public static com.badlogic.gdx.b.b getGameOverSound() {
        return assetManager.get("data/gameOver.ogg");
    }

    public static com.badlogic.gdx.b.b getStampExplosionSound() {
        return assetManager.get("data/stamp_explosion.ogg");
    }

    public static com.badlogic.gdx.b.b getPraiseSound() {
        return assetManager.get("data/praise.ogg");
    }

    public static com.badlogic.gdx.b.b getCountdownBeepSound() {
        return assetManager.get("data/countdown_beep.ogg");
    }

    public static com.badlogic.gdx.b.b getInvitesSound() {
        return assetManager.get("data/invites.ogg");
    }

    public static void finishLoading() {
        assetManager.c();
    }

    public static TextureAtlas getAtlas() {
        return assetManager.get("data/all.pack", TextureAtlas.class);
    }

    // Letter images in the atlas are named by the upper-case character.
    public static com.badlogic.gdx.graphics.g2d.s getLetterRegion(char letter) {
        // Upper-casing makes 'a' and 'A' look up the same region, "A".
        String ll = String.valueOf(letter).toUpperCase();
        return getAtlas().c(ll);
    }

    /**
     * Each call replaces assetManager with a new one, so anything queued on the previous manager
     * is no longer reachable through these getters. Only arial80 is queued here, so getArial80Font
     * is the one font getter that does not depend on queueAssets.
     */
    public static void initialize() {
        assetManager = new AssetManager();
        assetManager.b("data/arial80.fnt", BitmapFont.class);
        assetManager.b();
    }

    /**
     * Needs initialize first, or assetManager is still null. Queuing alone does not make these
     * assets readable, because the getters expect each path to have been loaded.
     */
    public static void queueAssets() {
        assetManager.b("data/gs120.fnt", BitmapFont.class);
        assetManager.b("data/gs90.fnt", BitmapFont.class);
        assetManager.b("data/arial48.fnt", BitmapFont.class);
        assetManager.b("data/arial_64c.fnt", BitmapFont.class);
        assetManager.b("data/all.pack", TextureAtlas.class);
        assetManager.b("data/click.wav", com.badlogic.gdx.b.b.class);
        assetManager.b("data/click2.wav", com.badlogic.gdx.b.b.class);
        assetManager.b("data/whoosh.ogg", com.badlogic.gdx.b.b.class);
        assetManager.b("data/whoosh.ogg", com.badlogic.gdx.b.b.class);
        assetManager.b("data/lowTime.ogg", com.badlogic.gdx.b.b.class);
        assetManager.b("data/spill.ogg", com.badlogic.gdx.b.b.class);
        assetManager.b("data/pop.ogg", com.badlogic.gdx.b.b.class);
        assetManager.b("data/achievement.ogg", com.badlogic.gdx.b.b.class);
        assetManager.b("data/applause.ogg", com.badlogic.gdx.b.b.class);
        assetManager.b("data/gameOver.ogg", com.badlogic.gdx.b.b.class);
        assetManager.b("data/stamp_explosion.ogg", com.badlogic.gdx.b.b.class);
        assetManager.b("data/praise.ogg", com.badlogic.gdx.b.b.class);
        assetManager.b("data/countdown_beep.ogg", com.badlogic.gdx.b.b.class);
        assetManager.b("data/invites.ogg", com.badlogic.gdx.b.b.class);
    }

    public static com.badlogic.gdx.graphics.g2d.s getMeldRegion() {
        return getAtlas().c("meld");
    }

    public static com.badlogic.gdx.graphics.p getRoseTexture() {
        return assetManager.get("data/rose.png");
    }

    public static com.badlogic.gdx.graphics.p getLarryWordTexture() {
        return assetManager.get("data/larry_word.png");
    }

    public static com.badlogic.gdx.graphics.g2d.ad getWsLogo1() {
        return getAtlas().a("ws_logo1");
    }

    public static com.badlogic.gdx.graphics.g2d.ad getWsLogo2() {
        return getAtlas().a("ws_logo2");
    }

    public static com.badlogic.gdx.graphics.g2d.ad getWsIcon() {
        return getAtlas().a("ws_icon");
    }

    public static com.badlogic.gdx.graphics.g2d.s getBackgroundFeltRegion() {
        return getAtlas().c("background_felt_lr");
    }

    public static com.badlogic.gdx.graphics.g2d.s getDashboardRegion() {
        return getAtlas().c("dashboard");
    }

    /**
     * Each call fetches praise0..praise5 again and overwrites the shared array. Every caller
     * receives the same array instance, so a later call replaces the entries an earlier caller
     * holds.
     */
    public static com.badlogic.gdx.graphics.g2d.s[] getPraiseSprites() {
        TextureAtlas atlas = getAtlas();
        for (int i = 0; i < 6; i++) {
            praiseSprites[i] = atlas.c("praise" + i);
        }
        return praiseSprites;
    }

    /**
     * Like getPraiseSprites, this refills one shared array on every call and reapplies (1, 1, 0,
     * 1) to each region it fetches.
     */
    public static com.badlogic.gdx.graphics.g2d.s[] getHighlightSprites() {
        TextureAtlas atlas = getAtlas();
        for (int i = 0; i < 4; i++) {
            // The atlas must contain Tile_highlight_square_striped_white0 through ...white3.
            highlightSprites[i] = atlas.c("Tile_highlight_square_striped_white" + i);
            highlightSprites[i].b(1.0f, 1.0f, 0.0f, 1.0f);
        }
        return highlightSprites;
    }

    public static com.badlogic.gdx.graphics.g2d.g getInwardRoundLargeOpaque() {
        return getAtlas().d("inward_round_large_opaque");
    }

    public static com.badlogic.gdx.graphics.g2d.g getInwardRoundLargeSolid() {
        return getAtlas().d("inward_round_large_solid");
    }

    public static com.badlogic.gdx.graphics.g2d.g getScrollpaneBackground() {
        return getAtlas().d("scrollpane_background");
    }

    /**
     * Builds a new drawable around the patch on every call.
     */
    public static com.badlogic.gdx.f.a.c.o getScrollpaneBackgroundDrawable() {
        com.badlogic.gdx.graphics.g2d.g background = getScrollpaneBackground();
        return new com.badlogic.gdx.f.a.c.o(background);
    }

    public static com.badlogic.gdx.graphics.g2d.g getSquarePatch() {
        return getAtlas().d("square");
    }

    public static com.badlogic.gdx.graphics.g2d.s getTileHighlightSquare() {
        return getAtlas().c("Tile_highlight_square");
    }

    public static com.badlogic.gdx.graphics.g2d.s getOverlapRegion() {
        return getAtlas().c("overlap");
    }

    public static com.badlogic.gdx.graphics.g2d.ad getEnvelopeGlow2() {
        return getAtlas().a("envelope_glow2");
    }

    public static com.badlogic.gdx.graphics.g2d.ad getDefaultPortrait() {
        return getAtlas().a("default_portrait");
    }

    /**
     * Needs the atlas and the gs120 and gs90 fonts already loaded. Each call replaces the static
     * skin. Callers look styles up by the names registered here: "default", "wide", "speaker",
     * "signin", "signout" and "help".
     */
    public static com.badlogic.gdx.f.a.b.o createSkin() {
        TextureAtlas atlas = getAtlas();
        skin = new com.badlogic.gdx.f.a.b.o();
        com.badlogic.gdx.f.a.b.ab textButtonStyle = new com.badlogic.gdx.f.a.b.ab();
        textButtonStyle.k = getGs120Font();
        textButtonStyle.l = paleYellow;
        textButtonStyle.m = olive;
        com.badlogic.gdx.graphics.g2d.g patch = getInwardRoundLargeOpaque();
        patch.a(10, 10, 0, 0);
        textButtonStyle.a = new com.badlogic.gdx.f.a.c.o(patch);
        com.badlogic.gdx.graphics.g2d.g patch2 = getInwardRoundLargeSolid();
        patch2.a(slateColor);
        patch2.a(10, 10, 0, 0);
        textButtonStyle.b = new com.badlogic.gdx.f.a.c.o(patch2);
        skin.a("default", textButtonStyle);

        // "wide" differs from "default" only in using gs90 instead of gs120 and in the 600 value
        // applied to both of its patches.
        com.badlogic.gdx.f.a.b.ab textButtonStyle2 = new com.badlogic.gdx.f.a.b.ab();
        textButtonStyle2.k = getGs90Font();
        textButtonStyle2.l = paleYellow;
        textButtonStyle2.m = olive;
        com.badlogic.gdx.graphics.g2d.g patch3 = getInwardRoundLargeOpaque();
        patch3.a(10, 10, 0, 0);
        patch3.a(600.0f);
        textButtonStyle2.a = new com.badlogic.gdx.f.a.c.o(patch3);
        com.badlogic.gdx.graphics.g2d.g patch4 = getInwardRoundLargeSolid();
        patch4.a(slateColor);
        patch4.a(10, 10, 0, 0);
        patch4.a(600.0f);
        textButtonStyle2.b = new com.badlogic.gdx.f.a.c.o(patch4);
        skin.a("wide", textButtonStyle2);

        com.badlogic.gdx.f.a.b.g speakerButtonStyle = new com.badlogic.gdx.f.a.b.g();
        com.badlogic.gdx.graphics.g2d.g patch5 = getInwardRoundLargeOpaque();
        patch5.a(10, 10, 10, 10);
        speakerButtonStyle.a = new com.badlogic.gdx.f.a.c.o(patch5);
        com.badlogic.gdx.graphics.g2d.g patch6 = getInwardRoundLargeSolid();
        patch6.a(slateColor);
        patch6.a(10, 10, 0, 0);
        speakerButtonStyle.b = new com.badlogic.gdx.f.a.c.o(patch6);
        com.badlogic.gdx.graphics.g2d.y speakerRegion = atlas.a("SpeakerIcon");
        speakerButtonStyle.k = new com.badlogic.gdx.f.a.c.r(speakerRegion);
        skin.a("speaker", speakerButtonStyle);

        com.badlogic.gdx.f.a.b.g signinStyle = new com.badlogic.gdx.f.a.b.g();
        // Unlike the other styles, signin and signout build their patches directly from a named
        // region instead of from the inward_round getters.
        com.badlogic.gdx.graphics.g2d.y r = atlas.a("signin");
        com.badlogic.gdx.graphics.g2d.g bg = new com.badlogic.gdx.graphics.g2d.g(r);
        bg.a(10, 10, 10, 10);
        signinStyle.a = new com.badlogic.gdx.f.a.c.o(bg);
        skin.a("signin", signinStyle);

        com.badlogic.gdx.f.a.b.g signoutStyle = new com.badlogic.gdx.f.a.b.g();
        com.badlogic.gdx.graphics.g2d.y signoutRegion = atlas.a("signout");
        com.badlogic.gdx.graphics.g2d.g bgSignout = new com.badlogic.gdx.graphics.g2d.g(signoutRegion);
        bgSignout.a(10, 10, 10, 10);
        signoutStyle.a = new com.badlogic.gdx.f.a.c.o(bgSignout);
        skin.a("signout", signoutStyle);

        com.badlogic.gdx.f.a.b.g helpStyle = new com.badlogic.gdx.f.a.b.g();
        com.badlogic.gdx.graphics.g2d.g patch7 = getInwardRoundLargeOpaque();
        patch7.a(30, 30, 10, 10);
        helpStyle.a = new com.badlogic.gdx.f.a.c.o(patch7);
        com.badlogic.gdx.graphics.g2d.g patch8 = getInwardRoundLargeSolid();
        patch8.a(slateColor);
        patch8.a(10, 10, 0, 0);
        helpStyle.b = new com.badlogic.gdx.f.a.c.o(patch8);
        com.badlogic.gdx.graphics.g2d.y helpRegion = atlas.a("HelpIcon");
        helpStyle.k = new com.badlogic.gdx.f.a.c.r(helpRegion);
        skin.a("help", helpStyle);
        return skin;
    }

    public static BitmapFont getArial80Font() {
        return assetManager.get("data/arial80.fnt");
    }

    public static BitmapFont getArial64cFont() {
        return assetManager.get("data/arial_64c.fnt");
    }

    public static BitmapFont getGs90Font() {
        return assetManager.get("data/gs90.fnt");
    }


    public static BitmapFont getGs120Font() {
        return assetManager.get("data/gs120.fnt");
    }
}
