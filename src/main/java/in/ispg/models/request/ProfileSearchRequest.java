/*
 * Collects profile search filters: twelve lists of string IDs, one per attribute, and four Integer
 * bounds for height and width. The no-argument constructor starts every list empty and every bound
 * at 0. The full constructor stores whatever it is given, nulls included. Getters return the live
 * lists, so adding to a returned list changes the request itself.
 */
package in.ispg.models.request;

import java.util.ArrayList;

public class ProfileSearchRequest {
    public ArrayList<String> ActivityId;
    public ArrayList<String> Gender;
    public ArrayList<String> LookingForId;
    public ArrayList<String> CurrentCityId;
    public ArrayList<String> OrientationId;
    public ArrayList<String> EthnicityId;
    public ArrayList<String> BodyTypeId;
    public ArrayList<String> DietId;
    public ArrayList<String> SmokeId;
    public ArrayList<String> DrinksId;
    public ArrayList<String> DrugsId;
    public ArrayList<String> SignId;
    /**
     * Nothing ties min to max, so a caller can set MinHeight above MaxHeight, or MinWidth above
     * MaxWidth.
     */
    public Integer MinHeight;
    public Integer MaxHeight;
    public Integer MinWidth;
    public Integer MaxWidth;

    /**
     * Empty lists rather than null let callers add filter IDs through the getters without a null
     * check.
     */
    public ProfileSearchRequest() {
        ActivityId = new ArrayList<>();
        Gender = new ArrayList<>();
        LookingForId = new ArrayList<>();
        CurrentCityId = new ArrayList<>();
        OrientationId = new ArrayList<>();
        EthnicityId = new ArrayList<>();
        BodyTypeId = new ArrayList<>();
        DietId = new ArrayList<>();
        SmokeId = new ArrayList<>();
        DrinksId = new ArrayList<>();
        DrugsId = new ArrayList<>();
        SignId = new ArrayList<>();
        // All four bounds start at 0, so an unset range reads as 0 to 0.
        MinHeight = 0;
        MaxHeight = 0;
        MinWidth = 0;
        MaxWidth = 0;
    }

    /**
     * Arguments are taken in field order; a null list or bound passed here stays null, unlike with
     * the no-argument constructor.
     */
    public ProfileSearchRequest(ArrayList<String> activityId, ArrayList<String> gender, ArrayList<String> lookingForId, ArrayList<String> currentCityId, ArrayList<String> orientationId, ArrayList<String> ethnicityId, ArrayList<String> bodyTypeId, ArrayList<String> dietId, ArrayList<String> smokeId, ArrayList<String> drinksId, ArrayList<String> drugsId, ArrayList<String> signId, Integer minHeight, Integer maxHeight, Integer minWidth, Integer maxWidth) {
        ActivityId = activityId;
        Gender = gender;
        LookingForId = lookingForId;
        CurrentCityId = currentCityId;
        OrientationId = orientationId;
        EthnicityId = ethnicityId;
        BodyTypeId = bodyTypeId;
        DietId = dietId;
        SmokeId = smokeId;
        DrinksId = drinksId;
        DrugsId = drugsId;
        SignId = signId;
        MinHeight = minHeight;
        MaxHeight = maxHeight;
        MinWidth = minWidth;
        MaxWidth = maxWidth;
    }

    /**
     * Each list getter returns the field itself, not a copy.
     */
    public ArrayList<String> getActivityId() {
        return ActivityId;
    }

    public ArrayList<String> getGender() {
        return Gender;
    }

    public ArrayList<String> getLookingForId() {
        return LookingForId;
    }

    public ArrayList<String> getCurrentCityId() {
        return CurrentCityId;
    }

    public ArrayList<String> getOrientationId() {
        return OrientationId;
    }

    public ArrayList<String> getEthnicityId() {
        return EthnicityId;
    }

    public ArrayList<String> getBodyTypeId() {
        return BodyTypeId;
    }

    public ArrayList<String> getDietId() {
        return DietId;
    }

    public ArrayList<String> getSmokeId() {
        return SmokeId;
    }

    public ArrayList<String> getDrinksId() {
        return DrinksId;
    }

    public ArrayList<String> getDrugsId() {
        return DrugsId;
    }

    public ArrayList<String> getSignId() {
        return SignId;
    }

    /**
     * The Integer getters can return null when the full constructor was given null.
     */
    public Integer getMinHeight() {
        return MinHeight;
    }

    public Integer getMaxHeight() {
        return MaxHeight;
    }

    public Integer getMinWidth() {
        return MinWidth;
    }

    public Integer getMaxWidth() {
        return MaxWidth;
    }
}
