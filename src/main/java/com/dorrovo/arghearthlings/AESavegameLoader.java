/*
 * Fills an AESavegame from XML as start tags arrive at didStartElement, which dispatches on the
 * tag name to a parse method that creates the matching record and adds it to the savegame. Nested
 * tags look up earlier results through the context: elements look up the last room, and limbs the
 * last element. Container tags return their own name, and the action and item branches check the
 * context for those names. Rooms depend on meta.currentVersion as it stands when they are read.
 */
package com.dorrovo.arghearthlings;

import java.util.List;

/******************************************************************************
 * セーブゲーム XML のローダー。
 */
class AESavegameLoader implements AEXmlLoading
{
  private AESavegame savegame;

  public AESavegameLoader(final AESavegame data)
  {
    this.savegame = data;
  }

  @Override
  public Object didStartElement(final AEXmlParser parser, final AEXmlContext context, final String name, final AEXmlAttributes attribs)
  {
    Object result;

    if (name.equals("task"))
    {
      final String taskname;
      final String taskstatus;

      // The key is required, while a missing value becomes the empty string.
      taskname = AEXmlTools.DTRequireStringFromDict(attribs, "key");
      taskstatus = AEXmlTools.DTEnsureStringFromDict(attribs, "value", "");

      return parseTask(taskname, taskstatus);
    }
    else if (name.equals("room"))
    {
      final String nameRoom;
      final boolean skipIntro;

      nameRoom = AEXmlTools.DTRequireStringFromDict(attribs, "name");
      skipIntro = AEXmlTools.DTEnsureBoolFromDict(attribs, "skipvideo", true);

      // older savegames have no playtime per room
      if (this.savegame.meta.currentVersion < 1.2f)
      {
        // Version defaults to 0 in AESavegameMeta, so unless it is raised beforehand, every room
        // takes this path with playtime 0.
        return parseRoom(nameRoom, skipIntro);
      }
      else
      {
        final long playtimeMillis;

        // From version 1.2 on, this attribute is required.
        playtimeMillis = AEXmlTools.DTRequireLongFromDict(attribs, "playtimeMillis");
        return parseRoom(nameRoom, skipIntro, playtimeMillis);
      }
    }
    else if (name.equals("element"))
    {
      final String elName;
      final String direction;

      elName = AEXmlTools.DTRequireStringFromDict(attribs, "name");
      // A missing direction stays null instead of taking a default.
      direction = AEXmlTools.DTEnsureStringFromDict(attribs, "direction", null);
      // Yields null when no room is found in the context, so such an element is not recorded.
      result = parseElement(context, elName, direction);
    }
    else if (name.equals("bufferedactions"))
    {
      // The tag name itself is the result; the action branch below checks the context for this
      // same name.
      result = name;
    }
    else if (name.equals("action") && context.restoreAnyObjectWithName("bufferedactions") != null)
    {
      final String action;
      final String actionContext;

      // Both attributes are required; action tags outside a bufferedactions section fall through
      // to the last branch and yield null.
      action = AEXmlTools.DTRequireStringFromDict(attribs, "name");
      actionContext = AEXmlTools.DTRequireStringFromDict(attribs, "context");

      result = parseBufferedAction(action, actionContext);
    }
    else if (name.equals("player"))
    {
      final String playerName;

      final AEPoint pos;
      final AEPoint offset;
      final String roomName;
      final String dir;

      // Missing coordinates default to 0, and parsePlayer treats a (0, 0) position as no position.
      pos = new AEPoint(AEXmlTools.DTEnsureFloatFromDict(attribs, "x", 0f), AEXmlTools.DTEnsureFloatFromDict(attribs, "y", 0f));
      offset = new AEPoint(AEXmlTools.DTEnsureFloatFromDict(attribs, "ox", 0f), AEXmlTools.DTEnsureFloatFromDict(attribs, "oy", 0f));
      // Defaults fill the direction with east, the start scene with the empty string, and the
      // player name with player.
      dir = AEXmlTools.DTEnsureStringFromDict(attribs, "direction", "east");
      roomName = AEXmlTools.DTEnsureStringFromDict(attribs, "room", "");
      playerName = AEXmlTools.DTEnsureStringFromDict(attribs, "name", "player");

      result = this.parsePlayer(pos, offset, dir, roomName, playerName);
    }
    else if (name.equals("limb"))
    {
      final String limbName;
      final String shapeName;
      final float rotation;

      limbName = AEXmlTools.DTRequireStringFromDict(attribs, "name");
      shapeName = AEXmlTools.DTRequireStringFromDict(attribs, "shape");
      // The angle defaults to 0; the four-argument parseLimb stores it.
      rotation = AEXmlTools.DTEnsureFloatFromDict(attribs, "angle", 0f);

      result = parseLimb(context, limbName, shapeName, rotation);
    }
    else if (name.equals("inventory"))
    {
      result = name;
    }
    else if (name.equals("event"))
    {
      // event and screencaptures produce no object, so nothing is recorded for them.
      result = null;
    }
    else if (name.equals("screencaptures"))
    {
      result = null;
    }
    else if (name.equals("capturescreen"))
    {
      final String room;

      room = AEXmlTools.DTRequireStringFromDict(attribs, "room");

      // parseCaptureScreen records the room and returns null.
      result = this.parseCaptureScreen(room);
    }
    else if (name.equals("playprotocol"))
    {
      result = name;
    }
    else if (name.equals("item"))
    {
      // Inventory is checked first, so when both markers are found, the item is read as an
      // inventory item.
      if (context.restoreAnyObjectWithName("inventory") != null)
      {
        final String itemName;
        final boolean visible;

        itemName = AEXmlTools.DTRequireStringFromDict(attribs, "name");
        visible = AEXmlTools.DTEnsureBoolFromDict(attribs, "visible", true);

        result = parseItem(itemName, visible);
      }
      else if (context.restoreAnyObjectWithName("playprotocol") != null)
      {
        final String touch;
        final long timestamp;

        touch = AEXmlTools.DTRequireStringFromDict(attribs, "touch");
        // A missing ts gives a timestamp of 0.
        timestamp = AEXmlTools.DTEnsureLongFromDict(attribs, "ts", 0);

        return this.parsePlayProtocol(touch, timestamp);
      }
      else
      {
        result = null;
      }
    }
    else
    {
      // Unknown tags yield null.
      result = null;
    }

    return result;
  }

