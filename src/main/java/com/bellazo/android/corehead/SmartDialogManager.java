/*
 * Builds and shows the album, vault-album and vault-passcode dialogs, and turns the user's taps
 * into calls on the media manager, the database helper and the passcode stored by
 * SmartApplication. The entry points that take a callback store it in callBack, and most dialogs
 * are kept in dLog. Later clicks, the album-name follow-up dialogs and the recursive per-file move
 * helpers all read those two fields, so starting a newer dialog changes what older listeners
 * dismiss and report to. Lists of file paths are consumed in place, one entry per finished move,
 * and a single result is reported at the end. The passcode flow chains a create keypad, a confirm
 * keypad and a backup prompt through the shared givenResult and firstChicePassword fields.
 */
package com.bellazo.android.corehead;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellazo.android.R;
import com.bellazo.android.adapters.AlbumListingAdapter;
import com.bellazo.android.adapters.VaultAlbumList;
import com.bellazo.android.application.SmartApplication;
import com.bellazo.android.constance.SmartConstants;
import com.bellazo.android.database.SmartDB;
import com.bellazo.android.logger.Logger;

import java.io.File;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmartDialogManager {

    /**
     * Context passed to every dialog builder, inflater and toast here, to the e-mail intent, and
     * to the database and media helpers built in the constructor.
     */
    Context mCOntext = null;
    /**
     * Listener for the flow now in progress. It is set by the entry points that take a callback
     * and read later by button clicks, the album-name dialogs and the per-file move helpers, none
     * of which receive it as a parameter. Starting another flow on the same instance redirects the
     * results of any unfinished one.
     */
    SmartDialogCallmack callBack;
    /**
     * The most recently created dialog. Most dialog methods overwrite it, so any listener that
     * calls dLog.dismiss() acts on whichever dialog was created last, not necessarily the one it
     * belongs to.
     */
    AlertDialog dLog;
    /**
     * Database helper created once per manager. It supplies the album lists given to the picker
     * adapters and receives the new-album rows, vault rows, vault transfers and vault renames.
     */
    SmartDB sDB = null;
    /**
     * Media helper that performs the file moves. Its onComplete and onError callbacks drive the
     * one-file-at-a-time recursion in sendFIleToAlbum and arreyVault.
     */
    SmartMediaManager smManager = null;

    /**
     * Both helpers are created here, so a manager is ready once constructed. No dialog appears
     * until one of the public methods runs.
     */
    public SmartDialogManager(Context mmContext) {
        mCOntext = mmContext;
        sDB = new SmartDB(mmContext);
        smManager = new SmartMediaManager(mmContext);
    }

    /**
     * Shows the normal album picker for a single file. Tapping an album asks the media manager to
     * move sourceFile_ there. Success reports the destination and dismisses dLog. Failure is
     * reported, but the picker stays open because a list tap does not close an AlertDialog. Cancel
     * reports "Cancelled by User". Create Album hands the same file to the name dialog, which
     * reports through the callBack stored here.
     */
    public void AlbumListManagement(final String sourceFile_, SmartDialogCallmack callBackfrom) {
        callBack = callBackfrom;
        AlertDialog.Builder builder = new AlertDialog.Builder(mCOntext);
        View dialoglayout = LayoutInflater.from(mCOntext).inflate(R.layout.dialog_album_listing, null);

        RecyclerView albumView = (RecyclerView) dialoglayout.findViewById(R.id.albuml_listing_dlog);
        albumView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mCOntext);
        albumView.setLayoutManager(layoutManager);
        albumView.setItemAnimator(new DefaultItemAnimator());
        // The adapter's rows come from the database helper. Its click hook passes the chosen
        // entry's string, which is used unchanged as the move destination.
        albumView.setAdapter(new AlbumListingAdapter(mCOntext, sDB.fetchAlbumListingForDialog(), new AlbumListingAdapter.onClickCallback() {
            @Override
            public void onCLick(String albumUrl) {
                // moveToAlbum takes the destination first and the source second; moveToVault, used
                // further down, takes the source first.
                smManager.moveToAlbum(albumUrl, sourceFile_, new SmartMediaManager.onMediaManagerCallback() {
                    @Override
                    public void onComplete(String destination) {
                        Logger.showInfo(TAG, "Media_manager complete : " + destination);
                        callBack.onComplete(destination);
                        dLog.dismiss();
                    }

                    @Override
                    public void onError(String error) {
                        Logger.showInfo(TAG, "Media_manager onError" + error.toString());
                        callBack.onError(error);
                    }
                });
            }
        }));
        builder.setTitle("Add to Album");
        // An AlertDialog button closes its dialog by itself after onClick returns, so this handler
        // only has to notify the callback.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                callBack.onError("Cancelled by User");
            }
        });

        // Pressing this closes the picker, and a separate name dialog takes over. That dialog
        // never sets callBack, so it depends on the value assigned at the top of this method.
        builder.setPositiveButton("Create Album", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                createNormalALbum(sourceFile_);
            }
        });

        // With cancelable off, back-press and outside taps do not close the picker. The user
        // leaves it only through a button or an album tap.
        builder.setCancelable(false);
        builder.setView(dialoglayout);
        dLog = builder.create();
        dLog.show();
    }

    /**
     * List version of the normal picker. Tapping an album moves the files one at a time through
     * sendFIleToAlbum, which empties sourceFile_ as it goes and reports a single "Completed" after
     * the last file. The caller's list is modified in place, so the caller must not change or
     * reuse it while the moves run.
     */
    public void AlbumListManagement(final LinkedList<String> sourceFile_, SmartDialogCallmack callBackfrom) {
        callBack = callBackfrom;
        AlertDialog.Builder builder = new AlertDialog.Builder(mCOntext);
        View dialoglayout = LayoutInflater.from(mCOntext).inflate(R.layout.dialog_album_listing, null);

        RecyclerView albumView = (RecyclerView) dialoglayout.findViewById(R.id.albuml_listing_dlog);
        albumView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mCOntext);
        albumView.setLayoutManager(layoutManager);
        albumView.setItemAnimator(new DefaultItemAnimator());
        albumView.setAdapter(new AlbumListingAdapter(mCOntext, sDB.fetchAlbumListingForDialog(), new AlbumListingAdapter.onClickCallback() {
            @Override
            public void onCLick(String albumUrl) {
                // The picker is dismissed before the first move starts, so any failure later in
                // the batch is reported with no picker on screen.
                dLog.dismiss();
                sendFIleToAlbum(albumUrl, sourceFile_);

            }
        }));
        builder.setTitle("Add to Album");
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                callBack.onError("Cancelled by User");
            }
        });

        // Create Album passes the same list on, so the name dialog's moves also consume it through
        // sendFIleToAlbum.
        builder.setPositiveButton("Create Album", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                createNormalALbum(sourceFile_);
            }
        });

        builder.setCancelable(false);
        builder.setView(dialoglayout);
        dLog = builder.create();
        dLog.show();
    }


    /**
     * Moves the head of sourceFile_ to albumUrl. On success it removes that entry and calls itself
     * for the next one, so the moves run strictly one after another. Example with [a, b, c]: a
     * moves and the list becomes [b, c]; b moves, then c; the list is now empty, so dLog is
     * dismissed and callBack gets "Completed". Only one message is reported for the whole batch.
     */
    private void sendFIleToAlbum(final String albumUrl, final LinkedList<String> sourceFile_) {

        if (sourceFile_.size() > 0) {
            smManager.moveToAlbum(albumUrl, sourceFile_.get(0), new SmartMediaManager.onMediaManagerCallback() {
                @Override
                public void onComplete(String destination) {
                    Logger.showInfo(TAG, "Media_manager complete : " + destination);
                    // Removing the head before recursing is what advances the batch; without it
                    // the same file would be sent again.
                    sourceFile_.remove(0);
                    if (sourceFile_.size() > 0) {
                        sendFIleToAlbum(albumUrl, sourceFile_);
                    } else {
                        dLog.dismiss();
                        callBack.onComplete("Completed");
                    }
                }

                @Override
                public void onError(String error) {
                    Logger.showInfo(TAG, "Media_manager onError" + error.toString());
                    // The media manager's "Source and destination address is same." message is
                    // treated as nothing to do: that file is dropped and the batch continues. The
                    // comparison ignores case but otherwise needs the exact text, so this string
                    // has to match what the media manager sends.
                    if (error.equalsIgnoreCase("Source and destination address is same.")) {
                        sourceFile_.remove(0);
                        if (sourceFile_.size() > 0) {
                            sendFIleToAlbum(albumUrl, sourceFile_);
                        } else {
                            dLog.dismiss();
                            callBack.onComplete("Completed");
                        }
                    } else {
                        // Any other error stops the batch at the failed file. That file stays at
                        // the head of the list with the unmoved entries behind it, and the dialog
                        // is left as it is.
                        callBack.onError(error);
                    }
                }
            });
        } else {
            try {
                dLog.dismiss();
            } catch (Exception e) {
                callBack.onError("Select some photos");
            }
        }
    }


    /**
     * Vault version of the single-file picker. Albums come from the vault album list, and a tap
     * moves sourceFile_ into the vault under the chosen album name. Success reports the
     * destination and dismisses dLog; failure is reported and the picker stays open for another
     * choice.
     */
    public void AlbumListManagementForVault(final String sourceFile_, SmartDialogCallmack callBackfrom) {
        callBack = callBackfrom;
        AlertDialog.Builder builder = new AlertDialog.Builder(mCOntext);
        View dialoglayout = LayoutInflater.from(mCOntext).inflate(R.layout.dialog_album_listing, null);

        RecyclerView albumView = (RecyclerView) dialoglayout.findViewById(R.id.albuml_listing_dlog);
        albumView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mCOntext);
        albumView.setLayoutManager(layoutManager);
        albumView.setItemAnimator(new DefaultItemAnimator());
        // VaultAlbumList reports an album name rather than a path, and that name goes to
        // moveToVault as given.
        albumView.setAdapter(new VaultAlbumList(mCOntext, sDB.fetchVaultAlbumAll(), new VaultAlbumList.onClickCallback() {
            @Override
            public void onCLick(String albumName) {
                smManager.moveToVault(sourceFile_, albumName, new SmartMediaManager.onMediaManagerCallback() {
                    @Override
                    public void onComplete(String destination) {
                        Logger.showInfo(TAG, "Media_manager complete : " + destination);
                        callBack.onComplete(destination);
                        dLog.dismiss();
                    }

                    @Override
                    public void onError(String error) {
                        Logger.showInfo(TAG, "Media_manager onError" + error.toString());
                        callBack.onError(error);
                    }
                });
            }
        }));
        builder.setTitle("Add to Vault Album");
        // Cancel here only lets the button close the dialog; no callback method runs.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        // Create Album opens the vault name dialog for this file. That dialog reads the callBack
        // set at the top of this method.
        builder.setPositiveButton("Create Album", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                createVaultALbum(sourceFile_);
            }
        });

        builder.setCancelable(false);
        builder.setView(dialoglayout);
        dLog = builder.create();
        dLog.show();
    }

    /**
     * Moves one item that is already in the vault into another vault album. Nothing goes through
     * the media manager here. The chosen name and vaultSourceFile_ go straight to the database
     * helper, and "Success" is reported right after that call.
     */
    public void moveOneAlbumToANotherInVault(final String vaultSourceFile_, SmartDialogCallmack callBackfrom) {
        callBack = callBackfrom;
        AlertDialog.Builder builder = new AlertDialog.Builder(mCOntext);
        View dialoglayout = LayoutInflater.from(mCOntext).inflate(R.layout.dialog_album_listing, null);

        RecyclerView albumView = (RecyclerView) dialoglayout.findViewById(R.id.albuml_listing_dlog);
        albumView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mCOntext);
        albumView.setLayoutManager(layoutManager);
        albumView.setItemAnimator(new DefaultItemAnimator());
        albumView.setAdapter(new VaultAlbumList(mCOntext, sDB.fetchVaultAlbumAll(), new VaultAlbumList.onClickCallback() {
            @Override
            public void onCLick(String albumName) {

                // The transfer is called before the dialog is dismissed and before "Success" is
                // reported. No result from it is checked.
                sDB.transferImageOneALbumToAnotherInVault(vaultSourceFile_, albumName);
                dLog.dismiss();
                callBack.onComplete("Success");
            }
        }));
        builder.setTitle("Add to Vault Album");
        // Cancel closes the dialog without notifying the callback.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton("Create Album", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                createVaultALbumforInternalMove(vaultSourceFile_);
            }
        });

        builder.setCancelable(false);
        builder.setView(dialoglayout);
        dLog = builder.create();
        dLog.show();
    }

    /**
     * List form of the in-vault move. Every entry goes to the same chosen album in one loop, then
     * a single "Success" is reported. This list is only read, not emptied, unlike the lists given
     * to the file-moving helpers.
     */
    public void moveOneAlbumToANotherInVault(final LinkedList<String> vaultSourceFile_, SmartDialogCallmack callBackfrom) {
        callBack = callBackfrom;
        AlertDialog.Builder builder = new AlertDialog.Builder(mCOntext);
        View dialoglayout = LayoutInflater.from(mCOntext).inflate(R.layout.dialog_album_listing, null);

        RecyclerView albumView = (RecyclerView) dialoglayout.findViewById(R.id.albuml_listing_dlog);
        albumView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mCOntext);
        albumView.setLayoutManager(layoutManager);
        albumView.setItemAnimator(new DefaultItemAnimator());
        albumView.setAdapter(new VaultAlbumList(mCOntext, sDB.fetchVaultAlbumAll(), new VaultAlbumList.onClickCallback() {
            @Override
            public void onCLick(String albumName) {
                // An empty list transfers nothing and still reports "Success".
                for (int i = 0; i < vaultSourceFile_.size(); i++) {
                    sDB.transferImageOneALbumToAnotherInVault(vaultSourceFile_.get(i), albumName);
                }
                dLog.dismiss();
                callBack.onComplete("Success");
            }
        }));
        builder.setTitle("Add to Vault Album");
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton("Create Album", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                createVaultALbumforInternalMove(vaultSourceFile_);
            }
        });

        builder.setCancelable(false);
        builder.setView(dialoglayout);
        dLog = builder.create();
        dLog.show();
    }

    /**
     * Vault picker for several files. An empty list is rejected with "Select some Images" before
     * any dialog is built. That check also protects arreyVault and the list version of
     * createVaultALbum, whose moves start with sourceFile_.get(0).
     */
    public void AlbumListManagementForVault(final LinkedList<String> sourceFile_, SmartDialogCallmack callBackfrom) {
        callBack = callBackfrom;
        if (sourceFile_.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mCOntext);
            View dialoglayout = LayoutInflater.from(mCOntext).inflate(R.layout.dialog_album_listing, null);
            // Requests a fixed height of 400 for the inflated root. LayoutParams sizes are in
            // pixels, so the height on screen varies with screen density.
            dialoglayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
            RecyclerView albumView = (RecyclerView) dialoglayout.findViewById(R.id.albuml_listing_dlog);
            albumView.setHasFixedSize(true);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mCOntext);
            albumView.setLayoutManager(layoutManager);
            albumView.setItemAnimator(new DefaultItemAnimator());
            albumView.setAdapter(new VaultAlbumList(mCOntext, sDB.fetchVaultAlbumAll(), new VaultAlbumList.onClickCallback() {
                @Override
                public void onCLick(String albumName) {
                    dLog.dismiss();
                    // The picker is dismissed first. The moves then run one file at a time in
                    // arreyVault, which empties the list and reports once at the end.
                    arreyVault(sourceFile_, albumName);
                }
            }));
            builder.setTitle("Add to Vault Album");
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    callBack.onError("Cancelled by user");
                }
            });

            builder.setPositiveButton("Create Album", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    createVaultALbum(sourceFile_);
                }
            });

            builder.setCancelable(false);
            builder.setView(dialoglayout);
            dLog = builder.create();
            dLog.show();
        } else {
            // With no selection, the callback is told at once and nothing is shown.
            callBack.onError("Select some Images");
        }
    }

    /**
     * Moves the head of sourceFile_ into the named vault album and recurses on success until the
     * list is empty, then reports the destination of the last file moved. The list must hold at
     * least one entry when this is called, since get(0) throws on an empty LinkedList. Unlike
     * sendFIleToAlbum, it dismisses no dialog, and any error ends the batch: the failure is
     * reported and the remaining files stay in the list.
     */
    private void arreyVault(final LinkedList<String> sourceFile_, final String albumName) {
        smManager.moveToVault(sourceFile_.get(0), albumName, new SmartMediaManager.onMediaManagerCallback() {
            @Override
            public void onComplete(String destination) {
                // Exceptions raised while advancing, including any thrown from
                // callBack.onComplete, are logged and not passed on.
                try {
                    Logger.showInfo(TAG, "Media_manager complete : " + destination);
                    // Dropping the head before the next call is what moves the batch forward.
                    // Example: [x, y] becomes [y], y is moved, the list becomes empty, and y's
                    // destination is reported.
                    sourceFile_.remove(0);
                    if (sourceFile_.size() > 0) {
                        arreyVault(sourceFile_, albumName);
                    } else {
                        callBack.onComplete(destination);
                    }
                } catch (Exception e) {
                    Logger.showError(TAG, e.toString());
                }
            }

            @Override
            public void onError(String error) {
                Logger.showInfo(TAG, "Media_manager onError" + error.toString());
                callBack.onError(error);
            }
        });
    }

    /**
     * Name dialog that creates a normal album for one file. The entered name is trimmed and
     * checked. A valid name whose folder does not yet exist gets a folder under
     * ALBUM_CREATEION_PATH and a database row, and then the file is moved into it. This method
     * never sets callBack, so a flow that sets it, such as AlbumListManagement, must run first.
     */
    public void createNormalALbum(final String sourceFile_) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mCOntext);
        View dialoglayout = LayoutInflater.from(mCOntext).inflate(R.layout.dilaog_input_albumname, null);

        final EditText albumView = (EditText) dialoglayout.findViewById(R.id.main_input);
        builder.setTitle("Create Album");
        builder.setCancelable(false);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                callBack.onError("Cancelled by User");
            }
        });
        // The dialog closes after this button's onClick, so an invalid name reopens a fresh copy
        // by calling this method again. The existing-album path only shows a toast and leaves no
        // dialog open.
        builder.setPositiveButton("Create", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Any character other than an ASCII letter, digit or underscore makes find()
                // succeed. Examples: "Trip_2" passes; "My Trip" fails on the space; "  Trip  " is
                // trimmed to "Trip" first and passes.
                Pattern p = Pattern.compile("[^a-z0-9_]", Pattern.CASE_INSENSITIVE);
                Matcher m = p.matcher(albumView.getText().toString().trim());
                // An empty or all-space entry has nothing for find() to match, so it is rejected
                // by the separate empty check.
                if (m.find() || albumView.getText().toString().trim().equals("")) {
                    Logger.showInfo(TAG, "There is a special character in my string");
                    Toast.makeText(mCOntext, "Please enter valid characters and make sure you provide a name",
                            Toast.LENGTH_SHORT).show();
                    createNormalALbum(sourceFile_);
                } else {
                    Logger.showInfo(TAG, "There is no special character in my string");

                    // createNormalAlbum both checks and creates. False means the folder already
                    // exists; true means mkdir has just been called for it.
                    if (createNormalAlbum(albumView.getText().toString().trim())) {
                        // The same path string is used for the database row and as the move
                        // destination. For example, the name "Trip" gives ALBUM_CREATEION_PATH +
                        // "/Trip".
                        String albumTemp_ = SmartConstants.ALBUM_CREATEION_PATH + "/" + albumView.getText().toString().trim();
                        sDB.insertAlbumToMainAlbumTable(albumTemp_, albumView.getText().toString().trim());
                        // The folder and row are created before the move, so they remain even when
                        // the move reports an error.
                        smManager.moveToAlbum(albumTemp_, sourceFile_, new SmartMediaManager.onMediaManagerCallback() {
                            @Override
                            public void onComplete(String destination) {
                                Logger.showInfo(TAG, "Media_manager complete : " + destination);
                                callBack.onComplete(destination);
                                dLog.dismiss();
                            }

                            @Override
                            public void onError(String error) {
                                Logger.showInfo(TAG, "Media_manager onError" + error.toString());
                                callBack.onError(error);
                            }
                        });
                    } else
                        Toast.makeText(mCOntext, "Album Already Exist.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setView(dialoglayout);
        dLog = builder.create();
        dLog.show();
    }

    /**
     * List variant of the name dialog. After creating the album it hands the list to
     * sendFIleToAlbum, which consumes it and reports a single "Completed" after the last file.
     */
    public void createNormalALbum(final LinkedList<String> sourceFile_) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mCOntext);
        View dialoglayout = LayoutInflater.from(mCOntext).inflate(R.layout.dilaog_input_albumname, null);

        final EditText albumView = (EditText) dialoglayout.findViewById(R.id.main_input);
        builder.setTitle("Create Album");
        builder.setCancelable(false);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                callBack.onError("Cancelled by User");
            }
        });

        builder.setPositiveButton("Create", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Pattern p = Pattern.compile("[^a-z0-9_]", Pattern.CASE_INSENSITIVE);
                Matcher m = p.matcher(albumView.getText().toString().trim());
                if (m.find() || albumView.getText().toString().trim().equals("")) {
                    Logger.showInfo(TAG, "There is a special character in my string");
                    Toast.makeText(mCOntext, "Please enter valid characters and make sure you provide a name",
                            Toast.LENGTH_SHORT).show();
                    createNormalALbum(sourceFile_);
                } else {
                    Logger.showInfo(TAG, "There is no special character in my string");
                    if (createNormalAlbum(albumView.getText().toString().trim())) {
                        String albumTemp_ = SmartConstants.ALBUM_CREATEION_PATH + "/" + albumView.getText().toString().trim();
                        sDB.insertAlbumToMainAlbumTable(albumTemp_, albumView.getText().toString().trim());
                        // The list picker was dismissed earlier, so the batch runs with no picker
                        // open. sendFIleToAlbum still dismisses dLog, which now refers to this
                        // name dialog.
                        sendFIleToAlbum(albumTemp_, sourceFile_);
                    } else
                        Toast.makeText(mCOntext, "Album Already Exist.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setView(dialoglayout);
        dLog = builder.create();
        dLog.show();
    }


    /**
     * Validates a new name, creates a fresh folder and database row under it, and moves each path
     * in sourceFile_ into that folder through sendFIleToAlbum. No existing album folder or row is
     * changed here. An invalid name reopens this dialog with the same list and callback. A name
     * whose folder already exists only shows a toast.
     */
    public void renameAlbum(final LinkedList<String> sourceFile_, SmartDialogCallmack callBackfrom) {
        callBack = callBackfrom;
        AlertDialog.Builder builder = new AlertDialog.Builder(mCOntext);
        View dialoglayout = LayoutInflater.from(mCOntext).inflate(R.layout.dilaog_input_albumname, null);

        final EditText albumView = (EditText) dialoglayout.findViewById(R.id.main_input);
        builder.setTitle("Edit Album Name");
        builder.setCancelable(false);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                callBack.onError("Cancelled by User");
            }
        });

        builder.setPositiveButton("Rename", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Pattern p = Pattern.compile("[^a-z0-9_]", Pattern.CASE_INSENSITIVE);
                Matcher m = p.matcher(albumView.getText().toString().trim());
                if (m.find() || albumView.getText().toString().trim().equals("")) {
                    Logger.showInfo(TAG, "There is a special character in my string");
                    Toast.makeText(mCOntext, "Please enter valid characters and make sure you provide a name",
                            Toast.LENGTH_SHORT).show();
                    renameAlbum(sourceFile_, callBack);
                } else {
                    Logger.showInfo(TAG, "There is no special character in my string");
                    // Taken names are judged by the folder on disk, through createNormalAlbum, the
                    // same way as in the create dialogs.
                    if (createNormalAlbum(albumView.getText().toString().trim())) {
                        String albumTemp_ = SmartConstants.ALBUM_CREATEION_PATH + "/" + albumView.getText().toString().trim();
                        sDB.insertAlbumToMainAlbumTable(albumTemp_, albumView.getText().toString().trim());

                        sendFIleToAlbum(albumTemp_, sourceFile_);

                    } else
                        Toast.makeText(mCOntext, "Album Already Exist.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setView(dialoglayout);
        dLog = builder.create();
        dLog.show();
    }

    /**
     * Returns false when a folder named albumName already exists under ALBUM_CREATEION_PATH, so a
     * name counts as taken only by what is on disk, not by the database. Otherwise it calls mkdir
     * and returns true.
     */
    private boolean createNormalAlbum(String albumName) {
        File fl = new File(SmartConstants.ALBUM_CREATEION_PATH + "/" + albumName);
        if (fl.exists()) {
            return false;
        } else {
            fl.mkdir();
            return true;
        }
    }

    /**
     * Result channel shared by all flows. What onComplete receives depends on the flow: a
     * destination from the media manager, "Completed" or "Success" for batches and in-vault moves,
     * the passcode after the backup prompt, the firstChicePassword value after a passcode check,
     * or the new name from editAlbumName. onError carries media-manager messages or fixed texts
     * such as "Cancelled by User" and "Invalid Passcode".
     */
    public interface SmartDialogCallmack {
        void onComplete(String result);

        void onError(String error);
    }

    final String TAG = "SmartDialogManager";

    /**
     * Last step of passcode creation, reached from the confirm keypad. Both buttons report the
     * passcode through callBack, which vaultPasswordManagement set earlier, and only Yes opens an
     * e-mail compose screen that carries the passcode in its subject and body. It uses the
     * platform android.app.AlertDialog rather than the androidx one used elsewhere, and it does
     * not touch dLog.
     */
    public void vaultPasscodeBackUp(final String passcode) {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(mCOntext);
        // set title
        alertDialogBuilder.setTitle("Passcode Recovery Information");

        // set dialog message
        alertDialogBuilder
                .setMessage(
                        "Please make note of your vault PIN. If you forgot your PIN, you will not be able to access your hidden photos. To send copy of your PIN via E-Mail now send 'YES'")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // close the dialog, report the passcode and open an e-mail draft containing it
                        dialog.cancel();
                        // The callback runs before the mail app is started. If no app handles
                        // mailto:, the failure to start it is only logged.
                        callBack.onComplete(passcode);
                        // ACTION_SENDTO with a mailto: URI offers only apps that handle e-mail. No
                        // recipient is filled in, so the user chooses one in the mail app.
                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                        intent.setType("plain/text");
                        intent.setData(Uri.parse("mailto:"));
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Photobucket Vault Passcode");
                        intent.putExtra(Intent.EXTRA_TEXT, "Your PassCode : " + passcode);
                        intent.putExtra(Intent.EXTRA_TEXT, String.format("Your PassCode : " + passcode));
                        try {
                            mCOntext.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Logger.showError(TAG, e.toString());
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    // No reports the same passcode as Yes, so the callback cannot tell from the
                    // result which button was pressed.
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        callBack.onComplete(passcode);
                    }
                });

        // create alert dialog
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    /**
     * Mode strings for vaultPasswordManagement. Only NEW_PASSWORD and CONFIRM_PASSWORD are
     * compared; any other value selects the check against the stored passcode.
     */
    private final String NEW_PASSWORD = "new_password";
    private final String CONFIRM_PASSWORD = "conf_password";
    private final String TAKE_PASSWORD = "take_password";
    /**
     * givenResult holds the digits typed so far in the open keypad, at most four.
     * firstChicePassword holds the first entry from create mode. It has to outlive one keypad
     * because the confirm keypad is opened by a new call that compares against it.
     */
    String givenResult = "", firstChicePassword = "";

    /**
     * Shows the four-digit keypad. In NEW_PASSWORD mode the fourth digit stores the entry and
     * reopens the keypad in CONFIRM_PASSWORD mode. In confirm mode a match saves the passcode
     * through SmartApplication and moves on to vaultPasscodeBackUp, while a mismatch shows a
     * toast. In any other mode the entry is checked against the stored passcode, and the result
     * goes to the callback. Example: typing 1, 2, 3, 4 twice saves "1234" and then shows the
     * backup prompt.
     */
    public void vaultPasswordManagement(final String openStatus_, SmartDialogCallmack callBackfrom) {
        callBack = callBackfrom;
        // Every keypad starts with no digits. Clearing here is what makes the confirm step start
        // empty after the create step filled in four.
        givenResult = "";
        AlertDialog.Builder builder = new AlertDialog.Builder(mCOntext);
        builder.setCancelable(false);
        View dialoglayout = LayoutInflater.from(mCOntext).inflate(R.layout.dialog_vault_password_management, null);

        // Only the header text differs between modes; the keys and their handlers are the same in
        // all three.
        if (openStatus_.equals(NEW_PASSWORD)) {
            ((TextView) dialoglayout.findViewById(R.id.vault_d_header)).setText("Create Vault Passcode");
        } else if (openStatus_.equals(CONFIRM_PASSWORD)) {
            ((TextView) dialoglayout.findViewById(R.id.vault_d_header)).setText("Confirm Vault Passcode");
        } else {
            ((TextView) dialoglayout.findViewById(R.id.vault_d_header)).setText("Enter Vault Passcode");
        }
        // The four dots mirror the length of givenResult. The digit handlers show one more dot per
        // digit, and the delete key recomputes them.
        View firstDot = dialoglayout.findViewById(R.id.fst_start);
        View secondDot = dialoglayout.findViewById(R.id.scnd_start);
        View thirdDot = dialoglayout.findViewById(R.id.thrd_start);
        View fourthDot = dialoglayout.findViewById(R.id.frth_start);
        dialoglayout.findViewById(R.id.vault_1).

                setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Appending stops at four digits. Extra presses after the fourth
                                // leave the entry unchanged and fall into the final branch again,
                                // which re-runs the mode's check on the same four digits.
                                if (givenResult.length() < 4) {
                                    givenResult = givenResult + "1";
                                }

                                // The length picks which dot to show: lengths 1 to 3 light the
                                // matching dot. Only 4 can reach the last branch, because a digit
                                // was just added, and that branch lights the fourth dot and acts
                                // on the complete entry.
                                if (givenResult.length() == 1) {
                                    firstDot.setVisibility(View.VISIBLE);
                                } else if (givenResult.length() == 2) {
                                    secondDot.setVisibility(View.VISIBLE);
                                } else if (givenResult.length() == 3) {
                                    thirdDot.setVisibility(View.VISIBLE);
                                } else {
                                    fourthDot.setVisibility(View.VISIBLE);


                                    // Create mode: remember the entry, close this keypad and open
                                    // a new one in confirm mode with the same callback.
                                    if (openStatus_.equals(NEW_PASSWORD)) {
                                        firstChicePassword = givenResult;
                                        dLog.dismiss();
                                        // The new call resets givenResult but not
                                        // firstChicePassword, which is how the confirm keypad
                                        // knows the first entry.
                                        vaultPasswordManagement(CONFIRM_PASSWORD, callBackfrom);
                                    } else if (openStatus_.equals(CONFIRM_PASSWORD)) {
                                        // On a mismatch this keypad stays open holding four
                                        // digits. The user has to delete digits, or cancel, before
                                        // another attempt can change anything.
                                        if (firstChicePassword.equals(givenResult)) {
                                            // The passcode is saved before the backup prompt
                                            // appears. Both of that prompt's buttons then report
                                            // it to the callback.
                                            SmartApplication.getInstance().setVaultPassword(givenResult);
                                            dLog.dismiss();
                                            vaultPasscodeBackUp(firstChicePassword);

                                        } else {
                                            Toast.makeText(mCOntext, "Invalid Passcode", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        // Check mode compares the entry with the passcode held by
                                        // SmartApplication. A wrong entry shows a toast and
                                        // reports "Invalid Passcode" but leaves the keypad open
                                        // with its four digits.
                                        if (SmartApplication.getInstance().getVaultPassword().equals(givenResult)) {
                                            dLog.dismiss();
                                            callBack.onComplete(firstChicePassword);
                                        } else {
                                            Toast.makeText(mCOntext, "Invalid Passcode", Toast.LENGTH_SHORT).show();
                                            callBack.onError("Invalid Passcode");

                                        }
                                    }
                                }
                            }
                        });
        // Keys 2 through 0 repeat the digit-1 handler and differ only in the digit they append, so
        // any change to the keypad rules has to be made in all ten handlers.
        dialoglayout.findViewById(R.id.vault_2).

                setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (givenResult.length() < 4) {
                                    givenResult = givenResult + "2";
                                }

                                if (givenResult.length() == 1) {
                                    firstDot.setVisibility(View.VISIBLE);
                                } else if (givenResult.length() == 2) {
                                    secondDot.setVisibility(View.VISIBLE);
                                } else if (givenResult.length() == 3) {
                                    thirdDot.setVisibility(View.VISIBLE);
                                } else {
                                    fourthDot.setVisibility(View.VISIBLE);

                                    if (openStatus_.equals(NEW_PASSWORD)) {
                                        firstChicePassword = givenResult;
                                        dLog.dismiss();
                                        vaultPasswordManagement(CONFIRM_PASSWORD, callBackfrom);
                                    } else if (openStatus_.equals(CONFIRM_PASSWORD)) {

                                        if (firstChicePassword.equals(givenResult)) {
                                            SmartApplication.getInstance().setVaultPassword(givenResult);
                                            dLog.dismiss();
                                            vaultPasscodeBackUp(firstChicePassword);
                                        } else {
                                            Toast.makeText(mCOntext, "Invalid Passcode", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        if (SmartApplication.getInstance().getVaultPassword().equals(givenResult)) {
                                            dLog.dismiss();
                                            callBack.onComplete(firstChicePassword);
                                        } else {
                                            Toast.makeText(mCOntext, "Invalid Passcode", Toast.LENGTH_SHORT).show();
                                            callBack.onError("Invalid Passcode");

                                        }
                                    }
                                }

                            }
                        });
        dialoglayout.findViewById(R.id.vault_3).

                setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (givenResult.length() < 4) {
                                    givenResult = givenResult + "3";
                                }

                                if (givenResult.length() == 1) {
                                    firstDot.setVisibility(View.VISIBLE);
                                } else if (givenResult.length() == 2) {
                                    secondDot.setVisibility(View.VISIBLE);
                                } else if (givenResult.length() == 3) {
                                    thirdDot.setVisibility(View.VISIBLE);
                                } else {
                                    fourthDot.setVisibility(View.VISIBLE);

                                    if (openStatus_.equals(NEW_PASSWORD)) {
                                        firstChicePassword = givenResult;
                                        dLog.dismiss();
                                        vaultPasswordManagement(CONFIRM_PASSWORD, callBackfrom);
                                    } else if (openStatus_.equals(CONFIRM_PASSWORD)) {
                                        if (firstChicePassword.equals(givenResult)) {
                                            SmartApplication.getInstance().setVaultPassword(givenResult);
                                            dLog.dismiss();
                                            vaultPasscodeBackUp(firstChicePassword);
                                        } else {
                                            Toast.makeText(mCOntext, "Invalid Passcode", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {

                                        if (SmartApplication.getInstance().getVaultPassword().equals(givenResult)) {
                                            dLog.dismiss();
                                            callBack.onComplete(firstChicePassword);
                                        } else {
                                            Toast.makeText(mCOntext, "Invalid Passcode", Toast.LENGTH_SHORT).show();
                                            callBack.onError("Invalid Passcode");

                                        }
                                    }
                                }
                            }
                        });
        dialoglayout.findViewById(R.id.vault_4).

                setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (givenResult.length() < 4) {
                                    givenResult = givenResult + "4";
                                }

                                if (givenResult.length() == 1) {
                                    firstDot.setVisibility(View.VISIBLE);
                                } else if (givenResult.length() == 2) {
                                    secondDot.setVisibility(View.VISIBLE);
                                } else if (givenResult.length() == 3) {
                                    thirdDot.setVisibility(View.VISIBLE);
                                } else {
                                    fourthDot.setVisibility(View.VISIBLE);

                                    if (openStatus_.equals(NEW_PASSWORD)) {
                                        firstChicePassword = givenResult;
                                        dLog.dismiss();
                                        vaultPasswordManagement(CONFIRM_PASSWORD, callBackfrom);
                                    } else if (openStatus_.equals(CONFIRM_PASSWORD)) {
                                        if (firstChicePassword.equals(givenResult)) {
                                            SmartApplication.getInstance().setVaultPassword(givenResult);
                                            dLog.dismiss();
                                            vaultPasscodeBackUp(firstChicePassword);
                                        } else {
                                            Toast.makeText(mCOntext, "Invalid Passcode", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {

                                        if (SmartApplication.getInstance().getVaultPassword().equals(givenResult)) {
                                            dLog.dismiss();
                                            callBack.onComplete(firstChicePassword);
                                        } else {
                                            Toast.makeText(mCOntext, "Invalid Passcode", Toast.LENGTH_SHORT).show();
                                            callBack.onError("Invalid Passcode");

                                        }
                                    }
                                }
                            }
                        });
        dialoglayout.findViewById(R.id.vault_5).

                setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (givenResult.length() < 4) {
                                    givenResult = givenResult + "5";
                                }

                                if (givenResult.length() == 1) {
                                    firstDot.setVisibility(View.VISIBLE);
                                } else if (givenResult.length() == 2) {
                                    secondDot.setVisibility(View.VISIBLE);
                                } else if (givenResult.length() == 3) {
                                    thirdDot.setVisibility(View.VISIBLE);
                                } else {
                                    fourthDot.setVisibility(View.VISIBLE);


                                    if (openStatus_.equals(NEW_PASSWORD)) {
                                        firstChicePassword = givenResult;
                                        dLog.dismiss();
                                        vaultPasswordManagement(CONFIRM_PASSWORD, callBackfrom);
                                    } else if (openStatus_.equals(CONFIRM_PASSWORD)) {
                                        if (firstChicePassword.equals(givenResult)) {
                                            SmartApplication.getInstance().setVaultPassword(givenResult);
                                            dLog.dismiss();
                                            vaultPasscodeBackUp(firstChicePassword);
                                        } else {
                                            Toast.makeText(mCOntext, "Invalid Passcode", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {

                                        if (SmartApplication.getInstance().getVaultPassword().equals(givenResult)) {
                                            dLog.dismiss();
                                            callBack.onComplete(firstChicePassword);
                                        } else {
                                            Toast.makeText(mCOntext, "Invalid Passcode", Toast.LENGTH_SHORT).show();
                                            callBack.onError("Invalid Passcode");

                                        }
                                    }
                                }
                            }
                        });
        dialoglayout.findViewById(R.id.vault_6).

                setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (givenResult.length() < 4) {
                                    givenResult = givenResult + "6";
                                }
                                if (givenResult.length() == 1) {
                                    firstDot.setVisibility(View.VISIBLE);
                                } else if (givenResult.length() == 2) {
                                    secondDot.setVisibility(View.VISIBLE);
                                } else if (givenResult.length() == 3) {
                                    thirdDot.setVisibility(View.VISIBLE);
                                } else {
                                    fourthDot.setVisibility(View.VISIBLE);


                                    if (openStatus_.equals(NEW_PASSWORD)) {
                                        firstChicePassword = givenResult;
                                        dLog.dismiss();
                                        vaultPasswordManagement(CONFIRM_PASSWORD, callBackfrom);
                                    } else if (openStatus_.equals(CONFIRM_PASSWORD)) {
                                        if (firstChicePassword.equals(givenResult)) {
                                            SmartApplication.getInstance().setVaultPassword(givenResult);
                                            dLog.dismiss();
                                            vaultPasscodeBackUp(firstChicePassword);
                                        } else {
                                            Toast.makeText(mCOntext, "Invalid Passcode", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {

                                        if (SmartApplication.getInstance().getVaultPassword().equals(givenResult)) {
                                            dLog.dismiss();
                                            callBack.onComplete(firstChicePassword);
                                        } else {
                                            Toast.makeText(mCOntext, "Invalid Passcode", Toast.LENGTH_SHORT).show();
                                            callBack.onError("Invalid Passcode");

                                        }
                                    }
                                }
                            }
                        });
        dialoglayout.findViewById(R.id.vault_7).

                setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (givenResult.length() < 4) {
                                    givenResult = givenResult + "7";
                                }

                                if (givenResult.length() == 1) {
                                    firstDot.setVisibility(View.VISIBLE);
                                } else if (givenResult.length() == 2) {
                                    secondDot.setVisibility(View.VISIBLE);
                                } else if (givenResult.length() == 3) {
                                    thirdDot.setVisibility(View.VISIBLE);
                                } else {
                                    fourthDot.setVisibility(View.VISIBLE);


                                    if (openStatus_.equals(NEW_PASSWORD)) {
                                        firstChicePassword = givenResult;
                                        dLog.dismiss();
                                        vaultPasswordManagement(CONFIRM_PASSWORD, callBackfrom);
                                    } else if (openStatus_.equals(CONFIRM_PASSWORD)) {
                                        if (firstChicePassword.equals(givenResult)) {
                                            SmartApplication.getInstance().setVaultPassword(givenResult);
                                            dLog.dismiss();
                                            vaultPasscodeBackUp(firstChicePassword);
                                        } else {
                                            Toast.makeText(mCOntext, "Invalid Passcode", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {

                                        if (SmartApplication.getInstance().getVaultPassword().equals(givenResult)) {
                                            dLog.dismiss();
                                            callBack.onComplete(firstChicePassword);
                                        } else {
                                            Toast.makeText(mCOntext, "Invalid Passcode", Toast.LENGTH_SHORT).show();
                                            callBack.onError("Invalid Passcode");

                                        }
                                    }
                                }
                            }
                        });
        dialoglayout.findViewById(R.id.vault_8).

                setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (givenResult.length() < 4) {
                                    givenResult = givenResult + "8";
                                }
                                if (givenResult.length() == 1) {
                                    firstDot.setVisibility(View.VISIBLE);
                                } else if (givenResult.length() == 2) {
                                    secondDot.setVisibility(View.VISIBLE);
                                } else if (givenResult.length() == 3) {
                                    thirdDot.setVisibility(View.VISIBLE);
                                } else {
                                    fourthDot.setVisibility(View.VISIBLE);


                                    if (openStatus_.equals(NEW_PASSWORD)) {
                                        firstChicePassword = givenResult;
                                        dLog.dismiss();
                                        vaultPasswordManagement(CONFIRM_PASSWORD, callBackfrom);
                                    } else if (openStatus_.equals(CONFIRM_PASSWORD)) {
                                        if (firstChicePassword.equals(givenResult)) {
                                            SmartApplication.getInstance().setVaultPassword(givenResult);
                                            dLog.dismiss();
                                            vaultPasscodeBackUp(firstChicePassword);
                                        } else {
                                            Toast.makeText(mCOntext, "Invalid Passcode", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {

                                        if (SmartApplication.getInstance().getVaultPassword().equals(givenResult)) {
                                            dLog.dismiss();
                                            callBack.onComplete(firstChicePassword);
                                        } else {
                                            Toast.makeText(mCOntext, "Invalid Passcode", Toast.LENGTH_SHORT).show();
                                            callBack.onError("Invalid Passcode");

                                        }
                                    }
                                }
                            }
                        });
        dialoglayout.findViewById(R.id.vault_9).

                setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (givenResult.length() < 4) {
                                    givenResult = givenResult + "9";
                                }

                                if (givenResult.length() == 1) {
                                    firstDot.setVisibility(View.VISIBLE);
                                } else if (givenResult.length() == 2) {
                                    secondDot.setVisibility(View.VISIBLE);
                                } else if (givenResult.length() == 3) {
                                    thirdDot.setVisibility(View.VISIBLE);
                                } else {
                                    fourthDot.setVisibility(View.VISIBLE);


                                    if (openStatus_.equals(NEW_PASSWORD)) {
                                        firstChicePassword = givenResult;
                                        dLog.dismiss();
                                        vaultPasswordManagement(CONFIRM_PASSWORD, callBackfrom);
                                    } else if (openStatus_.equals(CONFIRM_PASSWORD)) {
                                        if (firstChicePassword.equals(givenResult)) {
                                            SmartApplication.getInstance().setVaultPassword(givenResult);
                                            dLog.dismiss();
                                            vaultPasscodeBackUp(firstChicePassword);
                                        } else {
                                            Toast.makeText(mCOntext, "Invalid Passcode", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {

                                        if (SmartApplication.getInstance().getVaultPassword().equals(givenResult)) {
                                            dLog.dismiss();
                                            callBack.onComplete(firstChicePassword);
                                        } else {
                                            Toast.makeText(mCOntext, "Invalid Passcode", Toast.LENGTH_SHORT).show();
                                            callBack.onError("Invalid Passcode");

                                        }
                                    }
                                }
                            }
                        });
        // The 0 key is handled the same way as the other nine digits. A leading zero is kept,
        // because the entry is compared as a string.
        dialoglayout.findViewById(R.id.vault_0).

                setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (givenResult.length() < 4) {
                                    givenResult = givenResult + "0";
                                }
                                if (givenResult.length() == 1) {
                                    firstDot.setVisibility(View.VISIBLE);
                                } else if (givenResult.length() == 2) {
                                    secondDot.setVisibility(View.VISIBLE);
                                } else if (givenResult.length() == 3) {
                                    thirdDot.setVisibility(View.VISIBLE);
                                } else {
                                    fourthDot.setVisibility(View.VISIBLE);


                                    if (openStatus_.equals(NEW_PASSWORD)) {
                                        firstChicePassword = givenResult;
                                        dLog.dismiss();
                                        vaultPasswordManagement(CONFIRM_PASSWORD, callBackfrom);
                                    } else if (openStatus_.equals(CONFIRM_PASSWORD)) {
                                        if (firstChicePassword.equals(givenResult)) {
                                            SmartApplication.getInstance().setVaultPassword(givenResult);
                                            dLog.dismiss();
                                            vaultPasscodeBackUp(firstChicePassword);
                                        } else {
                                            Toast.makeText(mCOntext, "Invalid Passcode", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {

                                        if (SmartApplication.getInstance().getVaultPassword().equals(givenResult)) {
                                            dLog.dismiss();
                                            callBack.onComplete(firstChicePassword);
                                        } else {
                                            Toast.makeText(mCOntext, "Invalid Passcode", Toast.LENGTH_SHORT).show();
                                            callBack.onError("Invalid Passcode");
                                        }
                                    }
                                }
                            }
                        });
        // Cancel clears both passcode fields and closes the keypad without notifying the callback.
        // A create flow that is half finished therefore also forgets its first entry.
        dialoglayout.findViewById(R.id.vault_cancel).

                setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                firstChicePassword = "";
                                givenResult = "";
                                dLog.dismiss();

                            }
                        });
        // Delete removes the last digit and redraws the dots from scratch. Example: "123" becomes
        // "12", all four dots are hidden, and then the first two are shown again. Deleting the
        // only digit leaves every dot hidden, and pressing Delete with no digits changes nothing.
        dialoglayout.findViewById(R.id.vault_delete).

                setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Logger.showInfo(TAG, "vault_delete : " + givenResult.length());
                                if (givenResult.length() > 0) {
                                    givenResult = givenResult.substring(0, givenResult.length() - 1);
                                    firstDot.setVisibility(View.INVISIBLE);
                                    secondDot.setVisibility(View.INVISIBLE);
                                    thirdDot.setVisibility(View.INVISIBLE);
                                    fourthDot.setVisibility(View.INVISIBLE);

                                    // Only lengths 1 to 3 need handling here, since after removing
                                    // a digit the length is at most 3, and length 0 keeps every
                                    // dot hidden.
                                    if (givenResult.length() == 1) {
                                        firstDot.setVisibility(View.VISIBLE);
                                    } else if (givenResult.length() == 2) {
                                        firstDot.setVisibility(View.VISIBLE);
                                        secondDot.setVisibility(View.VISIBLE);
                                    } else if (givenResult.length() == 3) {
                                        firstDot.setVisibility(View.VISIBLE);
                                        secondDot.setVisibility(View.VISIBLE);
                                        thirdDot.setVisibility(View.VISIBLE);
                                    }
                                }
                                Logger.showInfo(TAG, "vault_delete : " + givenResult.length());

                            }
                        });
        // dLog is assigned here, after every handler is attached, and those handlers dismiss this
        // keypad through it when a step finishes.
        builder.setView(dialoglayout);
        dLog = builder.create();
        dLog.show();

    }


    /**
     * Vault name dialog for one file. A valid name that is not already in the vault is passed to
     * moveToVault together with the file, so the album is identified by its name alone. Invalid
     * and existing names both reopen the dialog. This method relies on the callBack set by the
     * vault picker.
     */
    public void createVaultALbum(final String sourceImageFile_) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mCOntext);
        View dialoglayout = LayoutInflater.from(mCOntext).inflate(R.layout.dilaog_input_albumname, null);

        final EditText albumView = (EditText) dialoglayout.findViewById(R.id.main_input);
        builder.setTitle("Create Vault Album");
        builder.setCancelable(false);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                callBack.onError("Cancelled by User");
            }
        });
        builder.setPositiveButton("Create", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Pattern p = Pattern.compile("[^a-z0-9_]", Pattern.CASE_INSENSITIVE);
                Matcher m = p.matcher(albumView.getText().toString().trim());
                if (m.find() || albumView.getText().toString().trim().equals("")) {
                    Logger.showInfo(TAG, "There is a special character in my string");
                    Toast.makeText(mCOntext, "Please enter valid characters and make sure you provide a name",
                            Toast.LENGTH_SHORT).show();
                    createVaultALbum(sourceImageFile_);
                } else {
                    Logger.showInfo(TAG, "There is no special character in my string");
                    // Whether the name is taken is checked against the database, not against a
                    // folder on disk as for normal albums.
                    if (sDB.isAlbumExistInVault(albumView.getText().toString().trim())) {
                        Toast.makeText(mCOntext, "Album already exist in vault.", Toast.LENGTH_SHORT).show();
                        createVaultALbum(sourceImageFile_);
                    } else {
                        // On success the destination is reported and dLog is dismissed. On failure
                        // only the error is reported; this dialog has already closed through its
                        // button.
                        smManager.moveToVault(sourceImageFile_, albumView.getText().toString().trim(), new SmartMediaManager.onMediaManagerCallback() {
                            @Override
                            public void onComplete(String destination) {
                                Logger.showInfo(TAG, "Media_manager complete : " + destination);
                                callBack.onComplete(destination);
                                dLog.dismiss();
                            }

                            @Override
                            public void onError(String error) {
                                Logger.showInfo(TAG, "Media_manager onError" + error.toString());
                                callBack.onError(error);
                            }
                        });
                    }
                }
            }
        });
        builder.setView(dialoglayout);
        dLog = builder.create();
        dLog.show();

    }

    /**
     * Name dialog for moving one vault item into a new vault album. A valid, unused name gets a
     * vault table row, the database transfer for the item, and then "Success". Nothing goes
     * through the media manager here.
     */
    public void createVaultALbumforInternalMove(final String sourceImageFile_) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mCOntext);
        View dialoglayout = LayoutInflater.from(mCOntext).inflate(R.layout.dilaog_input_albumname, null);

        final EditText albumView = (EditText) dialoglayout.findViewById(R.id.main_input);
        builder.setTitle("Create Vault Album");
        builder.setCancelable(false);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                callBack.onError("Cancelled by User");
            }
        });
        builder.setPositiveButton("Create", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Pattern p = Pattern.compile("[^a-z0-9_]", Pattern.CASE_INSENSITIVE);
                Matcher m = p.matcher(albumView.getText().toString().trim());
                if (m.find() || albumView.getText().toString().trim().equals("")) {
                    Logger.showInfo(TAG, "There is a special character in my string");
                    Toast.makeText(mCOntext, "Please enter valid characters and make sure you provide a name",
                            Toast.LENGTH_SHORT).show();
                    createVaultALbumforInternalMove(sourceImageFile_);
                } else {
                    Logger.showInfo(TAG, "There is no special character in my string");
                    if (sDB.isAlbumExistInVault(albumView.getText().toString().trim())) {
                        Toast.makeText(mCOntext, "Album already exist in vault.", Toast.LENGTH_SHORT).show();
                        createVaultALbumforInternalMove(sourceImageFile_);
                    } else {
                        // This closes the dialog whose button was pressed rather than whatever
                        // dLog holds.
                        dialog.dismiss();
                        // The row for the new album name is inserted before any item is
                        // transferred to that name.
                        sDB.insertDatatoVaultTable("NA", "NA", albumView.getText().toString().trim());
                        sDB.transferImageOneALbumToAnotherInVault(sourceImageFile_, albumView.getText().toString().trim());
                        callBack.onComplete("Success");
                    }
                }
            }
        });
        builder.setView(dialoglayout);
        dLog = builder.create();
        dLog.show();

    }

    /**
     * List variant of the dialog above. It adds one vault row, transfers each entry to it in turn
     * and reports a single "Success". An empty list still creates the album row.
     */
    public void createVaultALbumforInternalMove(final LinkedList<String> sourceImageFile_) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mCOntext);
        View dialoglayout = LayoutInflater.from(mCOntext).inflate(R.layout.dilaog_input_albumname, null);

        final EditText albumView = (EditText) dialoglayout.findViewById(R.id.main_input);
        builder.setTitle("Create Vault Album");
        builder.setCancelable(false);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                callBack.onError("Cancelled by User");
            }
        });
        builder.setPositiveButton("Create", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Pattern p = Pattern.compile("[^a-z0-9_]", Pattern.CASE_INSENSITIVE);
                Matcher m = p.matcher(albumView.getText().toString().trim());
                if (m.find() || albumView.getText().toString().trim().equals("")) {
                    Logger.showInfo(TAG, "There is a special character in my string");
                    Toast.makeText(mCOntext, "Please enter valid characters and make sure you provide a name",
                            Toast.LENGTH_SHORT).show();
                    createVaultALbumforInternalMove(sourceImageFile_);
                } else {
                    Logger.showInfo(TAG, "There is no special character in my string");
                    if (sDB.isAlbumExistInVault(albumView.getText().toString().trim())) {
                        Toast.makeText(mCOntext, "Album already exist in vault.", Toast.LENGTH_SHORT).show();
                        createVaultALbumforInternalMove(sourceImageFile_);
                    } else {
                        dialog.dismiss();
                        sDB.insertDatatoVaultTable("NA", "NA", albumView.getText().toString().trim());
                        for (int i = 0; i < sourceImageFile_.size(); i++) {
                            sDB.transferImageOneALbumToAnotherInVault(sourceImageFile_.get(i), albumView.getText().toString().trim());
                        }
                        callBack.onComplete("Success");
                    }
                }
            }
        });
        builder.setView(dialoglayout);
        dLog = builder.create();
        dLog.show();

    }

    /**
     * Renames a vault album in the database. The new name has to pass the same character check and
     * must not already exist in the vault; either failure reopens this dialog with the old name
     * and the current callback. On success onComplete receives the trimmed new name.
     */
    public void editAlbumName(final String oldVaulrAlbumname, SmartDialogCallmack callback) {
        callBack = callback;
        AlertDialog.Builder builder = new AlertDialog.Builder(mCOntext);
        View dialoglayout = LayoutInflater.from(mCOntext).inflate(R.layout.dilaog_input_albumname, null);

        final EditText albumView = (EditText) dialoglayout.findViewById(R.id.main_input);
        builder.setTitle("Edit Vault Album Name");
        builder.setCancelable(false);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                callBack.onError("Cancelled by User");
            }
        });
        builder.setPositiveButton("Create", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Pattern p = Pattern.compile("[^a-z0-9_]", Pattern.CASE_INSENSITIVE);
                Matcher m = p.matcher(albumView.getText().toString().trim());
                if (m.find() || albumView.getText().toString().trim().equals("")) {
                    Logger.showInfo(TAG, "There is a special character in my string");
                    Toast.makeText(mCOntext, "Please enter valid characters and make sure you provide a name",
                            Toast.LENGTH_SHORT).show();
                    editAlbumName(oldVaulrAlbumname, callBack);
                } else {
                    Logger.showInfo(TAG, "There is no special character in my string");
                    if (sDB.isAlbumExistInVault(albumView.getText().toString().trim())) {
                        Toast.makeText(mCOntext, "Album already exist in vault.", Toast.LENGTH_SHORT).show();
                        editAlbumName(oldVaulrAlbumname, callBack);
                    } else {
                        // The dialog is closed before the database change and the callback, so the
                        // caller's handling runs with no rename dialog on screen.
                        dialog.dismiss();
                        sDB.editVaultname(oldVaulrAlbumname, albumView.getText().toString().trim());

                        callBack.onComplete(albumView.getText().toString().trim());
                    }
                }
            }
        });
        builder.setView(dialoglayout);
        dLog = builder.create();
        dLog.show();

    }

    /**
     * Vault name dialog for several files. It inserts a vault row for the new name and then moves
     * the files one at a time with arreyVault, which reports once after the last. The list must
     * not be empty, because arreyVault begins with get(0). AlbumListManagementForVault checks the
     * size before this dialog can be reached from it.
     */
    public void createVaultALbum(final LinkedList<String> sourceImageFile_) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mCOntext);
        View dialoglayout = LayoutInflater.from(mCOntext).inflate(R.layout.dilaog_input_albumname, null);

        final EditText albumView = (EditText) dialoglayout.findViewById(R.id.main_input);
        builder.setTitle("Create Vault Album");
        builder.setCancelable(false);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                callBack.onError("Cancelled by User");
            }
        });
        builder.setPositiveButton("Create", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Pattern p = Pattern.compile("[^a-z0-9_]", Pattern.CASE_INSENSITIVE);
                Matcher m = p.matcher(albumView.getText().toString().trim());
                if (m.find() || albumView.getText().toString().trim().equals("")) {
                    Logger.showInfo(TAG, "There is a special character in my string");
                    Toast.makeText(mCOntext, "Please enter valid characters and make sure you provide a name",
                            Toast.LENGTH_SHORT).show();
                    createVaultALbum(sourceImageFile_);
                } else {
                    Logger.showInfo(TAG, "There is no special character in my string");
                    if (sDB.isAlbumExistInVault(albumView.getText().toString().trim())) {
                        Toast.makeText(mCOntext, "Album already exist in vault.", Toast.LENGTH_SHORT).show();
                        createVaultALbum(sourceImageFile_);
                    } else {
                        // The vault row is written before the first file moves, so the new album
                        // stays in the table even if a move fails.
                        sDB.insertDatatoVaultTable("NA", "NA", albumView.getText().toString().trim());
                        // Nothing dismisses a dialog when the batch completes: arreyVault only
                        // reports, and this dialog already closed through its button.
                        arreyVault(sourceImageFile_, albumView.getText().toString().trim());

                    }
                }
            }
        });
        builder.setView(dialoglayout);
        dLog = builder.create();
        dLog.show();


    }

}
