/*
 * Lets the user browse their album tree and set each album's privacy to public or private, with a
 * password. A successful album load sets parentAlbum, loadRoot and the adapter. List taps and the
 * back key start further loads. An edit tap runs a privacy fetch, then the edit dialog, then an
 * update task; on success the cache is cleared and the current list reloads. Each of the three
 * background tasks has its own field, spinner dialog and cancel method, and starting a new task of
 * a kind first cancels the old one.
 */
package com.bellazo.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bellazo.android.PbApp;
import com.bellazo.android.R;
import com.bellazo.android.activity.album.AlbumAdapter;
import com.bellazo.android.activity.album.AlbumMediaAsyncTask;
import com.bellazo.android.activity.album.AlbumPrivacyAsyncTask;
import com.bellazo.android.activity.album.AlbumUpdatePrivacyAsyncTask;
import com.bellazo.android.cache.CacheManager;
import com.bellazo.android.utils.AlbumHelper;
import com.bellazo.android.utils.AsyncTaskCompletionListener;
import com.bellazo.android.utils.DialogUtils;
import com.bellazo.android.utils.MonitoredAsyncTask;
import com.bellazo.android.widget.PrivacySettingsDialog;
import com.bellazo.api.service.model.Album;

import java.util.ArrayList;
import java.util.List;

