/*
 * Lists the text keys. Strings.get uses each constant's exact name, case included, as the resource
 * name, so renaming a constant breaks its lookup.
 */
package lib.core.app.lang;

/**
 * Keys of the screen texts. Each key is the name of its string resource.
 */
public enum TextKey {
	CATEGORIES, ADDITION, SUBTRACTION, MULTIPLICATION, DIVISION, MIX, EXPONENTIATION, SQUARE_ROOT,
	SCORE_TABLE, OPTIONS, moreApps, yourScores, canDragGraph, noGraphData, statistics, rate, website,
	share, facebook, soundEffects, backgroundMusic, changeLanguage, settings, timer, point,
	categoryTotal, correctAnswer, wrongAnswer, passAnswer, categoryFinished, categoryFinishedAdditional,
	categoryGotoMain, categoryRestart, continueGame, continueYes, restart
}
