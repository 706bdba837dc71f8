/*
 * Holds the shared string constants: one broadcast action name, and the keys under which settings
 * and account fields are stored through PreferenceUtils, as the Util account helpers show.
 */
package com.drasanex.pushup.workout.utils;

public class Constants {

    public static class Receiver {

        /**
         * Action string for a page-change broadcast; whoever sends it and whoever receives it must
         * use this same value.
         */
        public static final String PAGE_CHANGED = "com.page.changed";

    }

    /**
     * Each value here is a storage key, so changing one leaves previously saved data under the old
     * key, where it will no longer be read.
     */
    public static class Preference {

        public static final String MUTE = "MUTE";
        public static final String HAS_NOTI = "HAS_NOTI";
        public static final String HAS_ACCOUNT = "HAS_ACCOUNT";

        public static final String ACTIVITY_RUNNING = "ACTIVITY_RUNNING";
        public static final String TRAINING_LEVEL = "TRAINING_LEVEL";
        public static final String TRAINING_EXERCISE_ID = "TRAINING_EXERCISE_ID";
        public static final String REST_LIMIT = "REST_LIMIT";
        public static final String LAUNCHED = "LAUNCHED";
        public static final String PREVIOUS_REPS = "previous_reps";
        public static final String VOLUME = "VOLUME";

        public static final String ACCOUNT_UUID = "ACCOUNT_UUID";
        public static final String ACCOUNT_NAME = "ACCOUNT_NAME";
        public static final String ACCOUNT_AGE = "ACCOUNT_AGE";
        public static final String ACCOUNT_GENDER = "ACCOUNT_GENDER";
        public static final String ACCOUNT_HEIGHT = "ACCOUNT_HEIGHT";
        public static final String ACCOUNT_WEIGHT = "ACCOUNT_WEIGHT";
        public static final String ACCOUNT_FAT = "ACCOUNT_FAT";
        public static final String ACCOUNT_MUSCLES = "ACCOUNT_MUSCLES";
        public static final String ACCOUNT_LEVEL = "ACCOUNT_LEVEL";
        public static final String ACCOUNT_CALORIES = "ACCOUNT_CALORIES";

    }

}