public class PrivacySettingsActivity extends PbActivity
        implements AdapterView.OnItemClickListener, AlbumAdapter.OnEditClickedListener {
    
    private static final String TAG = PrivacySettingsActivity.class.getSimpleName();
    
    /**
     * Ids passed to showDialog and mapped to builders in onCreateDialog. Each spinner id belongs
     * to one task and is removed by that task's cancel method or completion callback.
     */
    private static final int DIALOG_LOADING_ALBUMS = 1;
    private static final int DIALOG_LOADING_PRIVACY = 2;
    private static final int DIALOG_LOAD_ERROR = 3;
    private static final int DIALOG_EDIT = 4;
    private static final int DIALOG_UPDATING = 5;
    private static final int DIALOG_UPDATE_ERROR = 6;

    /**
     * Path of the account's top album. getFullPath also returns it while the synthetic root is
     * shown.
     */
    private static final String DEFAULT_ALBUM_PATH = "/";

    /**
     * Null until the first successful load. onKeyDown and the load error dialog treat null as
     * nothing to show and finish the activity.
     */
    private AlbumAdapter albumAdapter;
    
    /**
     * The cancel methods null these fields, and the album and privacy callbacks null their own
     * field when it still holds the reporting task. albumUpdateTask stays set after completion so
     * the update error dialog can read its message.
     */
    private AlbumMediaAsyncTask albumLoadTask;
    private AlbumPrivacyAsyncTask privacyLoadTask;
    private AlbumUpdatePrivacyAsyncTask albumUpdateTask;
    
    private ListView listView;

    /**
     * When true, the next successful album load is wrapped in a synthetic root holding just that
     * album, and parentAlbum becomes null. Every successful load then resets it to false.
     */
    private boolean loadRoot = true;

    /**
     * The album whose subalbums are listed, or null while the synthetic root is shown. getFullPath
     * uses it to build the path of a tapped or edited child.
     */
    private Album parentAlbum;
    /**
     * Set by an edit tap. The privacy fetch fills in its current privacy and password, the edit
     * dialog reads it, and a successful update writes the new values back.
     */
    private Album albumToEdit;

    /**
     * Needs no extras, since onStart always begins at the root.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PrivacySettingsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.privacy_settings);

        listView = (ListView)findViewById(R.id.lv_albums);

        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        
        // Every return to the foreground reloads from the root, which is then wrapped as the only
        // list entry.
        loadRoot = true;
        loadAlbum(DEFAULT_ALBUM_PATH);
    }

    @Override
    protected void onStop() {
        // The album load is started again in onStart.
        cancelAlbumLoadTask();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Privacy fetches and updates are left running through onStop and are cancelled only here,
        // unlike the album load.
        cancelPrivacyLoadTask();
        cancelAlbumUpdateTask();
        super.onDestroy();
    }

    /**
     * Android calls this from showDialog when no managed dialog exists yet for the id. Unknown ids
     * go to the superclass.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
    
        switch (id) {
            case DIALOG_LOADING_ALBUMS:
                dialog = createLoadingAlbumsDialog();
                break;
            case DIALOG_LOADING_PRIVACY:
                dialog = createLoadingPrivacyDialog();
                break;
            case DIALOG_LOAD_ERROR:
                dialog = createLoadErrorDialog();
                break;
            case DIALOG_EDIT:
                dialog = createEditDialog();
                break;
            case DIALOG_UPDATING:
                dialog = createUpdatingDialog();
                break;
            case DIALOG_UPDATE_ERROR:
                dialog = createUpdateErrorDialog();
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        
        return dialog;
    }
    
    @Override
    public void onEditClicked(View v) {
        // Stored in the field before loadPrivacy because the privacy callback and the edit dialog
        // read albumToEdit rather than a parameter.
        albumToEdit = albumAdapter.getAlbumForView(v);
        Log.d(TAG, "Edit clicked: " + albumToEdit.getPath());
        loadPrivacy(albumToEdit);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Album albumClicked = albumAdapter.getAlbumForView(view);
        // Albums without subalbums have nothing to list, so tapping one does nothing; only its
        // edit control acts on it.
        if (albumClicked.getSubalbumCount() > 0) {
            loadAlbum(getFullPath(parentAlbum, albumClicked));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        
        // Before any list has loaded there is nothing to navigate back through, so any key ends
        // the activity.
        if (albumAdapter == null) {
            finish();
            handled = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && loadParentAlbum()) {
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        
        return handled;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.privacy_settings, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        
        switch (item.getItemId()) {
        case R.id.menu_refresh:
            onRefresh();
            handled = true;
            break;
        }
        
        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Reloads the album now on screen after dropping its cached data. If the synthetic root is
     * showing (parentAlbum null), loadRoot is set so the reload is wrapped again. If nothing has
     * loaded yet, the load restarts at "/" as the root.
     */
    private void onRefresh() {
        String albumPath = DEFAULT_ALBUM_PATH;
        if (albumAdapter != null) {
            CacheManager.clearAlbumCaches(albumAdapter.getPath());
            if (parentAlbum == null) {
                loadRoot = true;
            }
            albumPath = albumAdapter.getPath();
        } else {
            loadRoot = true;
        }
        loadAlbum(albumPath);
    }
    
    private Dialog createLoadingAlbumsDialog() {
        final ProgressDialog dialog = new ProgressDialog(this);
        
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(getString(R.string.privacy_settings_dialog_loading_albums_message));
        dialog.setCancelable(true);
        // Cancelling the spinner with the back key also cancels the task behind it.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                cancelAlbumLoadTask();
            }
        });
        
        return dialog;
    }
    
    private Dialog createLoadingPrivacyDialog() {
        final ProgressDialog dialog = new ProgressDialog(this);
        
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(getString(R.string.privacy_settings_dialog_loading_privacy_message));
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                cancelPrivacyLoadTask();
            }
        });
        
        return dialog;
    }
    
    private Dialog createLoadErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        
        builder.setMessage(getString(R.string.privacy_settings_dialog_load_error_message));
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.privacy_settings_dialog_ok,
                                  new DialogInterface.OnClickListener() {
                                      
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // If no list has ever loaded, there is nothing behind this dialog, so the activity
                // closes; the cancel path below does the same.
                DialogUtils.removeDialogSafe(PrivacySettingsActivity.this, DIALOG_LOAD_ERROR);
                if (albumAdapter == null) {
                    PrivacySettingsActivity.this.finish();
                }
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogUtils.removeDialogSafe(PrivacySettingsActivity.this, DIALOG_LOAD_ERROR);
                if (albumAdapter == null) {
                    PrivacySettingsActivity.this.finish();
                }
            }
        });
        
        return builder.create();
    }

    private Dialog createEditDialog() {
        // albumToEdit is read only when this dialog is built. Android reuses a managed dialog
        // until it is removed for its id, so every exit path (OK, Cancel, back) passes DIALOG_EDIT
        // to removeDialogSafe; otherwise a later edit would show the first album's settings.
        final PrivacySettingsDialog dialogView = new PrivacySettingsDialog(this);
        dialogView.setAlbum(albumToEdit);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView); 
        builder.setTitle(R.string.privacy_settings_dialog_edit_title);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogUtils.removeDialogSafe(PrivacySettingsActivity.this, DIALOG_EDIT);
            }
        });
        builder.setPositiveButton(R.string.privacy_settings_dialog_ok,
                                  new DialogInterface.OnClickListener() {
                                      
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onSavePrivacySettings(dialogView);
            }
        });
        builder.setNegativeButton(R.string.privacy_settings_dialog_cancel,
                                  new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogUtils.removeDialogSafe(PrivacySettingsActivity.this, DIALOG_EDIT);
            }
        });
        
        return builder.create();
    }
    
    private Dialog createUpdatingDialog() {
        final ProgressDialog dialog = new ProgressDialog(this);
        
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(getString(R.string.privacy_settings_dialog_updating_message));
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                cancelAlbumUpdateTask();
            }
        });
        
        return dialog;
    }

    private Dialog createUpdateErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String message = null;
        
        // The message comes from the finished update task, which onUpdateComplete leaves in its
        // field. The same reuse rule as the edit dialog applies, hence the removal on both exits.
        if (albumUpdateTask != null && albumUpdateTask.getMessage() != null) {
          message = albumUpdateTask.getMessage();
        }
        builder.setMessage(getString(R.string.privacy_settings_dialog_update_error_message, message));
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.privacy_settings_dialog_ok,
                                  new DialogInterface.OnClickListener() {
                                      
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                DialogUtils.removeDialogSafe(PrivacySettingsActivity.this, DIALOG_UPDATE_ERROR);
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogUtils.removeDialogSafe(PrivacySettingsActivity.this, DIALOG_UPDATE_ERROR);
            }
        });
        
        return builder.create();
    }

    /**
     * Decides how the back key moves up one level. If the adapter has a parent, that parent is
     * loaded as a plain list. If this is a top album whose parent path equals its own path, the
     * synthetic root is rebuilt by reloading that path with loadRoot set. Otherwise the root is
     * already showing, and false tells onKeyDown to use the default handling.
     */
    private boolean loadParentAlbum() {
        final String parentPath = albumAdapter.getParentPath();
        boolean isTaskCreated = true;
        
        if (albumAdapter.hasParent()) {
            loadRoot = false;
            loadAlbum(parentPath);
        } else if (parentAlbum != null && parentPath.equals(albumAdapter.getPath())) {
            loadRoot = true;
            parentAlbum = null;
            loadAlbum(parentPath);
        } else {
            isTaskCreated = false;
        }
      
        return isTaskCreated;
    }

    private void loadAlbum(String albumPath) {
        Log.d(TAG, "Loading album: " + albumPath);
        
        // Only one album load runs at a time.
        cancelAlbumLoadTask();
        
        showDialog(DIALOG_LOADING_ALBUMS);
    
        // The final local lets each callback name its own task, so a late report from a replaced
        // task does not clear the newer task's field.
        final AlbumMediaAsyncTask task = new AlbumMediaAsyncTask(this);
        albumLoadTask = task;
        albumLoadTask.setOnSuccessListener(new AlbumMediaAsyncTask.OnSuccessListener() {
            @Override
            public void onSuccess(Album results) {
                onAlbumLoadSuccess(task, results);
            }
        });
        albumLoadTask.setOnFailureListener(new AlbumMediaAsyncTask.OnFailureListener() {
            @Override
            public void onFailure() {
                onAlbumLoadFailure(task);
            }
        });
        albumLoadTask.execute(albumPath);
    }

    private void loadPrivacy(Album albumToEdit) {
        cancelPrivacyLoadTask();
        
        showDialog(DIALOG_LOADING_PRIVACY);
        
        // Resolved against the list shown at the time of the tap.
        String albumPath = getFullPath(parentAlbum, albumToEdit);
        privacyLoadTask = new AlbumPrivacyAsyncTask(PbApp.getInstance().getApiUser(), albumPath);
        privacyLoadTask.setListener(new AsyncTaskCompletionListener() {
            @Override
            public void taskCompleted(MonitoredAsyncTask<?, ?> task, MonitoredAsyncTask.Outcome outcome) {
                onPrivacyLoadComplete((AlbumPrivacyAsyncTask)task, outcome);
            }
        });
        privacyLoadTask.execute();
    }
    
    private void updatePrivacy(boolean isPublic, String password) {
        cancelAlbumUpdateTask();

        showDialog(DIALOG_UPDATING);

        // The dialog's public choice maps to PUBLIC or PRIVATE; the password is passed as entered.
        Album.Privacy privacy = isPublic ? Album.Privacy.PUBLIC : Album.Privacy.PRIVATE;
        String albumPath = getFullPath(parentAlbum, albumToEdit);
        albumUpdateTask = new AlbumUpdatePrivacyAsyncTask(PbApp.getInstance().getApiUser(), albumPath, privacy, password);
        albumUpdateTask.setListener(new AsyncTaskCompletionListener() {
            @Override
            public void taskCompleted(MonitoredAsyncTask<?, ?> task, MonitoredAsyncTask.Outcome outcome) {
                onUpdateComplete((AlbumUpdatePrivacyAsyncTask)task, outcome);
            }
        });
        albumUpdateTask.execute();
    }

    /**
     * Called before each new load, from onStop and from the spinner's cancel listener. The spinner
     * is removed even when no task is set.
     */
    private void cancelAlbumLoadTask() {
        if (albumLoadTask != null) {
            albumLoadTask.cancel(true);
            albumLoadTask = null;
        }
    
        DialogUtils.removeDialogSafe(this, DIALOG_LOADING_ALBUMS);
    }

    private void cancelPrivacyLoadTask() {
        if (privacyLoadTask != null) {
            privacyLoadTask.cancel(true);
            privacyLoadTask = null;
        }
    
        DialogUtils.removeDialogSafe(this, DIALOG_LOADING_PRIVACY);
    }

    private void cancelAlbumUpdateTask() {
        if (albumUpdateTask != null) {
            albumUpdateTask.cancel(true);
            albumUpdateTask = null;
        }
        
        DialogUtils.removeDialogSafe(this, DIALOG_UPDATING);
    }

    private void onAlbumLoadSuccess(AlbumMediaAsyncTask task, Album result) {
        if (task == albumLoadTask) {
            albumLoadTask = null;
        }
        
        DialogUtils.removeDialogSafe(this, DIALOG_LOADING_ALBUMS);
    
        // A cancelled task's result is dropped, so a replaced load cannot overwrite the current
        // list.
        if (!task.isCancelled()) {
            // Example: onStart loads "/" with loadRoot true, so the list shows one entry, the "/"
            // album, under a root named after the user. Tapping it calls getFullPath(null, ...),
            // which gives "/". That load runs with loadRoot now false, so it sets parentAlbum to
            // the "/" album and lists its subalbums.
            if (loadRoot) {
                // Wrap the loaded album in a synthetic root so it appears as a list entry
                List<Album> subalbums = new ArrayList<Album>();
                subalbums.add(result);
                Album root = new Album(DEFAULT_ALBUM_PATH, PbApp.getInstance().getUsername());
                root.setSubalbums(subalbums);
                result = root;
                parentAlbum = null;
            } else {
                parentAlbum = result;
            }
            loadRoot = false;
  
            albumAdapter = new AlbumAdapter(PrivacySettingsActivity.this, result, AlbumAdapter.Mode.PRIVACY_SETTINGS);
            albumAdapter.setOnEditClickedListener(PrivacySettingsActivity.this);
            listView.setAdapter(albumAdapter);
        }
    }

    private void onAlbumLoadFailure(AlbumMediaAsyncTask task) {
        if (task == albumLoadTask) {
            albumLoadTask = null;
        }
        
        DialogUtils.removeDialogSafe(this, DIALOG_LOADING_ALBUMS);
        
        // A failed root load clears the root flag so that a later load is not wrapped. The error
        // dialog then closes the activity if no list was ever shown.
        if (loadRoot) {
            loadRoot = false;
            parentAlbum = null;
        }

        showDialog(DIALOG_LOAD_ERROR);
    }

    private void onPrivacyLoadComplete(AlbumPrivacyAsyncTask task, MonitoredAsyncTask.Outcome outcome) {
        if (task == privacyLoadTask) {
            privacyLoadTask = null;
        }
        
        DialogUtils.removeDialogSafe(this, DIALOG_LOADING_PRIVACY);
        
        // Copied before showDialog because createEditDialog reads the privacy and password from
        // albumToEdit.
        albumToEdit.setPrivacy(task.getPrivacy());
        albumToEdit.setPassword(task.getPassword());
        
        // A cancelled fetch opens no edit dialog.
        if (outcome != MonitoredAsyncTask.Outcome.CANCELLED) {
            showDialog(DIALOG_EDIT);
        }
    }
    
    private void onSavePrivacySettings(PrivacySettingsDialog dialogView) {
        DialogUtils.removeDialogSafe(this, DIALOG_EDIT);
        
        boolean isAlbumPublic = dialogView.isAlbumPublic();
        String password = dialogView.getPassword();
        
        updatePrivacy(isAlbumPublic, password);
    }

    private void onUpdateComplete(AlbumUpdatePrivacyAsyncTask task, MonitoredAsyncTask.Outcome outcome) {
        DialogUtils.removeDialogSafe(this, DIALOG_UPDATING);
        
        // On success the new values are stored in albumToEdit, and onRefresh clears the cache and
        // reloads so the list reflects the change. Any other outcome passed here, including a
        // cancel, shows the error dialog.
        if (outcome == MonitoredAsyncTask.Outcome.SUCCESS) {
            albumToEdit.setPrivacy(task.getPrivacy());
            albumToEdit.setPassword(task.getPassword());
            onRefresh();
        } else {
            showDialog(DIALOG_UPDATE_ERROR);
        }
    }
    
    /**
     * With no parentAlbum the synthetic root is showing, and its only entry is the "/" album, so
     * the path is "/". Otherwise AlbumHelper builds the child's path from the listed parent.
     */
    private String getFullPath(Album parentAlbum, Album childAlbum) {
        String path = DEFAULT_ALBUM_PATH;
  
        if (parentAlbum != null) {
            path = AlbumHelper.getAlbumPath(parentAlbum, childAlbum);
        }
        
        return path;
    }
}
