/*
 * Lists the analytics event kinds, each overriding toString with the snake_case name that
 * AnalyticsProvider.logEvent sends to Firebase as the event name. Changing a string changes the
 * name under which that event is reported, while renaming a constant does not, as long as its
 * toString stays the same. Each constant is its own anonymous subclass only to carry that
 * override; name() still returns the Java constant name.
 */
package com.bellazo.android.service;

public enum EventType {

    /**
     * Session events are sent by sessionStart and sessionEnd along with device model, OS version
     * and a timestamp.
     */
    SESSION_START {
        @Override
        public String toString() {
            return "session_start";
        }
    },

    SESSION_END {
        @Override
        public String toString() {
            return "session_end";
        }
    },

    /**
     * Sent with the search term and a preSuggested value of false.
     */
    TEXT_SEARCH {
        @Override
        public String toString() {
            return "text_search";
        }
    },

    TEXT_SEARCH_RESULTS {
        @Override
        public String toString() {
            return "text_search_results";
        }
    },

    /**
     * The view events from here through UPGRADE_PLANS_VIEW name screens; those that
     * AnalyticsProvider sends carry only the shared ids.
     */
    SIGN_UP_VIEW {
        @Override
        public String toString() {
            return "sign_up_view";
        }
    },

    LOGIN_VIEW {
        @Override
        public String toString() {
            return "login_view";
        }
    },

    AUTOBACKUP_SETTINGS_VIEW {
        @Override
        public String toString() {
            return "autobackup_settings_view";
        }
    },

    HOME_VIEW {
        @Override
        public String toString() {
            return "home_view";
        }
    },

    MENU_VIEW {
        @Override
        public String toString() {
            return "menu_view";
        }
    },

    LIBRARY_VIEW {
        @Override
        public String toString() {
            return "library_view";
        }
    },

    BACKUP_VIEW {
        @Override
        public String toString() {
            return "backup_view";
        }
    },

    GIF_MAKER_VIEW {
        @Override
        public String toString() {
            return "gif_maker_view";
        }
    },

    UPLOAD_VIEW {
        @Override
        public String toString() {
            return "upload_view";
        }
    },

    CAMERA_VIEW {
        @Override
        public String toString() {
            return "camera_view";
        }
    },

    PROFILE_SETTINGS_VIEW {
        @Override
        public String toString() {
            return "profile_settings_view";
        }
    },

    UPLOAD_SETTINGS_VIEW {
        @Override
        public String toString() {
            return "upload_settings_view";
        }
    },

    HELP_VIEW {
        @Override
        public String toString() {
            return "help_view";
        }
    },

    LEGAL_PRIVACY_VIEW {
        @Override
        public String toString() {
            return "legal_privacy_view";
        }
    },

    UPGRADE_PLANS_VIEW {
        @Override
        public String toString() {
            return "upgrade_plans_view";
        }
    },

    /**
     * Sent by createdAccount with only the shared ids.
     */
    CREATED_ACCOUNT {
        @Override
        public String toString() {
            return "created_account";
        }
    },

    /**
     * Carries the viewed plan name in product_id.
     */
    UPGRADE_PLAN_VIEW_ACTION {
        @Override
        public String toString() {
            return "upgrade_plan_view_action";
        }
    },

    UPGRADE_PLAN_PURCHASE_ACTION {
        @Override
        public String toString() {
            return "upgrade_plan_purchase_action";
        }
    },

    RESTORE_PURCHASES_CLICK {
        @Override
        public String toString() {
            return "restore_purchases_click";
        }
    },

    LOGIN_ATTEMPT {
        @Override
        public String toString() {
            return "login_attempt";
        }
    },

    /**
     * Sent after loginSuccess has stored the username as the provider's user id.
     */
    LOGIN_SUCCESS {
        @Override
        public String toString() {
            return "login_success";
        }
    },

    /**
     * Carries the attempted username and the error message.
     */
    LOGIN_FAILURE {
        @Override
        public String toString() {
            return "login_failure";
        }
    },

    SIGNUP_ATTEMPT {
        @Override
        public String toString() {
            return "signup_attempt";
        }
    },

    /**
     * Signup results carry the username, and failures also the error.
     */
    SIGNUP_SUCCESS {
        @Override
        public String toString() {
            return "signup_success";
        }
    },

    SIGNUP_FAILURE {
        @Override
        public String toString() {
            return "signup_failure";
        }
    },

    /**
     * Manual upload events; the failure event carries the cause as error_message.
     */
    MANUAL_UPLOAD_STARTED {
        @Override
        public String toString() {
            return "manual_upload_started";
        }
    },

    MANUAL_UPLOAD_ENDED {
        @Override
        public String toString() {
            return "manual_upload_ended";
        }
    },

    MANUAL_UPLOAD_FAILED {
        @Override
        public String toString() {
            return "manual_upload_failed";
        }
    },

    AUTOBACKUP_JOB_STARTING {
        @Override
        public String toString() {
            return "autobackup_job_starting";
        }
    },

    /**
     * Carries the caller's boolean in the flag parameter.
     */
    AUTOBACKUP_JOB_STOP_REQUESTED {
        @Override
        public String toString() {
            return "autobackup_job_stop_requested";
        }
    },

    /**
     * Logged both by autobackupEnding, with uploaded and failed counts, and by autobackupAborted,
     * with an error message; the parameters present tell the two apart.
     */
    AUTOBACKUP_JOB_ENDING {
        @Override
        public String toString() {
            return "autobackup_job_ending";
        }
    },

    AUTOBACKUP_UPLOAD_STARTED {
        @Override
        public String toString() {
            return "autobackup_upload_started";
        }
    },

    AUTOBACKUP_UPLOAD_ENDED {
        @Override
        public String toString() {
            return "autobackup_upload_ended";
        }
    },
    AUTOBACKUP_UPLOAD_FAILED {
        @Override
        public String toString() {
            return "autobackup_upload_failed";
        }
    },

    /**
     * Logged with the operation name and an error message that is never empty.
     */
    OPERATION_FAILED {
        @Override
        public String toString() {
            return "operation_failed";
        }
    },

    /**
     * Carries the failure cause as error_message.
     */
    UPDATE_TOKEN_FAILED {
        @Override
        public String toString() {
            return "update_token_failed";
        }
    }

}
