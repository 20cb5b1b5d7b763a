/*
 * Collects everything read back for one saved game: player state, rooms, tasks, inventory, scenes
 * to capture, buffered actions and a play protocol, with metadata and progress held in final
 * fields. The constructors allocate every list and the player element, so the add methods never
 * meet a null list. filename, playerDir, playerRes and sceneToStartWith stay null until set. Each
 * add method appends, keeping the order in which entries are added and allowing duplicates.
 */
package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.List;

/******************************************************************************
 * セーブゲームのデータ。
 */
class AESavegame
{
  public static final double SAVE_GAME_VERSION = 1.4;

  final AESavegameMeta meta;
  AESavegameElement player;
  AEPoint playerPos;
  String playerDir;
  String playerRes;
  String sceneToStartWith;
  List<AESavegameRoom> rooms;
  List<AESavegameTask> tasks;
  List<AESavegameInventoryItem> inventoryItems;
  List<String> scenesToScreenCapture;
  List<AESavegameActionStub> bufferedActions;
  List<AESavegamePlayProtocol> playProtocol;
  String filename;
  final AESavegameProgress progress;
  AEPoint sceneOffset;

  AESavegame()
  {
    this.meta = new AESavegameMeta();
    this.progress = new AESavegameProgress();
    // Offset and position start at the origin; the loader leaves playerPos at this value when a
    // saved position is (0, 0).
    this.sceneOffset = AEPoint.zero();
    this.player = new AESavegameElement();
    this.playerPos = AEPoint.zero();
    this.rooms = new ArrayList<AESavegameRoom>();
    this.tasks = new ArrayList<AESavegameTask>();
    this.inventoryItems = new ArrayList<AESavegameInventoryItem>();
    this.scenesToScreenCapture = new ArrayList<String>();
    this.bufferedActions = new ArrayList<AESavegameActionStub>();
    this.playProtocol = new ArrayList<AESavegamePlayProtocol>();
  }

  AESavegame(final String filename)
  {
    // Runs the no-argument constructor first, so every collection exists before the filename is
    // stored.
    this();
    this.filename = filename;
  }

  public void addBufferedAction(final AESavegameActionStub actionStub)
  {
    this.bufferedActions.add(actionStub);
  }

  public void addInventoryItem(final AESavegameInventoryItem invItem)
  {
    this.inventoryItems.add(invItem);
  }

  public void addPlayProtocolItem(final AESavegamePlayProtocol plprotoItem)
  {
    this.playProtocol.add(plprotoItem);
  }

  public void addRoom(final AESavegameRoom currentRoom)
  {
    this.rooms.add(currentRoom);
  }

  public void addTask(final AESavegameTask task)
  {
    this.tasks.add(task);
  }

  public void sceneToScreenCapture(final String sceneId)
  {
    this.scenesToScreenCapture.add(sceneId);
  }

}
