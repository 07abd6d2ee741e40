// Stand-in for the photo editor SDK's history state: undo and redo of the tool panels' settings (the SDK is not served): written from its
// callers in src/main/java/ly/img.
package ly.img.android.pesdk.backend.model.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ly.img.android.pesdk.backend.model.state.manager.ImglyState;
import ly.img.android.pesdk.backend.model.state.manager.Settings;

/**
 * Each history level keeps a list of snapshots of the settings its panels name, and a position in
 * it: saving drops what was undone and adds one, undo and redo move the position and restore.
 */
public class HistoryState extends ImglyState {
  private static final class Level {
    final List<Map<Settings<?>, Map<String, Object>>> steps = new ArrayList<>();
    int position = -1;
  }

  private final Map<Integer, Level> levels = new HashMap<>();

  private Level level(int id) {
    Level l = levels.get(id);
    if (l == null) {
      l = new Level();
      levels.put(id, l);
    }
    return l;
  }

  private Map<Settings<?>, Map<String, Object>> snapshot(Class<?>[] settingsClasses) {
    Map<Settings<?>, Map<String, Object>> step = new HashMap<>();
    for (Class<?> c : settingsClasses) {
      Settings<?> s = (Settings<?>) getStateHandler().getStateModel(c);
      step.put(s, s.createSnapshot());
    }
    return step;
  }

  /** Starts the level's history with the current state (a panel calls this when it opens). */
  public void createHistory(int levelId, Class<?>[] settingsClasses) {
    Level l = level(levelId);
    if (!l.steps.isEmpty()) return;
    l.steps.add(snapshot(settingsClasses));
    l.position = 0;
    dispatch("HistoryState.HISTORY_CREATED");
  }

  public void save(int levelId, Class<?>[] settingsClasses) {
    Level l = level(levelId);
    Map<Settings<?>, Map<String, Object>> step = snapshot(settingsClasses);
    if (l.position >= 0 && step.equals(l.steps.get(l.position))) return;
    while (l.steps.size() > l.position + 1) l.steps.remove(l.steps.size() - 1);
    l.steps.add(step);
    l.position = l.steps.size() - 1;
    dispatch("HistoryState.HISTORY_CREATED");
  }

  public boolean undo(int levelId) {
    Level l = level(levelId);
    if (l.position <= 0) return false;
    l.position--;
    restore(l.steps.get(l.position));
    dispatch("HistoryState.UNDO");
    return true;
  }

  public boolean redo(int levelId) {
    Level l = level(levelId);
    if (l.position + 1 >= l.steps.size()) return false;
    l.position++;
    restore(l.steps.get(l.position));
    dispatch("HistoryState.REDO");
    return true;
  }

  /** Back to the level's first state (a cancelled panel). */
  public void revertToInitial(int levelId) {
    Level l = level(levelId);
    if (l.steps.isEmpty()) return;
    l.position = 0;
    restore(l.steps.get(0));
    while (l.steps.size() > 1) l.steps.remove(l.steps.size() - 1);
  }

  private void restore(Map<Settings<?>, Map<String, Object>> step) {
    for (Map.Entry<Settings<?>, Map<String, Object>> e : step.entrySet()) {
      e.getKey().restoreSnapshot(e.getValue());
    }
  }

  public boolean canUndo(int levelId) {
    return level(levelId).position > 0;
  }

  public boolean canRedo(int levelId) {
    Level l = level(levelId);
    return l.position + 1 < l.steps.size();
  }

  public boolean hasUndoState(int levelId) {
    return canUndo(levelId);
  }

  public boolean hasRedoState(int levelId) {
    return canRedo(levelId);
  }
}