  @Override
  public void dispose()
  {
    // Parse methods that add to the savegame throw NullPointerException if called after this.
    this.savegame = null;
  }

  public Object parseBufferedAction(final String action, final String context)
  {
    final AESavegameActionStub result;

    result = new AESavegameActionStub(action, context);
    // Buffered actions are appended in the order their tags arrive.
    this.savegame.addBufferedAction(result);

    return result;
  }

  public Object parseCaptureScreen(final String sceneId)
  {
    this.savegame.sceneToScreenCapture(sceneId);

    return null;
  }

  public Object parseElement(AEXmlContext context, final String name, final String direction)
  {
    final Object result;
    // get current object then
    final AESavegameRoom currentRoom;
    AESavegameElement current;

    // The cast expects the context lookup to return an AESavegameRoom or null.
    currentRoom = (AESavegameRoom) context.restoreLastObjectWithClass(AESavegameRoom.class);
    current = null;

    if (currentRoom != null)
    {
      current = new AESavegameElement();
      current.name = name;
      current.direction = direction;

      currentRoom.addElement(current);
      result = current;
    }
    else
    {
      result = null;
    }

    return result;
  }

  public Object parseItem(final String name, final boolean visible)
  {
    final AESavegameInventoryItem aesavegameInventoryItem;

    aesavegameInventoryItem = new AESavegameInventoryItem();
    aesavegameInventoryItem.name = name;
    aesavegameInventoryItem.visible = visible;

    this.savegame.addInventoryItem(aesavegameInventoryItem);
    return aesavegameInventoryItem;
  }

