/*
 * The three pages Menu can show; currentPage holds one.
 */
package com.zalrevex.pvnzoomfree.menu;

public enum MenuPagesList {
	GAMEUI, PAUSEUI, ENDLEVELUI;
}
