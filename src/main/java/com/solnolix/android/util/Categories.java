/*
 * Maps a category's slug to its drawable icon, falling back to the general icon for an unknown
 * slug, a missing slug or a null category.
 */
package com.solnolix.android.util;

import com.solnolix.android.R;
import com.solnolix.android.data.model.Category;

public class Categories {

    /**
     * Matching is exact and case-sensitive. The slug "cafe" gives the cafe icon, while "Cafe" or
     * an unlisted slug such as "zoo" reaches the default case and gets the general icon.
     */
    public static int getIconResId(Category category) {
        switch (getSlug(category)) {
            case "beach":
                return R.drawable.ic_category_beach;
            case "general":
                return R.drawable.ic_category_general;
            case "bank":
                return R.drawable.ic_category_bank;
            case "bar":
                return R.drawable.ic_category_bar;
            case "cafe":
                return R.drawable.ic_category_cafe;
            case "cultural":
                return R.drawable.ic_category_cultural;
            case "entertainment":
                return R.drawable.ic_category_entertainment;
            case "fitness":
                return R.drawable.ic_category_fitness;
            case "gas":
                return R.drawable.ic_category_gas;
            case "hot":
                return R.drawable.ic_category_hot;
            case "landmark":
                return R.drawable.ic_category_landmark;
            case "office":
                return R.drawable.ic_category_office;
            case "park":
                return R.drawable.ic_category_park;
            case "parking":
                return R.drawable.ic_category_parking;
            case "pets":
                return R.drawable.ic_category_pets;
            case "restaurant":
                return R.drawable.ic_category_restaurant;
            case "shopping":
                return R.drawable.ic_category_shopping;
            case "software":
                return R.drawable.ic_category_software;
            case "store":
                return R.drawable.ic_category_store;
            case "supermarket":
                return R.drawable.ic_category_supermarket;
            case "transportation":
                return R.drawable.ic_category_transportation;
            case "university":
                return R.drawable.ic_category_university;
            // Same icon as the explicit general case, so unknown slugs look like general places.
            default:
                return R.drawable.ic_category_general;
        }
    }

    /**
     * Turns a null category or a null slug into an empty string, because switching on a null
     * String throws NullPointerException. The empty string then falls to the default case.
     */
    private static String getSlug(Category category) {
        return category != null && category.slug != null ? category.slug : "";
    }

}
