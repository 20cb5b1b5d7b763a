/*
 * Rebuilds the menu with one button per language, captioned with its key and tagged with its list
 * position. It then calls `updateButtons` to lay them out.
 */
package com.dorrovo.arghearthlings;

import java.util.List;

class AELanguageViewController extends AEMenuButtonListViewController {
    public void setup(List<AEGameLanguage> languages) {
        buttons().clear();
        for (AEGameLanguage a : languages) {
            buttons().add(
                    new AEButton(a.key)
                            .withTag(buttons().size())
                            .withHierarchy(5000));
        }

        updateButtons();
    }
}
