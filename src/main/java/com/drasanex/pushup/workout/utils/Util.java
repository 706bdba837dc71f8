/*
 * Static helpers that format and compare day/month/year date strings, estimate BMR, BMI and daily
 * calories, and store an AccountObject field by field through PreferenceUtils under
 * Constants.Preference keys. They also turn an int array into a string and back. The result of
 * BMRCalculate is the input that caloriesCalculate expects, and getCurrentDate writes the same
 * pattern that subtractionDate parses. No method keeps state between calls.
 */
package com.drasanex.pushup.workout.utils;

import android.content.Context;

import com.drasanex.pushup.workout.objects.AccountObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import static com.drasanex.pushup.workout.utils.Constants.Preference.ACCOUNT_AGE;
import static com.drasanex.pushup.workout.utils.Constants.Preference.ACCOUNT_CALORIES;
import static com.drasanex.pushup.workout.utils.Constants.Preference.ACCOUNT_FAT;
import static com.drasanex.pushup.workout.utils.Constants.Preference.ACCOUNT_GENDER;
import static com.drasanex.pushup.workout.utils.Constants.Preference.ACCOUNT_HEIGHT;
import static com.drasanex.pushup.workout.utils.Constants.Preference.ACCOUNT_LEVEL;
import static com.drasanex.pushup.workout.utils.Constants.Preference.ACCOUNT_MUSCLES;
import static com.drasanex.pushup.workout.utils.Constants.Preference.ACCOUNT_NAME;
import static com.drasanex.pushup.workout.utils.Constants.Preference.ACCOUNT_UUID;
import static com.drasanex.pushup.workout.utils.Constants.Preference.ACCOUNT_WEIGHT;
import static com.drasanex.pushup.workout.utils.Constants.Preference.HAS_ACCOUNT;

public class Util {

