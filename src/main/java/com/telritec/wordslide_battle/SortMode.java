/*
 * Sort setting with three values: NONE, ORDERED and UNORDERED.
 */
package com.telritec.wordslide_battle;

enum SortMode {
	NONE, ORDERED, UNORDERED
};
