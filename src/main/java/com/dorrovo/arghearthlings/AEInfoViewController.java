/*
 * Info menu with five buttons. Each button's tag routes a press to a matching public observer list
 * that callers subscribe to.
 */
package com.dorrovo.arghearthlings;

class AEInfoViewController extends AEMenuButtonListViewController {
	public final AEObservers onProjectWebsite = new AEObservers();
	public final AEObservers onImprint = new AEObservers();
	public final AEObservers onTermsOfUse = new AEObservers();
	public final AEObservers onCast = new AEObservers();
	public final AEObservers onRating = new AEObservers();

	AEInfoViewController() {
		// The tags are 0, 2, 3, 4 and 5, with no 1. triggerObject switches on these exact values,
		// so changing a tag means changing both places.
		this.buttons().add(
				new AEButton("i18n_MENU_PROJECT_WEBSITE")
					.withTag(0)
		);
		this.buttons().add(
				new AEButton("i18n_MENU_IMPRINT")
					.withTag(2)
		);
		this.buttons().add(
				new AEButton("i18n_MENU_TERMSOFUSE")
					.withTag(3)
		);
		this.buttons().add(
				new AEButton("i18n_MENU_CAST")
					.withTag(4)
		);
		this.buttons().add(
				new AEButton("i18n_MENU_RATING")
					.withTag(5)
		);

		this.updateButtons();
	}

	@Override
	public void triggerObject(AEControlElement object) {
		// Base handling runs before any observer fires; a tag outside the switch fires nothing.
		super.triggerObject(object);

		switch (object.tag) {
			case 0:
				this.onProjectWebsite.fire();
				break;
			case 2:
				this.onImprint.fire();
				break;
			case 3:
				this.onTermsOfUse.fire();
				break;
			case 4:
				this.onCast.fire();
				break;
			case 5:
				this.onRating.fire();
				break;
		}
	}
}
