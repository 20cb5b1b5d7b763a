/*
 * Plain data holder for one savegame: id, name, two progress counts and two date strings.
 */
package com.dorrovo.arghearthlings;

public class AEGameSavegame {
	public String id;
	public long currentProgress;
	public long totalProgress;
	public String name;
	public String creationDate;
	public String modificationDate;
}