  public Object parseLimb(AEXmlContext context, final String limbName, final String shape)
  {
    final Object result;
    // get current object then
    final AESavegameElement currentElement;

    // Same lookup as the four-argument version, but the limb keeps its default angle of 0.
    currentElement = (AESavegameElement) context.restoreLastObjectWithClass(AESavegameElement.class);
    if (currentElement != null)
    {
      final AESavegameLimb aesavegameLimb;
      aesavegameLimb = new AESavegameLimb();

      aesavegameLimb.name = limbName;
      aesavegameLimb.shape = shape;

      currentElement.addLimb(aesavegameLimb);
      result = aesavegameLimb;
    }
    else
    {
      result = null;
    }
    return result;
  }

  public Object parseLimb(AEXmlContext context, final String limbName, final String shape, final float angle)
  {
    // get current object then
    final AESavegameElement currentElement;

    // Finds the most recent AESavegameElement in the context, which may be one from a room or the
    // player object returned by parsePlayer.
    currentElement = (AESavegameElement) context.restoreLastObjectWithClass(AESavegameElement.class);
    if (currentElement != null)
    {
      final AESavegameLimb aesavegameLimb;
      aesavegameLimb = new AESavegameLimb();

      aesavegameLimb.name = limbName;
      aesavegameLimb.shape = shape;
      aesavegameLimb.angle = angle;

      currentElement.addLimb(aesavegameLimb);

      return aesavegameLimb;
    }
    else
    {
      return null;
    }
  }

  /*******************************************************************************
   * "x,y;w,h" 形式のタッチを 1000 で割って読み込む。
   */
  public Object parsePlayProtocol(final String touch, final long timestamp)
  {
    final List<String> parts;
    final AEUnifiedPoint touchPt;
    final AEUnifiedPoint screenDim;
    AESavegamePlayProtocol playProtocol;

    // Expects "x,y;w,h": the part before the semicolon is the touch point, and the part after it
    // is the screen size.
    parts = AEStringUtils.split(touch, ";");
    final List<String> tx;
    final List<String> td;
    float px;
    float py;
    float sw;
    float sh;

    tx = AEStringUtils.split(parts.get(0), ",");
    td = AEStringUtils.split(parts.get(1), ",");

    // Float.valueOf throws NumberFormatException on a non-numeric part.
    px = Float.valueOf(tx.get(0));
    // All four values are divided by 1000: "500,250;1000,2000" gives touch (0.5, 0.25) and size
    // (1.0, 2.0).
    py = Float.valueOf(tx.get(1)) / 1000.0f;
    sw = Float.valueOf(td.get(0)) / 1000.0f;
    sh = Float.valueOf(td.get(1)) / 1000.0f;

    // x is scaled here, after parsing, with the same result as for the other three values.
    px = px / 1000.0f;

    touchPt = new AEUnifiedPoint(px, py);
    screenDim = new AEUnifiedPoint(sw, sh);

    playProtocol = new AESavegamePlayProtocol(touchPt, screenDim, timestamp);
    this.savegame.addPlayProtocolItem(playProtocol);

    return playProtocol;
  }

  public Object parsePlayer(final AEPoint pp, final AEPoint po, final String direction, final String scene, final String playerName)
  {
    // replace player value
    if (!pp.isEmpty())
    {
      this.savegame.playerPos = pp;
    }
    this.savegame.playerDir = direction;
    this.savegame.playerRes = playerName;
    this.savegame.sceneToStartWith = scene;
    this.savegame.sceneOffset = po;

    // Returns the savegame's player, an AESavegameElement, which is the class parseLimb looks up
    // in the context.
    return this.savegame.player;
  }

  public Object parseRoom(final String name, final boolean skip)
  {
    // Older format: playtime is recorded as 0.
    return parseRoom(name, skip, 0l);
  }

  public Object parseRoom(final String name, final boolean skip, final long playtimeMillis)
  {
    final AESavegameRoom currentRoom;
    currentRoom = new AESavegameRoom();

    currentRoom.name = name;
    currentRoom.playtimeMillis = playtimeMillis;

    this.savegame.addRoom(currentRoom);

    return currentRoom;
  }

  public Object parseTask(final String key, final String status)
  {
    final AESavegameTask task;
    task = new AESavegameTask();

    task.key = key;
    task.value = status;

    this.savegame.addTask(task);

    return task;
  }

}