    public static String getCurrentDate(){
        // Uses the same dd/MM/yyyy pattern that subtractionDate parses, so the returned string can
        // be passed to it directly.
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Gender 0 and 1 choose between two linear formulas, and any other value leaves the result at
     * 0. For gender 0, weight 70, height 175 and age 30 the sum is 66 + 959 + 875 - 204 = 1696,
     * and the cast drops any fraction.
     */
    public static int BMRCalculate(int gender,int weight, int height, int age){
        int bmr = 0;
        if(gender == 0){
            bmr = (int) (66+(13.7*weight)+(5*height)-(6.8*age));
        }else if(gender == 1){
            bmr = (int) (655+(9.6*weight)+(1.8*height)-(4.7*age));
        }
        return bmr;
    }

    /**
     * The factor 10000 turns the height in centimetres into metres before squaring: weight 70 and
     * height 175 give 700000 / 175 / 175, about 22.86. Because this is float division, a height of
     * 0 yields infinity or NaN instead of throwing.
     */
    public static float BMICalculate(int weight, int height){
        return weight * 10000.0F / height / height;
    }

    /**
     * Levels 0 to 4 scale the BMR by rising activity factors, and any other level returns 0. A BMR
     * of 1696 at level 2 gives 1696 * 1.55 = 2628.8, truncated to 2628.
     */
    public static int caloriesCalculate(int levelExercise, int bmr){
        int calories = 0;

        switch (levelExercise){
            case 0: calories = (int) (bmr * 1.2);
                break;
            case 1: calories = (int) (bmr * 1.375);
                break;
            case 2: calories = (int) (bmr * 1.55);
                break;
            case 3: calories = (int) (bmr * 1.725);
                break;
            case 4: calories = (int) (bmr * 1.9);
                break;
        }

        return calories;
    }

    /**
     * Writes the ten account fields under their own keys but leaves HAS_ACCOUNT untouched, and
     * getAccountObjectFromPreference checks that flag before reading any field.
     */
    public static void saveAccountToPreference(AccountObject accountObject, Context context){
        PreferenceUtils.savePreference(ACCOUNT_UUID, accountObject.getUUID(), context);
        PreferenceUtils.savePreference(ACCOUNT_NAME, accountObject.getName(), context);
        PreferenceUtils.savePreference(ACCOUNT_AGE, accountObject.getAge(), context);
        PreferenceUtils.savePreference(ACCOUNT_GENDER, accountObject.getGender(), context);
        PreferenceUtils.savePreference(ACCOUNT_HEIGHT, accountObject.getHeight(), context);
        PreferenceUtils.savePreference(ACCOUNT_WEIGHT, accountObject.getWeight(), context);
        PreferenceUtils.savePreference(ACCOUNT_FAT, accountObject.getFat(), context);
        PreferenceUtils.savePreference(ACCOUNT_MUSCLES, accountObject.getMuscle(), context);
        PreferenceUtils.savePreference(ACCOUNT_LEVEL, accountObject.getLevelExercise(), context);
        PreferenceUtils.savePreference(ACCOUNT_CALORIES, accountObject.getCalories(), context);
    }

    /**
     * Returns null whenever HAS_ACCOUNT is false, even if account fields are stored.
     */
    public static AccountObject getAccountObjectFromPreference(Context context){
        if(!PreferenceUtils.getBooleanPreference(HAS_ACCOUNT, context))
            return null;

        // The reads must follow the parameter order of the AccountObject constructor, using the
        // keys that saveAccountToPreference writes.
        AccountObject accountObject = new AccountObject(PreferenceUtils.getStringPreference(ACCOUNT_UUID,
                context), PreferenceUtils.getStringPreference(ACCOUNT_NAME, context),
                PreferenceUtils.getIntPreference(ACCOUNT_AGE, context),
                PreferenceUtils.getIntPreference(ACCOUNT_GENDER, context),
                PreferenceUtils.getIntPreference(ACCOUNT_HEIGHT, context),
                PreferenceUtils.getIntPreference(ACCOUNT_WEIGHT, context),
                PreferenceUtils.getIntPreference(ACCOUNT_FAT, context),
                PreferenceUtils.getIntPreference(ACCOUNT_MUSCLES, context),
                PreferenceUtils.getIntPreference(ACCOUNT_LEVEL, context),
                PreferenceUtils.getIntPreference(ACCOUNT_CALORIES, context));

        return accountObject;
    }

    /**
     * Removes the same ten keys that saveAccountToPreference writes; HAS_ACCOUNT is not cleared
     * here.
     */
    public static void deleteAccountFromPreference(Context context){

        PreferenceUtils.removeValue(ACCOUNT_UUID, context);
        PreferenceUtils.removeValue(ACCOUNT_NAME, context);
        PreferenceUtils.removeValue(ACCOUNT_AGE, context);
        PreferenceUtils.removeValue(ACCOUNT_GENDER, context);
        PreferenceUtils.removeValue(ACCOUNT_HEIGHT, context);
        PreferenceUtils.removeValue(ACCOUNT_WEIGHT, context);
        PreferenceUtils.removeValue(ACCOUNT_FAT, context);
        PreferenceUtils.removeValue(ACCOUNT_MUSCLES, context);
        PreferenceUtils.removeValue(ACCOUNT_LEVEL, context);
        PreferenceUtils.removeValue(ACCOUNT_CALORIES, context);

    }

    /**
     * Every value, the last one included, is followed by two spaces, so {3, 5} becomes "3  5  "
     * and an empty array becomes an empty string.
     */
    public static String convertListToString(int[] list){
        String result = "";

        if(list.length > 0){
            for (int i = 0; i< list.length; i++){
                result +=  list[i] + "  ";
            }
        }

        return result;

    }

    public static int[] getArrayFromString(String s){

        // An empty string splits to one empty piece, so it is read back as the empty array that
        // convertListToString saved it from.
        if (s.isEmpty()) return new int[0];
        // String.split drops trailing empty pieces, so the separator after the last value adds no
        // element: "3  5  " gives ["3", "5"]. Any piece that is not an integer makes
        // Integer.parseInt throw NumberFormatException.
        String expResults[] = s.split("  ");
        int[] resultsArray = new int[expResults.length];

        for (int i = 0; i < expResults.length; i++) {
            resultsArray[i] = Integer.parseInt(expResults[i]);
        }

        return resultsArray;
    }

    public static int subtractionDate(String date1, String date2){

        // Stays -1 when either string fails to parse; a successful result is never negative, so -1
        // marks the failure.
        int result = -1;
        SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");
        try {
            long diffDays = myFormat.parse(date1).getTime() - myFormat.parse(date2).getTime();
            // Whole days, rounded and unsigned, so argument order does not matter. Parsing uses
            // the default time zone, so a 23-hour gap across a daylight-saving shift still yields 1.
            result = (int) Math.abs(Math.round(diffDays / (24.0 * 60 * 60 * 1000)));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

}
