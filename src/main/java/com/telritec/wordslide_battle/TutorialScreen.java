package com.telritec.wordslide_battle;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class TutorialScreen extends BaseListener {

    public static final String TAG = TutorialScreen.class.getSimpleName();


    private int starY;
    final static int panelY = WordSlideGame.viewportHeight - 128 - 90;


    /**
     * Set by each show step method to the step now in progress.
     */
    PhaseState phase;
    TileBoard activeBoard;

    private BitmapFont titleFont;

    /**
     * Pause before each label slide action starts.
     */
    private final float slideDelay = 0.04f;

    boolean neighborsRechecked = false;
    /**
     * Neighbours found by the last updateNeighbours call, or null when none qualifies.
     */
    Tile leftTile = null;
    Tile rightTile = null;
    int grabY = 0;
    int grabX = 0;
    com.badlogic.gdx.graphics.g2d.TextureAtlas atlas;
    com.badlogic.gdx.math.Vector3 touchPoint = new com.badlogic.gdx.math.Vector3();
    Random random = new Random();
    /**
     * Time since the current step began, passed to the board's draw to animate stripes;
     * showSpanStep, showSpinStep and showPinsStep reset it, showDoneStep does not.
     */
    private float elapsed = 0.0f;
    /**
     * Words already formed, which checkWord ignores; cleared only in showSpanStep and
     * showDoneStep, so SPAN stays counted through the later steps.
     */
    private ArrayList<String> solvedWords = new ArrayList<>();
    boolean tileGrabbed = false;

    private int starX;
    /**
     * Horizontal star speed in pixels per second, applied in render.
     */
    private float starVelocity;
    private com.badlogic.gdx.graphics.g2d.ParticleEffect starfall;
    private BitmapFont font;

    private com.badlogic.gdx.scenes.scene2d.ui.Label step1Text, step2Text, step3Text, step4Text;
    com.badlogic.gdx.scenes.scene2d.Stage stage;
    private com.badlogic.gdx.graphics.g2d.Sprite background;
    private ArrayList<Tile> rowTiles = new ArrayList<>(5);
    private ArrayList<Tile> wordTiles = new ArrayList<>(5);
    /**
     * wordFromTiles writes into this, so a word can be at most five letters, the size of the
     * larger board.
     */
    private char[] wordBuffer = new char[5];

    /**
     * Four tiles for SPAN, five for SPIN and PINS; 65 is the row tolerance used by collectRow.
     */
    private TileBoard fourTileBoard = new TileBoard(4, 65);
    private TileBoard fiveTileBoard = new TileBoard(5, 65);

    private Set<String> validWords = new HashSet<>();
    com.badlogic.gdx.scenes.scene2d.ui.TextButton continueButton;
    private GameInputProcessor inputProcessor;

    public TutorialScreen(WordSlideGame game) {
        super(game);
        validWords.add("SPAN");
        validWords.add("SPIN");
        validWords.add("PINS");
        inputProcessor = new GameInputProcessor(this);
    }

    /**
     * Scans leftwards from curIndex in the x-sorted list for tiles within 65 pixels of one tile
     * width left of the current tile. Tiles too far right are skipped; the first tile too far left
     * ends the scan, since all earlier ones are further left. Returns the list index of the
     * candidate nearest the front, or -1. Example: A at x=420 gives window 242..372, so P at 290
     * qualifies and S at 160 ends the scan.
     */
    private static int findLeftNeighbour(ArrayList<Tile> list, int curIndex) {
        int cmpPos = list.get(curIndex).posX - 113;
        int nextIndex = -1;
        Tile closestTile = null;
        while (curIndex > 0) {
            Tile testTile = list.get(--curIndex);
            if (testTile.posX > cmpPos + 65) {
                continue;
            }
            if (testTile.posX < cmpPos - 65) {
                return nextIndex;
            }
            // Equal drawOrder keeps the tile found first, the one nearer the current tile.
            if (closestTile != null && testTile.drawOrder <= closestTile.drawOrder) {
                continue;
            }
            closestTile = testTile;
            nextIndex = curIndex;
        }
        return nextIndex;
    }

    void updateNeighbours(Tile anchor) {
        rowTiles.clear();
        activeBoard.collectRow(anchor.posY, rowTiles);
        // Sorting is needed because both neighbour searches assume ascending x.
        sortByX(rowTiles);
        int index = rowTiles.indexOf(anchor);

        // find left neighbour
        int leftIndex = findLeftNeighbour(rowTiles, index);
        leftTile = leftIndex >= 0 ? rowTiles.get(leftIndex) : null;

        // find right neighbour
        int rightIndex = findRightNeighbour(rowTiles, index);
        // rightTile is set from the right-hand search result.
        rightTile = rightIndex > 0 ? rowTiles.get(rightIndex) : null;
    }

    /**
     * Copies letter, position, sprite and connected flag and resets style; drawOrder, index,
     * selected and fixed keep the target's values.
     */
    private void copyTile(Tile target, Tile source) {
        target.letter = source.letter;
        target.posX = source.posX;
        target.posY = source.posY;
        target.sprite = source.sprite;
        target.style = TileStyle.OFF;
        target.connected = source.connected;
    }

    /**
     * Builds the word through the anchor by chaining neighbours along its row. A new valid word is
     * laid out solid, recorded, and starts the star effect. Input is then handed to the stage, so
     * the board cannot be dragged until a step method restores inputProcessor.
     */
    void checkWord(Tile anchor, boolean markInactive, boolean bringToFront) {
        rowTiles.clear();
        activeBoard.collectRow(anchor.posY, rowTiles);
        sortByX(rowTiles);

        wordTiles.clear();
        wordTiles.add(anchor);
        int index = rowTiles.indexOf(anchor);
        int nextIndex = index;

        // Each found tile is the start of the next search, so the word grows one letter leftwards
        // until no neighbour qualifies.
        while ((nextIndex = findLeftNeighbour(rowTiles, nextIndex)) >= 0) {
            Tile newTail = rowTiles.get(nextIndex);
            if (markInactive) {
                newTail.style = TileStyle.STRIPED;
            }
            wordTiles.add(newTail);
        }
        // Left tiles were added nearest-first after the anchor; reversing gives reading order with
        // the anchor last, before the right side is appended.
        reverseList(wordTiles);

        // Chains rightwards from the anchor's list index, advancing index to each found tile.
        while ((nextIndex = findRightNeighbour(rowTiles, index)) >= 0) {
            Tile newTail = rowTiles.get(nextIndex);
            if (markInactive) {
                newTail.style = TileStyle.STRIPED;
            }
            wordTiles.add(newTail);
            index = nextIndex;
        }

        int length = wordTiles.size();
        // A lone tile forms no word; the anchor is striped only when it has at least one
        // neighbour.
        if (length > 1) {
            if (markInactive) {
                anchor.style = TileStyle.STRIPED;
            }
            String word = wordFromTiles(wordTiles);
            if (validWords.contains(word) && !solvedWords.contains(word)) {
                if (Settings.soundFxOn) {
                    GameAssets.getClickSound().play(1.0f);
                }
                layoutTiles(wordTiles);
                // With bringToFront set, the tile that was on top stays in front of the word;
                // otherwise the last word tile ends in front.
                if (bringToFront) {
                    Tile top = activeBoard.getTop();
                    activeBoard.bringToFront(wordTiles);
                    activeBoard.bringToFront(top);
                } else {
                    activeBoard.bringToFront(wordTiles);
                }
                solvedWords.add(word);

                // The star starts at the word's left edge, mid-height, and crosses to the right
                // edge of the last tile in a quarter second. SPAN laid out from x=160 ends at 612,
                // so velocity is 4 * 452 = 1808 pixels per second.
                starX = wordTiles.get(0).posX;
                starY = wordTiles.get(0).posY + 56;
                int targetX = wordTiles.get(length-1).posX + 113;
                starVelocity = 4 * (targetX - starX) / 1.0f;
                starfall.setPosition(starX, starY);
                starfall.start();
                com.badlogic.gdx.utils.Timer.schedule(new DelayedFlagTask(this), 0.5f);

                com.badlogic.gdx.Gdx.input.setInputProcessor(stage);
            }
        }
    }

    /**
     * Places tiles 113 pixels apart from the first tile's position, clamped to x >= 0, on its row,
     * and marks them solid. A row running past 800 is shifted left to end there, and rows of eight
     * or more by a further 56. Example: four tiles from x=400 end at 852, so all shift left 52 and
     * start at 348.
     */
    private static void layoutTiles(ArrayList<Tile> tiles) {
        int size = tiles.size();
        if (size > 0) {
            Tile topTile = tiles.get(0);
            int beginX = topTile.posX;
            int posY = topTile.posY;
            if (beginX < 0) {
                beginX = 0;
            }
            int endX = beginX;
            for (int i = 0; i < size; ++i) {
                Tile tile = tiles.get(i);
                tile.posX = endX;
                tile.posY = posY;
                tile.style = TileStyle.SOLID;
                endX += 113;
            }
            if (endX > 800) {
                int diff;
                if (size < 8) {
                    diff = endX - 800;
                } else {
                    diff = endX - 800 - 56;
                }
                for (int i = 0; i < size; ++i) {
                    Tile tile = tiles.get(i);
                    tile.posX -= diff;
                }
            }
        }
    }

    /**
     * Mirror of findLeftNeighbour: scans rightwards for tiles within 65 pixels of one tile width
     * right of the current tile, stopping at the first tile beyond that window.
     */
    private static int findRightNeighbour(ArrayList<Tile> list, int curIndex) {
        int cmpPos = list.get(curIndex).posX + 113;
        int nextIndex = -1;
        int listLength = list.size();
        Tile closestTile = null;
        while (curIndex < listLength-1) {
            Tile testTile = list.get(++curIndex);
            if (testTile.posX < cmpPos - 65) {
                continue;
            }
            if (testTile.posX > cmpPos + 65) {
                return nextIndex;
            }
            if (closestTile != null && testTile.drawOrder <= closestTile.drawOrder) {
                continue;
            }
            closestTile = testTile;
            nextIndex = curIndex;
        }
        return nextIndex;
    }

    private void reverseList(ArrayList<Tile> list) {
        int size = list.size();
        int head = size - 1;
        for (int i=0; i<size/2; ++i) {
            Tile t = list.get(head);
            list.set(head, list.get(i));
            list.set(i, t);
            --head;
        }
    }

    /**
     * Insertion sort by ascending x; strict comparison keeps it stable, so tiles with equal x keep
     * collectRow's front-to-back order.
     */
    private void sortByX(ArrayList<Tile> list) {
        // insert sort
        int size = list.size();
        for (int i=1; i<size; ++i) {
            Tile temp = list.get(i);
            int j = i;
            while (j > 0 && temp.posX < list.get(j-1).posX) {
                list.set(j, list.get(j-1));
                --j;
            }
            list.set(j, temp);
        }
    }

    private String wordFromTiles(ArrayList<Tile> tiles) {
        int length = tiles.size();
        for (int i=0; i<length; ++i) {
            Tile t = tiles.get(i);
            wordBuffer[i] = t.letter;
        }
        return new String(wordBuffer, 0, length);
    }

    @Override
    public void create() {
        // Catching the back key keeps it from going to the platform.
        com.badlogic.gdx.Gdx.input.setInputProcessor(inputProcessor);
        com.badlogic.gdx.Gdx.input.setCatchBackKey(true);
        background = GameAssets.getBackgroundFeltRegion();
        background.setPosition(0.0f, 0.0f);
        background.setSize(800.0f, WordSlideGame.viewportHeight);
        titleFont = GameAssets.getGs120Font();
        titleFont.setColor(1.0f, 1.0f, 0.58f, 1.0f);

        starfall = new com.badlogic.gdx.graphics.g2d.ParticleEffect();
        starfall.load(com.badlogic.gdx.Gdx.files.internal("data/starfall.p"), GameAssets.getAtlas());
        starfall.setPosition(730, WordSlideGame.viewportHeight - 50);

        // The stage shares the game camera, so labels and the button use the same coordinates as
        // the board.
        stage = new com.badlogic.gdx.scenes.scene2d.Stage(800.0f, WordSlideGame.viewportHeight, false);
        stage.setCamera(game.camera);

        font = GameAssets.getArial48Font();
        com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle labelStyle = new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(font, new com.badlogic.gdx.graphics.Color(1.0f, 1.0f, 0.58f, 1.0f));

        // Each label starts outside its final place and is slid in by an action in its step
        // method.
        step1Text = new com.badlogic.gdx.scenes.scene2d.ui.Label(
                "Wordslide Battle is a game about\n" +
                "moving letter tiles to spell words.\n\n" +
                "Drag the \"A\" to spell \"SPAN\".", labelStyle);
        step1Text.setX(80.0f);
        step1Text.setY(1200);
        stage.addActor(step1Text);

        step2Text = new com.badlogic.gdx.scenes.scene2d.ui.Label(
                "You can drag tiles on top of other\n" +
                "tiles to form new words.\n\n" +
                "Move the \"I\" on top of the \"A\" to\n" +
                "spell \"SPIN\".", labelStyle);
        step2Text.setX(1200);
        step2Text.setY(860);
        stage.addActor(step2Text);
        step3Text = new com.badlogic.gdx.scenes.scene2d.ui.Label(
                "You can also drag tiles within a\n" +
                        "word to form new words.\n\n" +
                        "Move the \"S\" to spell \"PINS\".", labelStyle);
        step3Text.setX(1200);
        step3Text.setY(860);
        stage.addActor(step3Text);
        step4Text = new com.badlogic.gdx.scenes.scene2d.ui.Label(
                "Congratulations!  You're ready to play.\n\n" +
                "For more information check out the\n" +
                "Rules and Tips.  If you want more\n" +
                "practice, you can try a Practice Round.\n\n" +
                "Good luck and have fun!", labelStyle);
        step4Text.setX(1200);
        step4Text.setY(740);
        stage.addActor(step4Text);


        // The atlas must be loaded before showSpanStep creates letter sprites from it.
        atlas = GameAssets.assetManager.get("data/all.pack", com.badlogic.gdx.graphics.g2d.TextureAtlas.class);
        showSpanStep();
        buildContinueButton();
    }

    /**
     * Puts S, P and N fixed on one row with P and N spread apart, and a movable A above that row
     * for the user to drag into the gap.
     */
    void showSpanStep() {
        step1Text.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(slideDelay, com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(80.0f, 900.0f, 0.2f)));
        if (Settings.soundFxOn) {
            GameAssets.getWhooshSound().play(1.0f);
        }
        tileGrabbed = false;
        solvedWords.clear();

        activeBoard = fourTileBoard;
        Tile t = activeBoard.getTile(0);
        t.letter = 'S';
        t.posX = 160;
        t.posY = 340;
        t.sprite = atlas.createSprite("S");
        t.style = TileStyle.OFF;
        t.connected = false;
        // Fixed tiles are skipped by grab and snapNearest, so only the A can move.
        t.fixed = true;
        t = activeBoard.getTile(1);
        t.letter = 'P';
        t.posX = 290;
        t.posY = 320;
        t.sprite = atlas.createSprite("P");
        t.style = TileStyle.OFF;
        t.connected = false;
        t.fixed = true;
        t = activeBoard.getTile(2);
        t.letter = 'A';
        t.posX = 320;
        t.posY = 620;
        t.sprite = atlas.createSprite("A");
        t.style = TileStyle.OFF;
        t.connected = false;
        t.fixed = false;
        t = activeBoard.getTile(3);
        t.letter = 'N';
        t.posX = 545;
        t.posY = 340;
        t.sprite = atlas.createSprite("N");
        t.style = TileStyle.OFF;
        t.connected = false;
        t.fixed = true;
        elapsed = 0.0f;
        phase = PhaseState.FORMING_SPAN;
    }

    final void showSpinStep() {
        tileGrabbed = false;
        step1Text.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(slideDelay, com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(-1000.0f, 900.0f, 0.2f)));
        step2Text.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(slideDelay, com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(80.0f, 860.0f, 0.2f)));
        if (Settings.soundFxOn) {
            GameAssets.getWhooshSound().play(1.0f);
        }

        for (int i=0; i<4; ++i) {
            Tile tile = fiveTileBoard.getTile(i);
            copyTile(tile, fourTileBoard.getTile(i));
            fiveTileBoard.bringToFront(tile);
            tile.style = TileStyle.OFF;
            tile.fixed = true;
        }
        Tile t = fiveTileBoard.getTile(4);
        t.letter = 'I';
        t.posX = 320;
        t.posY = 620;
        t.sprite = atlas.createSprite("I");
        t.style = TileStyle.OFF;
        t.connected = false;
        t.fixed = false;

        activeBoard = fiveTileBoard;
        elapsed = 0.0f;
        // Hides the button and restores inputProcessor, which checkWord had replaced with the
        // stage.
        continueButton.setVisible(false);
        com.badlogic.gdx.Gdx.input.setInputProcessor(inputProcessor);

        phase = PhaseState.FORMING_SPIN;
    }

    /**
     * Keeps the SPIN layout as it is and unfreezes only slot 0, the S copied from the first step.
     */
    final void showPinsStep() {
        tileGrabbed = false;
        step2Text.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(slideDelay, com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(-1000.0f, 860.0f, 0.2f)));
        step3Text.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(slideDelay, com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(80.0f, 860.0f, 0.2f)));
        if (Settings.soundFxOn) {
            GameAssets.getWhooshSound().play(1.0f);
        }

        for (int i=0; i<5; ++i) {
            Tile t = fiveTileBoard.getTile(i);
            t.style = TileStyle.OFF;
            t.fixed = true;
        }
        fiveTileBoard.getTile(0).fixed = false;

        elapsed = 0.0f;
        continueButton.setVisible(false);
        com.badlogic.gdx.Gdx.input.setInputProcessor(inputProcessor);
        phase = PhaseState.FORMING_PINS;
    }

    /**
     * Freezes every tile; the continue button appears after one second through ShowContinueTask.
     */
    final void showDoneStep() {
        tileGrabbed = false;
        solvedWords.clear();
        step3Text.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(slideDelay, com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(-1000.0f, 860.0f, 0.2f)));
        step4Text.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(slideDelay, com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(50.0f, 740.0f, 0.2f)));
        if (Settings.soundFxOn) {
            GameAssets.getWhooshSound().play(1.0f);
        }

        for (int i=0; i<5; ++i) {
            Tile t = fiveTileBoard.getTile(i);
            t.style = TileStyle.OFF;
            t.fixed = true;
        }
        continueButton.setVisible(false);
        com.badlogic.gdx.utils.Timer.schedule(new ShowContinueTask(this), 1.0f);
        phase = PhaseState.ALL_DONE;
    }

    /**
     * Each frame advances elapsed, clears the screen, draws the background in its own batch pass,
     * then the board and star effect with blending, then the stage last so labels and the button
     * cover the board.
     */
    @Override
    public void render(float delta) {
        elapsed += delta;
        com.badlogic.gdx.Gdx.gl.glClearColor(0.2f, 0.5f, 0.2f, 1.0f);
        com.badlogic.gdx.Gdx.gl.glClear(com.badlogic.gdx.graphics.GL20.GL_COLOR_BUFFER_BIT);
        game.camera.update();
        game.spriteBatch.setProjectionMatrix(game.camera.combined);
        if (com.badlogic.gdx.Gdx.input.isTouched()) {
            touchPoint.set(com.badlogic.gdx.Gdx.input.getX(), com.badlogic.gdx.Gdx.input.getY(), 0.0f);
            game.camera.unproject(touchPoint);
        }

        game.spriteBatch.begin();
        background.draw(game.spriteBatch);
        game.spriteBatch.end();

        game.spriteBatch.begin();
        game.spriteBatch.enableBlending();
        activeBoard.draw(game.spriteBatch, elapsed);
        // The star moves by starVelocity times the frame time each frame.
        starX += starVelocity * delta;
        starfall.setPosition(starX, starY);
        starfall.draw(game.spriteBatch, delta);
        game.spriteBatch.disableBlending();
        game.spriteBatch.end();

        stage.act(delta);
        stage.draw();
    }

    /**
     * Centred across the 800-pixel width and hidden until a step shows it.
     */
    void buildContinueButton() {
        final com.badlogic.gdx.scenes.scene2d.ui.Skin skin = GameAssets.createSkin();
        continueButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton("Continue", skin);
        continueButton.addListener(new PhaseStepListener(this));
        continueButton.setX((800.0f - continueButton.getWidth()) / 2.0f);
        continueButton.setY(120.0f);
        continueButton.setVisible(false);
        stage.addActor(continueButton);
    }

}
