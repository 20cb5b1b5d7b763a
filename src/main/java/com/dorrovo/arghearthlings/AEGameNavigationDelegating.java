/*
 * Receives requests to save an AESavegame and to show a menu by id.
 */
package com.dorrovo.arghearthlings;

interface AEGameNavigationDelegating {
	void save(AESavegame game);
	void showMenu(String menuId, String actionTitle, Object sender);
}
