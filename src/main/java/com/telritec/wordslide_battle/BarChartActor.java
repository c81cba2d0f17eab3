/*
 * Draws a stacked bar chart of per-round scores, one column for each side, as a scene2d Drawable.
 * setData stores the RoundInfo, fetches the background, the shadow and one square patch per side
 * per round, and clears the animating flag. It must run before draw, which uses all of them. draw
 * fills the background, stacks one segment per round on each side scaled against the larger total,
 * colors only the latest round, and adds the shadow on top once startAnimating has set the flag.
 */
package com.telritec.wordslide_battle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class BarChartActor implements com.badlogic.gdx.scenes.scene2d.utils.Drawable {
	
	RoundInfo data;
	
	Color colorPlayerWin = new Color(0.0f, 0.9f, 0.0f, 1.0f);
	Color colorPlayerLose = new Color(0.9f, 0.0f, 0.0f, 1.0f);
	Color colorTie = new Color(0.9f, 0.9f, 0.0f, 1.0f);

	Color colorGrayA = new Color(0.35f, 0.35f, 0.35f, 1.0f);
	Color colorGrayB = new Color(0.35f, 0.35f, 0.35f, 1.0f);
	Color colorGrayC = new Color(0.35f, 0.35f, 0.35f, 1.0f);
	Color colorShadow = new Color(0.0f, 0.0f, 0.0f, 0.3f);
	Color colorShadowStrong = new Color(0.0f, 0.0f, 0.0f, 0.4f);

	float barGap = 0.3f;
	
	NinePatch background;

	NinePatch shadow;

	boolean animating;
	
	/**
	 * Both setData and draw index these by round, so data.roundNumber must not exceed 3.
	 */
	NinePatch[] leftBars = new NinePatch[3];
	NinePatch[] rightBars = new NinePatch[3];
	
	/**
	 * All padding and minimum sizes are zero, so a layout places no size constraint on this
	 * drawable.
	 */
	@Override
	public float getLeftWidth() {
		return 0;
	}

	@Override
	public float getRightWidth() {
		return 0;
	}

	@Override
	public float getTopHeight() {
		return 0;
	}

	@Override
	public float getBottomHeight() {
		return 0;
	}

	@Override
	public float getMinWidth() {
		return 0;
	}

	@Override
	public float getMinHeight() {
		return 0;
	}

	@Override
	public void draw(SpriteBatch batch, float x, float y, float width, float height) {

		background.draw(batch, x, y, width, height);
		
		float barMaxHeight = height * 0.9f;
		
		// Assumes fixed sized/equal width left/right and 2 gaps
		float barWidth = (width * (1 - barGap * 2)) / 4;

		float scoreMax = 0;
		
		// Both stacks start 10 units above the bottom edge, and each drawn segment raises its
		// side's base by its own height.
		float leftYAccum = y + 10;
		float rightYAccum = y + 10;
		
		// Scale bars (from 0 to barMaxHeight) based on largest score.
		scoreMax = Math.max(data.getTotalLeftScore(), data.getTotalRightScore());
		
		for (int i = 0; i < data.roundNumber; i++) {

			float leftScore = data.leftScores.get(i);
			float rightScore = data.rightScores.get(i);
			
			float leftFillPercentage = 0;
			float rightFillPercentage = 0;
			if (scoreMax != 0) {
				// Example: totals 50 and 25 give scoreMax 50, so a left round score of 30 fills
				// 0.6; with height 200 (barMaxHeight 180) that segment is 108 tall. With scoreMax
				// 0 both fills stay 0 and no segment is drawn.
				leftFillPercentage = leftScore / scoreMax;
				rightFillPercentage = rightScore / scoreMax;
			}
			
			NinePatch leftBar = leftBars[i];
			NinePatch rightBar = rightBars[i];
			
			// The last round is drawn in color, earlier rounds in gray.
			boolean isLastRound = (i == (data.roundNumber - 1));

			// Set bar colors based on score
			if (leftScore > rightScore) {
				// Winner and loser are decided per round, not from the totals.
				leftBar.setColor(isLastRound? colorPlayerWin : colorGrayA);
				rightBar.setColor(isLastRound? colorPlayerLose : colorGrayB);
			} else if (leftScore < rightScore) {
				leftBar.setColor(isLastRound? colorPlayerLose: colorGrayB);
				rightBar.setColor(isLastRound? colorPlayerWin : colorGrayA);
			} else {
				leftBar.setColor(isLastRound? colorTie : colorGrayC);
				rightBar.setColor(isLastRound? colorTie : colorGrayC);
			}
			
			float leftBarHeight = barMaxHeight * leftFillPercentage;
			float rightBarHeight = barMaxHeight * rightFillPercentage;

			// Bars are built up from bottom.
			if (leftBarHeight > 0) {
				// The left column spans 0.1 to 0.4 of the width and the right one 0.6 to 0.9. With
				// width 400, barWidth is 40, so the left bar starts at x+40, the right at x+240,
				// and each is 120 wide.
				leftBar.draw(batch, x + barWidth, leftYAccum, width * barGap, leftBarHeight);
			}
			if (rightBarHeight > 0) {
				rightBar.draw(batch, x + barWidth * 3 + width * barGap, rightYAccum, width * barGap, rightBarHeight);
			}
			
			leftYAccum += leftBarHeight;
			rightYAccum += rightBarHeight;
		}
		
		// Dim the background (and chart) when animating.
		if (animating) {
			shadow.draw(batch, x, y, width, height);
		}

	}
	
	void setData(RoundInfo data) {

		this.data = data;
		
		// Background
		background = GameAssets.getScrollpaneBackground();
		
		// Shadow overlay, a separate patch so the background keeps its own color
		shadow = GameAssets.getScrollpaneBackground();
		shadow.setColor(colorShadowStrong);
		
		// Bars
		for (int i = 0; i < data.roundNumber; i++) {

			// draw sets these colors again on every frame, so the tie color set here only holds
			// until the first draw.
			leftBars[i] = GameAssets.getSquarePatch();
			leftBars[i].setColor(colorTie);

			rightBars[i] = GameAssets.getSquarePatch();
			rightBars[i].setColor(colorTie);
		}
		
		animating = false;
	}

	
	void startAnimating() {
		animating = true;
	}
}
