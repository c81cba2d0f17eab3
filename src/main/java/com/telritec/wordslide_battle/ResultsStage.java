package com.telritec.wordslide_battle;

/* Subclass of Scene2DUI Stage required for capture of KEYCODE_BACK.
 */
class ResultsStage extends com.badlogic.gdx.scenes.scene2d.Stage {
	
	ResultsStage(ResultsScreen owner, float width, float height, boolean keepAspectRatio) {
		super(width, height, keepAspectRatio);
		this.owner = owner;
	}
	
	final ResultsScreen owner;
	
	/**
	 * The back key (4) quits the director, and every key, back included, still goes to the base
	 * stage, whose result is returned.
	 */
	@Override
    public boolean keyDown(int keyCode) {
        // 4 is the Android back key.
        if (keyCode == 4) {
        	owner.game.quitDirector();
        }
        return super.keyDown(keyCode);
    }

}
