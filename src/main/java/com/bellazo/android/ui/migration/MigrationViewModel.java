/*
 * Polls the account repository for migration progress and exposes it to the screen.
 * updateMigrationStatus runs one check at once and then schedules repeated checks on a single
 * background thread. Each check registers an observer on a fresh progress object, and a successful
 * result posts the statistic and a completion flag. Once the status is COMPLETED, the migration
 * preference is set to false and the executor is shut down, which ends the polling.
 * onNavigateClicked turns a click into one of two navigation events.
 */
package com.bellazo.android.ui.migration;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bellazo.android.app.BaseViewModel;
import com.bellazo.android.model.MigrationProgressStatisticInfo;
import com.bellazo.android.repository.data.Status;
import com.bellazo.android.type.UserMigrationStatus;
import com.bellazo.android.util.LiveEvent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MigrationViewModel extends BaseViewModel {

    private final LiveEvent<Void> navToHomeEvent = new LiveEvent<>();
    private final LiveEvent<Void> navToOnboardingEvent = new LiveEvent<>();
    private final MutableLiveData<Boolean> isMigrationComplete = new MutableLiveData<>();
    /**
     * A single thread runs the periodic checks. After shutdown it accepts no new tasks, which is
     * why updateMigrationStatus tests isShutdown before scheduling.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private final MutableLiveData<MigrationProgressStatisticInfo> migrationStatus = new MutableLiveData<>();

    public LiveEvent<Void> getNavToHomeEvent() {
        return navToHomeEvent;
    }

    public LiveEvent<Void> getNavToOnboardingEvent() {
        return navToOnboardingEvent;
    }

    public LiveData<Boolean> getIsMigrationComplete() {
        return isMigrationComplete;
    }

    public LiveData<MigrationProgressStatisticInfo> getMigrationStatus() {
        return migrationStatus;
    }

    public void updateMigrationStatus() {
        checkMigrationStatus();
        if(!executor.isShutdown()) {
            // With a fixed delay, each next check starts 3000 ms after the previous
            // checkMigrationStatus call returns. That call returns as soon as its observer is
            // registered, not when the result arrives.
            executor.scheduleWithFixedDelay(this::checkMigrationStatus, 0,
                    3000, TimeUnit.MILLISECONDS);
        }
    }

    public void onNavigateClicked() {
        // Runs on the main thread from a button click, so setValue is used; the onboarding
        // preference decides which of the two events fires.
        if (serviceLocator.getAppPreferences().shouldDisplayOnboarding()) {
            navToOnboardingEvent.setValue(null);
        } else {
            navToHomeEvent.setValue(null);
        }
    }

    private void checkMigrationStatus() {
        MigrationProgressStatisticInfo migrationProgressStatisticInfo = serviceLocator.getAccountRepository().getMigrationProgress();
        // checkMigrationStatus runs both on the caller's thread and on the executor thread, so
        // results go out through postValue, which is allowed from any thread. Results other than
        // SUCCESS are ignored, and the next poll tries again.
        migrationProgressStatisticInfo.addObserver((observable, res) -> {
            if (res.getStatus() == Status.SUCCESS) {
                migrationStatus.postValue(migrationProgressStatisticInfo);
                if (migrationProgressStatisticInfo.getStatus() == UserMigrationStatus.COMPLETED) {
                    serviceLocator.getAppPreferences().putShouldDisplayMigration(false);
                    isMigrationComplete.postValue(true);
                    // Shutting down cancels the periodic task, so no further checks run after
                    // completion.
                    executor.shutdown();
                } else {
                    isMigrationComplete.postValue(false);
                }
            }
        });
    }

}
